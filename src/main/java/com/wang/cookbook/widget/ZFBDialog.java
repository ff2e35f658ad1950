/*
 * Collects an account name and number in two text fields and passes both, trimmed, to
 * OnSaveListener. Confirm checks the name first and then the number, showing a toast for the first
 * one that is blank and leaving the dialog open. The dialog never closes itself on a successful
 * save; the listener has to dismiss it, as TypeDialog's does. The close icon dismisses without
 * calling the listener.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.wang.cookbook.until.IToast;
import com.cynetro.app.liandongweilai.R;

public class ZFBDialog extends AlertDialog implements View.OnClickListener {
    private EditText name_tv, number_tv;
    private Button sure_bt;
    private ImageView close_iv;
    private OnSaveListener onSaveListener;
    private int type = 0;

    public ZFBDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zfb);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        name_tv = findViewById(R.id.name_tv);
        number_tv = findViewById(R.id.number_tv);
        sure_bt = findViewById(R.id.sure_bt);

        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                // Input is trimmed before the check, so a field holding only spaces, for example "
                // ", has length 0 and counts as empty.
                if (name_tv.getText().toString().trim().length() == 0) {
                    IToast.showToast("请输入支付宝账号姓名");
                } else if (number_tv.getText().toString().trim().length() == 0) {
                    IToast.showToast("请输入支付宝账号");
                } else {
                    // The listener must be set before this point; the values it receives are
                    // trimmed the same way as in the checks above.
                    onSaveListener.onSave(name_tv.getText().toString().trim(), number_tv.getText().toString().trim());
                }
                break;
        }
    }

    public interface OnSaveListener {
        void onSave(String name, String number);
    }

}
