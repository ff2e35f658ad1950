/*
 * Static, process-wide lists of live activities and fragments. BaseFragmentActivity adds and
 * removes itself here, and close() drains the activity list, finishing each entry not already
 * finishing. Fragments registered with addFrag are cleared by clean(), which detaches each one
 * through its fragment manager.
 */
package com.wang.cookbook.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.wang.cookbook.until.LogUtil;

import java.util.LinkedList;

/**
 * 描述：Activity销毁队列
 */
public class CloseMe {

    /**
     * Kept in registration order; add does no duplicate check.
     */
    private static LinkedList<Activity> acys = new LinkedList<>();
    private static LinkedList<Fragment> acysFrag = new LinkedList<>();

    public static void add(Activity acy) {
        acys.add(acy);
        LogUtil.e("CloseMe", "size = " + acys.size() + "  acy = " + acy);
    }
    public static void addFrag(Fragment acy) {
        acysFrag.add(acy);
        LogUtil.e("CloseMe", "size = " + acysFrag.size() + "  acysFrag = " + acy);
    }
    public static void removeFrag(Fragment acy) {
        acysFrag.remove(acy);
        if (acy != null && acy.isAdded()) {
            // After taking the fragment out of the list, it is removed through its manager, which
            // calls its onDestroy once.
            acy.getParentFragmentManager().beginTransaction().remove(acy).commitAllowingStateLoss();
        }
        LogUtil.e("CloseMe", "size = " + acysFrag.size() + "  acysFrag = " + acy);
    }


    public static void clean() {
        while (acysFrag.size() != 0) {
            // removeFrag takes the head out of the list, so get(0) reaches the next entry on each
            // pass until the list is empty.
            removeFrag(acysFrag.get(0));
        }
        LogUtil.e("CloseMe", "size = " + acysFrag.size());
    }


    public static void remove(Activity acy) {
        acys.remove(acy);
        LogUtil.e("CloseMe", "size = " + acys.size() + "  acy = " + acy);
    }

    public static void close() {
        while (acys.size() != 0) {
            // poll removes the head here, so when a finished activity later calls remove in
            // onDestroy, it finds nothing left.
            Activity acy = acys.poll();
            if (!acy.isFinishing()) {
                acy.finish();
            }
        }
    }

    /** * 完全退出应用程序 */
    public static void closeAndKill() {
        close();
        // finish() only requests teardown, so the process is killed without waiting for the
        // activities' onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
