/*
 * Shows the result of a withdrawal from the intent extras "type", "number" and "money": it makes
 * the WeChat or the Alipay row visible, fills in the account number and amount, and closes when
 * the next button is pressed.
 */
package com.wang.cookbook.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.cookbook.base.BaseActivity;
import com.cynetro.app.liandongweilai.R;

public class CashOverActivity  extends BaseActivity {
    private TextView money_tv,wx_tv,zfb_tv;
    private RelativeLayout wx_rl,zfb_rl;
    private Button next_bt;

    @Override
    protected int setContentView() {
        return R.layout.activity_cashover;
    }

    @Override
    protected void find() {
        money_tv=findViewById(R.id.money_tv);
        wx_tv=findViewById(R.id.wx_tv);
        zfb_tv=findViewById(R.id.zfb_tv);
        wx_rl=findViewById(R.id.wx_rl);
        zfb_rl=findViewById(R.id.zfb_rl);
        next_bt=findViewById(R.id.next_bt);
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        next_bt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing "type" counts as 0. Type 0 sets the number only if one was passed, type 1 sets
        // it unconditionally, and any other value leaves both rows as the layout defines them.
        int type=getIntent().getIntExtra("type",0);
        if(type==0){
            wx_rl.setVisibility(View.VISIBLE);
            zfb_rl.setVisibility(View.GONE);
            if(getIntent().getStringExtra("number")!=null){
                wx_tv.setText(getIntent().getStringExtra("number"));
            }
        }else if(type==1){
            zfb_rl.setVisibility(View.VISIBLE);
            wx_rl.setVisibility(View.GONE);
            zfb_tv.setText(getIntent().getStringExtra("number"));
        }
        // The amount string is shown after a yuan sign, so "0.3" displays as "￥0.3".
        money_tv.setText("￥"+getIntent().getStringExtra("money"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_bt:
                finish();
                break;
        }
    }
}
