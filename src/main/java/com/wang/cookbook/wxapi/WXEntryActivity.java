/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the launching intent to the IWXAPI,
 * which calls back onReq or onResp on this activity. A successful auth response is rebroadcast
 * inside the app as the login code. Denial or cancel shows a toast. Both callbacks end in done(),
 * so the activity closes after one callback.
 */
package com.wang.cookbook.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must be set here because onNewIntent uses it without a null check.
        api = WXAPIFactory.createWXAPI(this, "", false);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {//响应再次启动时的意图

        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one, not the first
        // launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void done() {
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        done();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {//根据不同结果，给出相对应的Toast内容
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝微信授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "用户取消微信登陆", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // ERR_OK is taken to come from a SendAuth login request; the cast holds only for
                // that response type.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                Intent intent = new Intent("com.wang.cookbook.OPEN_OTHER_ACTIVITY");
                // Limiting the broadcast to this package keeps the login code from reaching other
                // apps' receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("code", resp.code);
                sendBroadcast(intent);
                break;
            default:
                break;
        }
        // This runs for every errCode, including unlisted ones, so no response leaves the activity
        // open.
        done();
    }
}
