/*
 * Shows the stored user's gold balance and, when the user confirms, asks the server to convert
 * points with a GET to api/Member_credit_logs/setMoneyConversion that carries no parameters. On
 * success it shows a toast, returns RESULT_OK and closes. On either failure path it dismisses the
 * dialog and shows the message, and the screen stays open so the user can try again.
 */
package com.wang.cookbook.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.IToast;
import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

/**
 * 积分兑换
 */
public class ExchangeActivity extends BaseActivity {
    private Button sure_bt;
    private TextView gold_tv;
    private User user;

    @Override
    protected int setContentView() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void find() {
        sure_bt = findViewById(R.id.sure_bt);
        gold_tv= findViewById(R.id.gold_tv);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        sure_bt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The balance is read once from Tool.getUser and is not refreshed on this screen after a
        // conversion.
        user = Tool.getUser();
        gold_tv.setText(user.getGold());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_bt:
                httpReward();
                break;
        }
    }


    /**
     * 兑换
     */
    private void httpReward() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        VolleyClient.getInstance().get(this, "api/Member_credit_logs/setMoneyConversion", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                IToast.showToast("兑换成功！");
                // RESULT_OK tells a caller that started this screen for a result that the
                // conversion succeeded.
                setResult(RESULT_OK);
                finish();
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


}
