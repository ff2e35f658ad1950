/*
 * Drives a chain of runtime permission requests, each preceded by an explanation dialog.
 * findNeededPermissions narrows a list of permission/name/explain maps to those not yet granted.
 * askPermissionDialog then shows an ask dialog for one entry and requests it through the
 * RuntimePermission library via askPermission; on acceptance it pops the next map from the same
 * list and repeats. A denial ends the chain through the caller's handler or a toast, and a
 * permanent denial falls back to a dialog that can open the app settings.
 */
package com.cynetro.runtimepermission;

import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.github.florent37.runtimepermission.PermissionResult;
import com.github.florent37.runtimepermission.RuntimePermission;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class PermissionsHelp {

    private PermissionsHelp() {
    }

    /**
     * Keeps only the maps whose "permission" entry the activity does not currently hold; it
     * returns a new list and leaves the input unchanged.
     */
    public static List<Map<String, String>> findNeededPermissions(FragmentActivity activity, List<Map<String, String>> permissions) {
        //查找需要申请的权限{permission,name,explain}
        return permissions.stream().filter(map -> activity.checkSelfPermission(map.get("permission")) != PermissionChecker.PERMISSION_GRANTED).collect(Collectors.toList());
    }

    public static void askPermissionDialog(FragmentActivity activity,
                                           String permission,
                                           String name,
                                           String explain,
                                           Consumer<PermissionResult> accepted,
                                           Consumer<PermissionResult> denied,
                                           Consumer<PermissionResult> foreverDenied,
                                           List<Map<String, String>> permissions,
                                           boolean autoRequest) {
        // Shared by all three result handlers below, so each can close it once the system prompt
        // has answered.
        PermissionAskDialog askDialog = new PermissionAskDialog();
        Consumer<PermissionResult> acceptedConsumer = result -> {
            askDialog.dismiss();
            // The caller's accepted handler runs only once, after the last entry, and results of
            // earlier grants are not passed on. Example: asking P0 with list [P1, P2] grants P0
            // and pops P1, grants P1 and pops P2, grants P2, and then calls accepted with P2's
            // result.
            if (permissions == null || permissions.isEmpty()) {
                if (accepted != null) {
                    accepted.accept(result);
                }
            } else {
                //如果还有权限就继续询问
                Map<String, String> map = permissions.remove(0);
                askPermissionDialog(activity,
                        map.get("permission"),
                        map.get("name"),
                        map.get("explain"),
                        accepted,
                        denied,
                        foreverDenied,
                        permissions, autoRequest);
            }
        };
        Consumer<PermissionResult> deniedConsumer = result -> {
            askDialog.dismiss();
            //拒绝授权
            if (denied != null) {
                // Entries still in the list are not asked after a denial.
                denied.accept(result);
            } else {
                showToast(activity,String.format("拒绝%s权限", name));
            }
        };
        Consumer<PermissionResult> foreverDeniedConsumer = result -> {
            askDialog.dismiss();
            if (foreverDenied != null) {
                foreverDenied.accept(result);
            } else {
                //用户拒绝授权后，不再询问
                PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog();
                // Only the accept button's non-null answer leads to the settings screen; the deny
                // button just closes the dialog.
                permissionDeniedDialog.setCallback(s -> {
                    if (s != null) {
                        //去授予权限
                        result.goToSettings();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("explain", explain);
                permissionDeniedDialog.setArguments(bundle);
                permissionDeniedDialog.show(activity.getSupportFragmentManager(), "PermissionDeniedDialog");
            }
        };
        // A null answer from the deny button only closes the dialog, so no request is made.
        askDialog.setCallback(s -> {
            if (s != null) {
                askPermission(activity, permission, acceptedConsumer, deniedConsumer, foreverDeniedConsumer);
            } else {
                askDialog.dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("explain", explain);
        // Automatic mode hides the ask dialog's buttons, leaving it as an explanation shown while
        // the system prompt is up.
        bundle.putBoolean("btns", !autoRequest);
        askDialog.setArguments(bundle);
        askDialog.show(activity.getSupportFragmentManager(), "PermissionAskDialog");
        if (autoRequest) {
            // Requested without waiting for a button press; in manual mode the request starts
            // instead from the accept button through the callback above.
            askPermission(activity, permission, acceptedConsumer, deniedConsumer, foreverDeniedConsumer);
        }
    }

    /**
     * Wraps the library's fluent request, forwarding each outcome to the matching consumer and
     * skipping any consumer that is null.
     */
    private static void askPermission(FragmentActivity activity,
                                      String permission,
                                      Consumer<PermissionResult> accepted,
                                      Consumer<PermissionResult> denied,
                                      Consumer<PermissionResult> foreverDenied) {
        RuntimePermission.askPermission(activity)
                .request(permission)
                .onAccepted(result -> {
                    if (accepted != null) {
                        accepted.accept(result);
                    }
                })
                .onDenied(result -> {
                    if (denied != null) {
                        denied.accept(result);
                    }
                })
                .onForeverDenied(result -> {
                    if (foreverDenied != null) {
                        foreverDenied.accept(result);
                    }
                })
                .ask();
    }

    private static void showToast(FragmentActivity activity,String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
