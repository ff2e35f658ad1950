/*
 * Shows a dialog explaining why a permission is needed, with its title and text filled from the
 * "name" and "explain" arguments. When the "btns" argument is true, the deny and accept buttons
 * report through the callback set by setCallback: null for deny and a non-null string for accept.
 * The dialog never closes itself on a button press, so whoever owns the callback must dismiss it.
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

public class PermissionAskDialog extends DialogFragment {

    /**
     * Read when a button is clicked, so it only has to be set before a press; while it is null,
     * presses do nothing.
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
        dialog.setContentView(R.layout.layout_permission_ask_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    /**
     * Stretches the window to full screen width, sizes its height to the content and pins it to
     * the top; the transparent background leaves only the layout's own drawing visible.
     */
    protected void setWindowAttributes(Window window) {

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("UnknownNull")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment puts this view into the dialog, so this is what the user sees; with no
        // arguments the layout is returned as inflated and its buttons get no listeners.
        View view = inflater.inflate(R.layout.layout_permission_ask_dialog, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.name)).setText(String.format("%s权限使用说明", bundle.getString("name", "")));
            ((TextView) view.findViewById(R.id.explain)).setText(String.format("用于%s", bundle.getString("explain", "")));
            // Defaults to true, so a caller must pass false to hide the buttons, as the automatic
            // request mode does.
            boolean btns = bundle.getBoolean("btns", true);
            view.findViewById(R.id.btn_s).setVisibility(btns ? View.VISIBLE : View.GONE);
            if (btns) {
                view.findViewById(R.id.denied).setOnClickListener(v -> {
                    if (callback != null) {
                        callback.accept(null);
                    }
                });
                view.findViewById(R.id.accepted).setOnClickListener(v -> {
                    if (callback != null) {
                        callback.accept("");
                    }
                });
            }

        }
        return view;
    }
}
