// A small replacement for the florent37 RuntimePermission library, which no registry serves, with
// only the members the app calls: PermissionResult.goToSettings().
package com.github.florent37.runtimepermission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

/** The outcome of one RuntimePermission.ask(), handed to the callback that fired. */
public class PermissionResult {

    private final FragmentActivity activity;
    final List<String> accepted;
    final List<String> denied;
    final List<String> foreverDenied;

    PermissionResult(FragmentActivity activity, List<String> accepted, List<String> denied,
                     List<String> foreverDenied) {
        this.activity = activity;
        this.accepted = Collections.unmodifiableList(accepted);
        this.denied = Collections.unmodifiableList(denied);
        this.foreverDenied = Collections.unmodifiableList(foreverDenied);
    }

    /** Opens this app's details page in the system settings, where permissions can be granted. */
    public void goToSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
