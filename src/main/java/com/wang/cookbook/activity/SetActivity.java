/*
 * Settings screen with three actions: one row opens an agreement dialog, one row opens
 * ResetActivity, and a button asks for confirmation before logging out. find looks up the views
 * and setListener attaches this activity as their click handler, so find has to run before
 * setListener. onClick sends each tap by view id. The dialog is kept in a field and reused, so
 * later taps show the same instance.
 */
package com.wang.cookbook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.CloseMe;
import com.wang.cookbook.until.IToast;
import com.wang.cookbook.widget.AgreementDialog;
import com.cynetro.app.liandongweilai.R;

public class SetActivity extends BaseActivity {

    private RelativeLayout yh_rl, ys_rl;
    private Button next_bt;
    /**
     * Created on the first tap of yh_rl and kept for later taps, so its save listener is attached
     * only once.
     */
    private AgreementDialog agreementDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_set;
    }

    @Override
    protected void find() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        yh_rl = findViewById(R.id.yh_rl);
        ys_rl = findViewById(R.id.ys_rl);
        next_bt = findViewById(R.id.next_bt);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setListener() {
        yh_rl.setOnClickListener(this);
        ys_rl.setOnClickListener(this);
        next_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_rl:
                // The null check builds the dialog and its listener once. On later taps the
                // existing instance is shown again.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog(this, 1);
                    agreementDialog.setOnSaveListener(new AgreementDialog.OnSaveListener() {
                        @Override
                        public void onSave(int type) {
                            // The save callback closes the dialog before it shows the toast.
                            agreementDialog.dismiss();
                            IToast.showToast("缓存清除成功！");
                        }
                    });
                }
                // Set on every tap, so a back press or an outside touch never closes the dialog.
                // Only the save callback closes it.
                agreementDialog.setCancelable(false);
                agreementDialog.show();
                break;
            case R.id.ys_rl:
                jump(ResetActivity.class);
                break;
            case R.id.next_bt:
                logOut();
                break;
        }
    }

    /**
     * Builds a two-button confirmation. Only the positive button ends the session; the negative
     * button just closes the dialog.
     */
    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Order matters here: reset and CloseMe.close run first, then LoginActivity
                // starts, and this activity finishes last so the login screen replaces it.
                reset();
                CloseMe.close();
                jump(LoginActivity.class);
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle("提示");
        builder.setMessage("请问是否确认要退出当前账号？");
        builder.create().show();
    }

}
