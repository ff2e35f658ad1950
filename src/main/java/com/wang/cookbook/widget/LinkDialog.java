/*
 * Shows dialog_link with the help contact taken from the logged-in user's config, or an empty text
 * when Tool reports no user. The agreement text is always hidden, and the button always shows a
 * fixed confirm label. Close dismisses. Confirm passes the constructor's type to the save
 * listener, which has to be set first and decides whether the dialog closes.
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
 * 客服联系方式
 */
public class LinkDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Not used to choose the content here; it is only passed back through onSave.
     */
    private int type;
    private TextView content_tv, agreement_tv;
    private ImageView close_iv;
    private Button sure_bt;
    private OnSaveListener onSaveListener;

    public LinkDialog(Context context, int type) {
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
        setContentView(R.layout.dialog_link);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        content_tv = findViewById(R.id.content_tv);
        agreement_tv = findViewById(R.id.agreement_tv);
        sure_bt = findViewById(R.id.sure_bt);
        // The empty default means a logged-out state shows a blank message without calling
        // getUser().
        String wx="";
        if(!Tool.isNoUser()){
            wx=Tool.getUser().getConfig().getHelp_wx();
        }
        content_tv.setText(wx);
        agreement_tv.setVisibility(View.GONE);
        sure_bt.setText("确定");
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                onSaveListener.onSave(type);
                break;
        }
    }

}
