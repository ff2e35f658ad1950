package com.wang.cookbook.activity;

import android.view.View;

import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.CloseMe;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.widget.AgreementDialog;
import com.wang.cookbook.widget.ResetDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

/**
 * 注销账号: the server's notice (ResetDialog), a confirmation (AgreementDialog type 2), then the
 * account is deleted on the server and the app logs out as SetActivity does.
 */
public class ResetActivity extends BaseActivity {
    private ResetDialog resetDialog;
    private AgreementDialog agreementDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_reset;
    }

    @Override
    protected void find() {
    }

    @Override
    protected void initData() {
        showResetDialog();
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        findViewById(R.id.next_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_bt) {
            showResetDialog();
        }
    }

    private void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new ResetDialog(this);
            resetDialog.setOnSaveListener(() -> {
                resetDialog.dismiss();
                showAgreementDialog();
            });
        }
        resetDialog.show();
    }

    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this, 2);
            agreementDialog.setOnSaveListener(type -> {
                agreementDialog.dismiss();
                httpCancel();
            });
        }
        agreementDialog.setCancelable(false);
        agreementDialog.show();
    }

    private void httpCancel() {
        showDialog();
        VolleyClient.getInstance().post(this, "api/User/cancelAccount", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                reset();
                CloseMe.close();
                jump(LoginActivity.class);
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
