// A small replacement for the com.excellence.downloader library, which no registry serves, with
// only the member the app calls: Downloader.init(Context).
package com.excellence.downloader;

import android.content.Context;

import java.io.File;

/**
 * Holds what downloads need: the application context and a download folder ("download" under the
 * app's external files folder, or under its internal files folder when there is no external
 * storage).
 */
public final class Downloader {

    private static Context appContext;
    private static File downloadDir;

    private Downloader() {
    }

    /** Sets the downloader up once; later calls keep the first set-up. */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = app.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create download folder " + dir);
        }
        appContext = app;
        downloadDir = dir;
    }
}
