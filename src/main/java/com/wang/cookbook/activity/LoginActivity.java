/*
 * Login screen that offers guest login and WeChat authorization, plus links to the two agreements,
 * with both login paths gated by the agreement checkbox. A WeChat authorization code arrives as an
 * in-app broadcast and is posted to api/Login/wxLogin. The returned token is saved, then
 * api/User/getUserInfo is fetched, and its data is saved as user before MainActivity opens. If a
 * saved user already exists, the same user fetch runs after a one-second delay without any tap.
 * The loading dialog opened in httpLogin or autoLogin stays up across these chained calls and is
 * closed by handUser or a failure handler.
 */
package com.wang.cookbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.CloseMe;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.IToast;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.AgreeDialog;
import com.wang.cookbook.widget.EmulatorDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

/**
 * 登录微信登录
 */
public class LoginActivity extends BaseActivity {

    private CheckBox xy_cb;//用户协议
    private TextView yhxy_tv,ysxy_tv;//用户协议 //隐私协议
    private LinearLayout bottom_ll,wx_ll,yk_ll;//微信授权登录//游客登录
    private MyBroadcastReceiver myBroadcastReceiver;//微信登录广播
    private AgreeDialog agreementDialog;
    private EmulatorDialog emulatorDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }


    @Override
    protected void find() {
        xy_cb= findViewById(R.id.xy_cb);
        yhxy_tv= findViewById(R.id.yhxy_tv);
        ysxy_tv= findViewById(R.id.ysxy_tv);
        bottom_ll= findViewById(R.id.bottom_ll);
        wx_ll= findViewById(R.id.wx_ll);
        yk_ll= findViewById(R.id.yk_ll);
        // The WeChat button is hidden, so only guest login is offered on screen, while the
        // broadcast path still handles any code it receives.
        wx_ll.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        yhxy_tv.setOnClickListener(this);
        ysxy_tv.setOnClickListener(this);
        bottom_ll.setOnClickListener(this);
        yk_ll.setOnClickListener(this);
        wx_ll.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wang.cookbook.OPEN_OTHER_ACTIVITY");
        myBroadcastReceiver = new MyBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app; the
        // matching unregister is in onDestroy.
        registerReceiver(myBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        LogUtil.e("user##" + UIApplication.getInstance().getStrValue("user"));
        autoLogin();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        //如果有用户登录信息
        if (!Tool.isNoUser()) {
            // This dialog is closed only by handUser or by one of the failure handlers in
            // httpUser.
            showDialog();
            //延迟跳转
            getWindow().getDecorView().postDelayed(this::httpUser, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yhxy_tv:
                // WebViewActivity gets type 0 for the user agreement and type 1 for the privacy
                // agreement.
                jump(WebViewActivity.class,"type",0);
                break;
            case R.id.ysxy_tv:
                jump(WebViewActivity.class,"type",1);
                break;
            case R.id.bottom_ll:
                // The bottom row toggles consent: a checked box is simply unchecked, while an
                // unchecked box becomes checked only when the user accepts the dialog.
                if (xy_cb.isChecked()) {
                    xy_cb.setChecked(false);
                } else {
                    showAgreeDialog(false);
                }
                break;
            case R.id.wx_ll:
                if (xy_cb.isChecked()) {
                    wcLogin();
                } else {
                    IToast.showToast("请先阅读并同意《用户协议》和《隐私协议》");
                }
                break;
            case R.id.yk_ll:
                if (xy_cb.isChecked()) {
                    jump(LoginOtherActivity.class);
                    finish();
                } else {
                    IToast.showToast("请先阅读并同意《用户协议》和《隐私协议》");
                }
                break;
        }
    }

    /**
     * 用户协议和隐私政策协议弹框
     */
    private void showAgreeDialog(boolean emulator){
        // The dialog and its save listener are built only once, so the emulator value captured by
        // the lambda comes from the first call, and later calls reuse that listener.
        if(agreementDialog==null) {
            agreementDialog = new AgreeDialog(this, 0);
            agreementDialog.setOnSaveListener((style) -> {
                xy_cb.setChecked(true);
                agreementDialog.dismiss();
                if(emulator) {
                    autoLogin();
                }
            });
        }
        agreementDialog.setCancelable(false);
        agreementDialog.show();
    }

    /**
     * 微信登录
     */
    private void wcLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this,
                "", true);
        api.registerApp("");
        if (!api.isWXAppInstalled()) {
            showToast("未安装微信");
        } else {
            // The authorization request uses the snsapi_userinfo scope and a fixed state string.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "state";
            api.sendReq(req);
        }
    }

    private void httpLogin(String code) {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);//微信代码
        params.put("company_id", 1);//应用标识码
        Tool.paramsBase(this, params);
        VolleyClient.getInstance().post(this, "api/Login/wxLogin", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // The dialog stays open here because handDataLogin goes straight on to httpUser
                // under the same dialog.
                handDataLogin(result);
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    /**
     * 保存token并获取用户信息
     * @param result
     */
    protected void handDataLogin(HttpResult result) {
        // Only the token is kept from the login response, and the full user record comes from the
        // follow-up httpUser request.
        User user = JSON.parseObject(result.getData(), User.class);
        UIApplication.getInstance().saveValue("token", user.getToken());
        httpUser();
    }

    /**
     * 获取用户信息
     */
    private void httpUser() {
        HashMap<String, Object> params = new HashMap<>();
        VolleyClient.getInstance().get(this, "api/User/getUserInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                handUser(result);
            }
            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                // On failure the dialog closes and the screen stays open, so the user can log in
                // manually.
                reset();
                showToast(result.getMsg());
            }
            @Override
            public void onFailure(String msg) {
                dismissDialog();
                reset();
                showToast(msg);
            }
        });
    }

    private void handUser(HttpResult result) {
        // The raw JSON data string is stored under the key user, which initData logs on a later
        // start.
        UIApplication.getInstance().saveValue("user", result.getData());
        dismissDialog();
        jump(MainActivity.class);
        finish();
    }


    /**
     * Handles only the action registered in initData and passes its code extra to httpLogin; any
     * other action is ignored.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "com.wang.cookbook.OPEN_OTHER_ACTIVITY":
                    String code=intent.getStringExtra("code");
                    httpLogin(code);
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CloseMe.closeAndKill();
    }

}
