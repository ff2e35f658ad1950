/*
 * Shows one dialog layout, dialog_agreement, whose message, confirm label and agreement text
 * visibility are chosen in onCreate from the constructor's type, 0 through 9. Only type 0 shows
 * agreement_tv, and every other listed type hides it. Type 8 fills the message from the logged-in
 * user's config through Tool and leaves it empty when there is no user. The close icon dismisses,
 * and the confirm button reports the type to the save listener, which has to be set before the
 * button is pressed. setNumText and setNumText1 rewrite the message with a count once the layout
 * exists.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

/**
 * 协议
 */
public class AgreementDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Picks the texts set in onCreate and is returned through onSave; a value outside 0..9 leaves
     * the layout's own texts unchanged.
     */
    private int type;
    private TextView content_tv, agreement_tv;
    private ImageView close_iv;
    private Button sure_bt;
    private OnSaveListener onSaveListener;

    public AgreementDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public interface OnSaveListener {
        void onSave(int type);
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        content_tv = findViewById(R.id.content_tv);
        agreement_tv = findViewById(R.id.agreement_tv);
        sure_bt = findViewById(R.id.sure_bt);
        // Each branch sets the message, the agreement visibility and the button label together, so
        // the chosen type fully decides what is shown.
        if(type==0){
            content_tv.setText("我已阅读并同意");
            agreement_tv.setVisibility(View.VISIBLE);
            sure_bt.setText("同意并继续");
        }else if (type==1) {
            content_tv.setText("是否一键清理缓存");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("确认");
        } else if (type==2) {
            content_tv.setText("注销账号将清除所有关联数据您是否确认要注销?");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("确认");
        } else if (type==3) {
            content_tv.setText("恭喜获得奖励,点击继续可查看");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("继续");
        } else if (type==4) {
            content_tv.setText("很遗憾,回答错误!再接再厉~");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("确定");
        } else if (type==5) {
            content_tv.setText("恭喜您获得个金币!!!已发放至红包雨");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("下一题");
        } else if (type==6) {
            content_tv.setText("恭喜您获得个金币!!!");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("确定");
        } else if (type==7) {
            content_tv.setText("该操作需要先登录，是登录账号？");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("登录");
        } else if (type==8) {
            // Starts empty, so Tool.getUser() is only reached when Tool.isNoUser() is false.
            String wx="";
            if(!Tool.isNoUser()){
                wx=Tool.getUser().getConfig().getHelp_wx();
            }
            content_tv.setText(wx);
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("确定");
        } else if (type==9) {
            content_tv.setText("是否花费￥100开通会员？");
            agreement_tv.setVisibility(View.GONE);
            sure_bt.setText("立即开通");
        }
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }
    /**
     * Works only after onCreate has run, for example after show(), because content_tv is null
     * before that; passing "5" places 5 between the fixed words of the reward text.
     */
    public void setNumText(String num){
        content_tv.setText("恭喜您获得"+num+"个金币!!!已发放至红包雨");
    }
    public void setNumText1(String num){
        content_tv.setText("恭喜您获得"+num+"个金币!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                // Does not dismiss; the listener decides whether the dialog closes.
                onSaveListener.onSave(type);
                break;
        }
    }

}
