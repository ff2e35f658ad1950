/*
 * Dialog for choosing between two payout types, type 0 for the wx row and type 1 for the zfb row,
 * and returning the chosen type together with an account name and number. The zfb row can only be
 * selected once an account number exists: while zfb_tv is empty, a tap opens ZFBDialog instead.
 * When ZFBDialog saves, it fills zfb_tv, stores name and number, and selects type 1. The radio
 * buttons and the type, name and number fields are always updated together. Confirm passes the
 * three values to the listener without closing the dialog; cancel just closes it.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetro.app.liandongweilai.R;

public class TypeDialog extends AlertDialog implements View.OnClickListener {
    private RelativeLayout wx_rl, zfb_rl;
    private TextView wx_tv, zfb_tv;
    private RadioButton wx_right_iv, zfb_right_iv;
    private Button cancel_bt, sure_bt;
    private OnSaveListener onSaveListener;
    /**
     * Starts at 0, so confirming without touching either row reports type 0 with a null name and
     * number.
     */
    private int type = 0;
    private String name, number;

    public TypeDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_type);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        wx_rl = findViewById(R.id.wx_rl);
        zfb_rl = findViewById(R.id.zfb_rl);
        zfb_tv = findViewById(R.id.zfb_tv);
        zfb_right_iv = findViewById(R.id.zfb_right_iv);
        wx_right_iv = findViewById(R.id.wx_right_iv);
        cancel_bt = findViewById(R.id.cancel_bt);
        sure_bt = findViewById(R.id.sure_bt);

        wx_rl.setOnClickListener(this);
        zfb_rl.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_rl:
                wx_right_iv.setChecked(true);
                zfb_right_iv.setChecked(false);
                type = 0;
                break;
            case R.id.zfb_rl:
                // An empty zfb_tv means no account has been entered yet. After ZFBDialog has
                // filled it, later taps only switch the selection.
                if (zfb_tv.getText().toString().length() == 0) {
                    showZFBDialog();
                } else {
                    wx_right_iv.setChecked(false);
                    zfb_right_iv.setChecked(true);
                    type = 1;
                }
                break;
            case R.id.cancel_bt:
                dismiss();
                break;
            case R.id.sure_bt:
                // name and number are sent even when type is 0; they hold whatever the last
                // ZFBDialog save stored, or null if there was none.
                onSaveListener.onSave(type, name, number);
                break;
        }
    }

    /**
     * Created on first need and then reused, so the same instance and its save lambda are kept for
     * later taps.
     */
    private ZFBDialog zfbDialog;

    private void showZFBDialog() {
        if(zfbDialog==null){
            zfbDialog = new ZFBDialog(getContext());
            // The lambda's parameters shadow the fields, which is why the stores below use
            // TypeDialog.this.
            zfbDialog.setOnSaveListener((name, number) -> {
                wx_right_iv.setChecked(false);
                zfb_right_iv.setChecked(true);
                type = 1;
                zfb_tv.setText(number);
                zfbDialog.dismiss();
                TypeDialog.this.name = name;
                TypeDialog.this.number = number;
            });
        }

        zfbDialog.setCancelable(true);
        // show runs the dialog's onCreate, where AlertDialog setup can set these window flags, so
        // clearing them has to come after show.
        zfbDialog.show();
        // allow the dialog's EditTexts to take focus and bring up the soft keyboard
        zfbDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be visible as soon as the dialog's window gets focus.
        zfbDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface OnSaveListener {
        void onSave(int type, String name, String number);
    }

}
