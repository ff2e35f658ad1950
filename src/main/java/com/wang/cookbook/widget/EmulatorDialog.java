/*
 * Shows a fixed dialog from dialog_emulator with a close icon and a confirm button. Close just
 * dismisses. Confirm calls the save listener when one is set and then dismisses in both cases, so
 * the listener is optional and never has to close the dialog itself.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cynetro.app.liandongweilai.R;

/**
 * 模拟器
 */
public class EmulatorDialog extends AlertDialog implements View.OnClickListener {

    private OnSaveListener onSaveListener;

    public EmulatorDialog(Context context) {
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
        setContentView(R.layout.dialog_emulator);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.sure_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.sure_bt) {
            // The listener runs before dismiss(), so the dialog is still showing while it runs.
            if (onSaveListener != null) {
                onSaveListener.onSave();
            }
            dismiss();
        }
    }


}
