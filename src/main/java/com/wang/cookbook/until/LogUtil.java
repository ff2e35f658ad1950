package com.wang.cookbook.until;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "cookbook";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
