/*
 * Shows a centered dialog telling the user a permission is off and offering to enable it, with
 * texts built from the "name" and "explain" arguments. When arguments are present, both buttons
 * are wired. Each button dismisses the dialog first and then reports to the callback set by
 * setCallback: null for the deny button and a non-null string for the accept button.
 */
package com.cynetro.runtimepermission;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.function.Consumer;

public class PermissionDeniedDialog extends DialogFragment {

    /**
     * Checked at click time; while it is null, the buttons only close the dialog.
     */
    private Consumer<String> callback;

    public void setCallback(Consumer<String> callback) {
        this.callback = callback;
    }

    @SuppressLint("UnknownNull")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.layout_permission_denied_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    /**
     * Same sizing and transparent background as the ask dialog, but centered vertically instead of
     * pinned to the top.
     */
    protected void setWindowAttributes(Window window) {

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("UnknownNull")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_permission_denied_dialog, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.name)).setText(String.format("开启%s权限", bundle.getString("name", "")));
            ((TextView) view.findViewById(R.id.explain)).setText(String.format("你还没有开启%s权限，开启后即可%s", bundle.getString("name", ""), bundle.getString("explain", "")));
            view.findViewById(R.id.denied).setOnClickListener(v -> {
                // Closes the dialog before reporting, so a callback that opens another screen
                // leaves no dialog behind.
                dismiss();
                if (callback != null) {
                    callback.accept(null);
                }
            });
            view.findViewById(R.id.accepted).setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    callback.accept("");
                }
            });

        }
        return view;
    }
}
