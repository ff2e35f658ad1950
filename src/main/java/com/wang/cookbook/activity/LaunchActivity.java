/*
 * Splash screen that blocks entry until the user accepts the user agreement. If the stored
 * agreement flag is false, it shows a non-cancelable AgreeDialog; otherwise it waits two seconds
 * and opens LoginActivity. Accepting saves the flag and starts the same delay, and declining
 * finishes the splash.
 */
package com.wang.cookbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.widget.AgreeDialog;
import com.cynetro.app.liandongweilai.R;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!UIApplication.getInstance().getBooleanValue("agreement")) {
            //先判断是否同意了用户协议和隐私政策协议
            showAgreeDialog();
        } else {
            delayedStart();
        }
    }

    /**
     * 用户协议和隐私政策协议弹框
     */
    private void showAgreeDialog(){
        AgreeDialog dialog=new AgreeDialog(this, 0);
        dialog.setOnCancelListener(()->{
            dialog.dismiss();
            finish();
        });
        dialog.setOnSaveListener((style)-> {
            dialog.dismiss();
            UIApplication.getInstance().saveValue("agreement", true);
            delayedStart();
        });
        // Back cannot dismiss the dialog, so the user has to accept or decline explicitly.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 延时2秒进入登录界面
     */
    private void delayedStart() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
            // Finishing the splash removes it from the back stack, so pressing back on the login
            // screen does not return here.
            finish();
        }, 2000);
    }


}
