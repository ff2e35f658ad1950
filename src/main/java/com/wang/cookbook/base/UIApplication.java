/*
 * Application subclass created once per process. On Android P and later, a process whose name
 * differs from the package gets its own WebView data directory suffix. onCreate also sets a
 * StrictMode VM policy, opens the app-wide "jyoa" preferences, stores the static instance and
 * initializes Downloader and Fresco. The value helpers read and write either that app-wide file or
 * a per-user file whose name is "jyoa" followed by Tool.getUser().getId().
 */
package com.wang.cookbook.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.excellence.downloader.Downloader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.wang.cookbook.until.Tool;

public class UIApplication extends Application {

    private SharedPreferences sp;
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static UIApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取当前进程名
            String processName = getProcessName();

            // 获取当前包名
            String packageName = getPackageName();

            // On P and later, WebView refuses to share one data directory across processes, so
            // only secondary processes get a suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        instance = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // App-wide store read and written by saveValue, the get*Value methods and the first half
        // of remove.
        sp = getSharedPreferences("jyoa", MODE_PRIVATE);
        Downloader.init(this);
        Fresco.initialize(this);
    }

    public static UIApplication getInstance() {
        return instance;
    }


    public void saveValue(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the caller's thread; its success result is not checked.
        editor.commit();
    }

    public void saveValue(String key, int value) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveValue(String key, boolean value) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getStrValue(String key) {
        // A missing key returns "", false or 0, so an absent key reads the same as a stored
        // default.
        return sp.getString(key, "");
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public int getIntValue(String key) {
        return sp.getInt(key, 0);
    }


    public void saveUserValue(String key, String value) {
        // The file name uses the current user's id, so each user keeps separate values; these
        // methods need Tool.getUser() to be non-null.
        SharedPreferences sp = getSharedPreferences("jyoa" + Tool.getUser().getId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveUserValue(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences("jyoa" + Tool.getUser().getId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getUserBooleanValue(String key) {
        SharedPreferences sp = getSharedPreferences("jyoa" + Tool.getUser().getId(), MODE_PRIVATE);
        return sp.getBoolean(key, false);

    }

    public String getUserStrValue(String key) {
        SharedPreferences sp = getSharedPreferences("jyoa" + Tool.getUser().getId(), MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();

        // The app-wide key is always removed; the per-user copy only when a user is present.
        if (Tool.getUser() != null) {
            SharedPreferences sp = getSharedPreferences("jyoa" + Tool.getUser().getId(), MODE_PRIVATE);
            SharedPreferences.Editor userEditor = sp.edit();
            userEditor.remove(key);
            userEditor.commit();
        }

    }
}
