// A small replacement for the com.excellence.downloader library, which no registry serves, with
// only the member the app calls: Downloader.init(Context).
package com.excellence.downloader;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds what downloads need: the application context, a download folder ("download" under the
 * app's external files folder, or under its internal files folder when there is no external
 * storage) and a small pool of up to 3 daemon threads, created on first use and ended when idle.
 */
public final class Downloader {

    private static Context appContext;
    private static File downloadDir;
    private static ExecutorService executor;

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
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), task -> {
                    Thread t = new Thread(task, "downloader");
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
        appContext = app;
        downloadDir = dir;
        executor = pool;
    }
}
