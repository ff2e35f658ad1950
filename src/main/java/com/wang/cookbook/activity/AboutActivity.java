package com.wang.cookbook.activity;

import android.view.View;
import android.widget.TextView;

import com.cynetro.app.liandongweilai.BuildConfig;
import com.wang.cookbook.base.BaseActivity;
import com.cynetro.app.liandongweilai.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void find() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.name_tv)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.content_tv)).setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
