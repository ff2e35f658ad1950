/*
 * Dialog with a calendar for picking a date range; the listener receives either the start and end
 * dates as yyyy-MM-dd strings or a delete request. The interval listener stores both formatted
 * dates in fields, and the confirm button reads them. Confirm with no range selected counts as a
 * delete and closes the dialog. Confirm with only one end set shows a toast and stays open.
 * Confirm with both ends set calls onSave and closes.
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

import com.androidx.widget.CalendarView;
import com.wang.cookbook.until.IToast;
import com.cynetro.app.liandongweilai.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDialog extends AlertDialog implements View.OnClickListener {
    private Button sure_bt;
    private Button cancel_bt;
    private ImageView close_iv;
    private OnSaveListener onSaveListener;
    private String startTime;
    private String endTime;
    private CalendarView calendar;

    public TimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        sure_bt = findViewById(R.id.sure_bt);
        calendar = findViewById(R.id.calendar);
        cancel_bt = findViewById(R.id.cancel_bt);
        sure_bt.setOnClickListener(this);
        close_iv.setOnClickListener(this);
        cancel_bt.setOnClickListener(this);

        // The calendar opens on the current date.
        calendar.setDate(new Date());
        // One formatter is created per dialog and captured by the lambda below, so every selection
        // is formatted the same way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setOnIntervalSelectListener((view, start, end) -> {
            // Each interval selection overwrites both fields.
            startTime = simpleDateFormat.format(start);
            endTime = simpleDateFormat.format(end);
        });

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
            case R.id.cancel_bt://删除
                // Unlike confirm, this calls onDel without dismissing, so the listener decides
                // whether the dialog closes; onSaveListener must be set.
                onSaveListener.onDel();
                break;
            case R.id.sure_bt:
                // Both fields null means nothing was picked, which is treated the same as a delete
                // request.
                if (startTime == null && endTime == null) {
                    onSaveListener.onDel();
                    dismiss();
                } else if (startTime == null || endTime == null) {
                    IToast.showToast("请选择时间段！");
                } else {
                    onSaveListener.onSave(startTime, endTime);
                    dismiss();
                }
                break;
        }
    }

    public interface OnSaveListener {
        void onSave(String startTime, String endTime);

        void onDel();
    }

}
