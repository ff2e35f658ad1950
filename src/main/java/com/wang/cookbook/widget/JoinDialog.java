/*
 * Shows a dialog with a QR code made from the current user's download value, read through
 * Tool.getUser(). onCreate draws a 600 by 600 code into num_iv. The confirm button builds a second
 * 600 by 600 code with createQRCodeBitmapWhite and passes it to DownloadPhotoUtil.saveImage with
 * the constructor's Context. Both steps read the user again, so a user has to be present whenever
 * the dialog is created or saved.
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

import com.wang.cookbook.until.DownloadPhotoUtil;
import com.wang.cookbook.until.QRCodeUtil;
import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

/**
 * 二维码弹窗
 */
public class JoinDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Context handed to saveImage when the code is saved.
     */
    private Context context;
    private ImageView close_iv, num_iv;
    private Button sure_bt;

    public JoinDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        num_iv = findViewById(R.id.num_iv);
        sure_bt = findViewById(R.id.sure_bt);
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        //显示下载地址二维码
        num_iv.setImageBitmap(QRCodeUtil.createQRCodeBitmap(Tool.getUser().getDownload(), 600, 600));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                //保存二维码图片
                DownloadPhotoUtil.saveImage(context,QRCodeUtil.createQRCodeBitmapWhite(Tool.getUser().getDownload(), 600, 600));
                break;
        }
    }


}
