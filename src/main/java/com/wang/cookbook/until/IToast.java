package com.wang.cookbook.until;

import android.widget.Toast;

import com.wang.cookbook.base.UIApplication;

/**
 * Toast without a screen at hand: shown on the application context.
 */
public class IToast {
    public static void showToast(String msg) {
        Toast.makeText(UIApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
