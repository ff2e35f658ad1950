/*
 * Bottom-sheet dialog fragment that lets the user pick one of two payment options and reports the
 * choice as an int: 1 for the wechat_check row and 2 for the alipay_check row. Tapping a row
 * checks its box and clears the other. Confirm refuses to close while nothing is checked and shows
 * a toast instead. Back presses and outside touches are disabled, so only the cancel and confirm
 * buttons close the dialog, both through dismiss. show(fm) adds the fragment the first time and
 * re-shows the existing dialog on later calls.
 */
package com.wang.cookbook.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.wang.cookbook.until.IToast;
import com.cynetro.app.liandongweilai.R;

import java.util.Objects;

public class SelectPaymentDialog extends DialogFragment{
    public interface OnSelectPaymentListener {
        void onSelectPayment(int payType);
    }
    private OnSelectPaymentListener onSelectPaymentListener;
    public SelectPaymentDialog(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features have to be requested before the content is set, which is why this runs
        // in onCreateView before the dialog's window is shown.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_select_payment, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        CheckBox wechatCheck = view.findViewById(R.id.wechat_check);
        CheckBox alipayCheck = view.findViewById(R.id.alipay_check);
        view.findViewById(R.id.btn_cancle).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // With neither box checked the dialog stays open and only a toast appears.
            if(!wechatCheck.isChecked() && !alipayCheck.isChecked()){
                IToast.showToast("请选择支付方式");
                return;
            }
            // The listener is optional; without one, confirm just closes the dialog.
            if(onSelectPaymentListener != null){
                // Each checked box reports its own code, so if both boxes are checked the listener
                // is called twice, first with 1 and then with 2.
                if(wechatCheck.isChecked()) onSelectPaymentListener.onSelectPayment(1);
                if(alipayCheck.isChecked()) onSelectPaymentListener.onSelectPayment(2);
            }
            dismiss();
        });
        // Row taps keep the two boxes exclusive: checking one row unchecks the other.
        view.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            wechatCheck.setChecked(true);
            alipayCheck.setChecked(false);
        });
        view.findViewById(R.id.ll_alipay).setOnClickListener(v -> {
            wechatCheck.setChecked(false);
            alipayCheck.setChecked(true);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog's window exists by then; the
        // result is a full-width sheet at the bottom of the screen with a light 0.2 dim behind it.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        attributes.dimAmount = 0.2f;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    public void show(FragmentManager fm) {
        String tag = "SelectPaymentDialog";
        // show(fm, tag) only schedules a transaction, and executePendingTransactions runs it
        // immediately, so a quick second call sees isAdded as true and takes the re-show branch
        // instead of adding the fragment twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            show(fm, tag);
            fm.executePendingTransactions();

        } else if (getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss avoids an IllegalStateException when the dialog is
        // closed after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void setOnSelectPaymentListener(OnSelectPaymentListener onSelectPaymentListener) {
        this.onSelectPaymentListener = onSelectPaymentListener;
    }
}
