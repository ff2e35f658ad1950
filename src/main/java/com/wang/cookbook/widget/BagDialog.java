/*
 * Shows a dialog from dialog_bag in which the whole main_rl area is a tap target that calls the
 * save listener without dismissing. setNumText writes the coin count into content_tv, which exists
 * only once onCreate has run.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetro.app.liandongweilai.R;

public class BagDialog extends AlertDialog implements View.OnClickListener {

    private TextView content_tv;
    private RelativeLayout main_rl;
    private OnSaveListener onSaveListener;

    public BagDialog(Context context) {
        super(context);
    }

    public interface OnSaveListener {
        void onSave();
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bag);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        content_tv = findViewById(R.id.content_tv);
        main_rl = findViewById(R.id.main_rl);
        main_rl.setOnClickListener(this);
    }

    /**
     * Call after show() so content_tv is bound; "12" is shown as 12 followed by the fixed coin
     * suffix.
     */
    public void setNumText(String num) {
        content_tv.setText(num + "个金币");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.main_rl:
                // The save listener has to be set before the first tap; the dialog stays open
                // unless the listener closes it.
                onSaveListener.onSave();
                break;
        }
    }


}
