/*
 * Builds a centred loading dialog: createDialog applies the loading_dialog style and layout,
 * starts the loading animation on its image, and shows the message text only when the message is
 * non-empty. The latest dialog is kept in a static field, so each call replaces the earlier
 * reference, and setTitile returns whatever that field holds. Callers still have to call show on
 * the returned dialog.
 */
package com.wang.cookbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynetro.app.liandongweilai.R;

public class XMUIProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Holds the most recently created dialog, and through it that dialog's Context, until the next
     * createDialog call.
     */
    private static XMUIProgressDialog customProgressDialog = null;

    public XMUIProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public XMUIProgressDialog(Context context, int theme) {
        // This constructor, used by createDialog, leaves the context field null.
        super(context, theme);
    }

    public static XMUIProgressDialog createDialog(Context context, String message) {

        customProgressDialog = new XMUIProgressDialog(context,
                R.style.loading_dialog);
        customProgressDialog.setContentView(R.layout.loading_dialog);
        // Gravity is changed directly on the window's attributes object, which centres the dialog.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ImageView loadingImageView = customProgressDialog
                .findViewById(R.id.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        loadingImageView.startAnimation(animation);
        TextView msgText = customProgressDialog.findViewById(R.id.tipTextView);
        if (msgText != null) {
            msgText.setText(message);
            // message must not be null. An empty message hides the text view, so only the
            // animation is visible.
            if (message.length() > 0) {
                msgText.setVisibility(View.VISIBLE);
            } else {
                msgText.setVisibility(View.GONE);
            }
        }
        return customProgressDialog;
    }

    public XMUIProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }


}
