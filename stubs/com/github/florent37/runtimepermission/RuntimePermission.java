// A small replacement for the florent37 RuntimePermission library, which no registry serves, with
// only the members the app calls: askPermission, request, onAccepted, onDenied, onForeverDenied
// and ask.
package com.github.florent37.runtimepermission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions through the activity's ActivityResultRegistry. Exactly one callback
 * fires per ask(): accepted when every permission is granted (at once if they already were);
 * otherwise foreverDenied when any refused permission has no rationale to show any more (the user
 * chose "don't ask again"), else denied (all refused ones can be asked again).
 */
public class RuntimePermission {

    /** Receives the result of an ask(). */
    public interface Callback {
        void onResult(PermissionResult result);
    }

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private Callback accepted;
    private Callback denied;
    private Callback foreverDenied;

    private RuntimePermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RuntimePermission askPermission(FragmentActivity activity) {
        return new RuntimePermission(activity);
    }

    public RuntimePermission request(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public RuntimePermission onAccepted(Callback callback) {
        accepted = callback;
        return this;
    }

    public RuntimePermission onDenied(Callback callback) {
        denied = callback;
        return this;
    }

    public RuntimePermission onForeverDenied(Callback callback) {
        foreverDenied = callback;
        return this;
    }

    public void ask() {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            boolean has = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : missing).add(p);
        }
        if (missing.isEmpty()) {
            fire(accepted, new PermissionResult(activity, granted, new ArrayList<>(), new ArrayList<>()));
            return;
        }
        String key = "com.github.florent37.runtimepermission#" + NEXT_KEY.getAndIncrement();
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), answers -> {
                    launcher.get(0).unregister();
                    onAnswers(granted, missing, answers);
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }

    private void onAnswers(List<String> granted, List<String> asked, Map<String, Boolean> answers) {
        List<String> refused = new ArrayList<>();
        List<String> refusedForever = new ArrayList<>();
        for (String p : asked) {
            // A permission missing from the answers (request cancelled) counts as refused.
            if (Boolean.TRUE.equals(answers.get(p))) {
                granted.add(p);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                refused.add(p);
            } else {
                refusedForever.add(p);
            }
        }
        PermissionResult result = new PermissionResult(activity, granted, refused, refusedForever);
        if (!refusedForever.isEmpty()) {
            fire(foreverDenied, result);
        } else if (!refused.isEmpty()) {
            fire(denied, result);
        } else {
            fire(accepted, result);
        }
    }

    private static void fire(Callback callback, PermissionResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
