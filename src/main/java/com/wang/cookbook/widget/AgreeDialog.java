/*
 * Shows a dialog built from dialog_agree with a confirm button, a cancel button, a close icon and
 * two text links. Confirm hands the constructor's type to the save listener. Cancel and close both
 * go to the cancel listener, and either one just dismisses when no listener is set. The two links
 * open WebViewActivity with an int extra "type" of 0 or 1, started from the Context given to the
 * constructor. Listeners can be set at any point before a click, since onClick reads the fields
 * when it runs.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wang.cookbook.activity.WebViewActivity;
import com.cynetro.app.liandongweilai.R;

import java.io.Serializable;

/**
 * 隐私协议
 */
public class AgreeDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Handed back unchanged through onSave; this class never branches on it.
     */
    private int type;
    private TextView content_tv;
    private ImageView close_iv;
    private Button sure_bt, cancel_bt;
    private TextView yhxy_tv, ysxy_tv;
    private OnSaveListener onSaveListener;
    /**
     * Context that jump() builds intents with and starts activities from.
     */
    private Context context;
    private OnCancelListener onCancelListener;

    public AgreeDialog(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
    }


    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSaveListener {
        void onSave(int type);
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only what the layout itself draws visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        content_tv = findViewById(R.id.content_tv);
        sure_bt = findViewById(R.id.sure_bt);
        cancel_bt = findViewById(R.id.cancel_bt);
        yhxy_tv = findViewById(R.id.yhxy_tv);
        ysxy_tv = findViewById(R.id.ysxy_tv);
        yhxy_tv.setOnClickListener(this);
        ysxy_tv.setOnClickListener(this);
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_bt:
                if (onSaveListener != null) {
                    // With a save listener set, the dialog stays open and closing it is up to the
                    // listener.
                    onSaveListener.onSave(type);
                } else {
                    dismiss();
                }
                break;
            case R.id.close_iv:
            case R.id.cancel_bt:
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                } else {
                    dismiss();
                }
                break;
            case R.id.yhxy_tv:
                // The int 0 or 1 is autoboxed to Integer, which is Serializable, so it fits
                // jump()'s last parameter as the "type" extra.
                jump(WebViewActivity.class, "type", 0);
                break;
            case R.id.ysxy_tv:
                jump(WebViewActivity.class, "type", 1);
                break;
        }
    }


    /**
     * 跳转到下个页面
     */
    public void jump(Class cla, String mark, Serializable serializable) {
        // Builds an explicit intent for cla that carries one extra under the key mark.
        Intent intent = new Intent(context, cla);
        intent.putExtra(mark, serializable);
        context.startActivity(intent);
    }

}
