package com.cynetro.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.github.florent37.runtimepermission.PermissionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * PermissionsHelp driven as an app activity calls it; the system prompt is answered through the
 * activity's real result path.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsHelpTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<PermissionResult> accepted = new ArrayList<>();
    private final List<PermissionResult> denied = new ArrayList<>();

    @After
    public void resetRationale() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
    }

    private static Map<String, String> entry(String permission, String name, String explain) {
        Map<String, String> map = new HashMap<>();
        map.put("permission", permission);
        map.put("name", name);
        map.put("explain", explain);
        return map;
    }

    private void askCamera(Consumer<PermissionResult> denied, Consumer<PermissionResult> foreverDenied,
                           List<Map<String, String>> next, boolean autoRequest) {
        PermissionsHelp.askPermissionDialog(activity, CAMERA, "相机", "拍照", accepted::add, denied, foreverDenied, next, autoRequest);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    private static void tap(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        idle();
    }

    /** Answers the pending system prompt, which must ask for exactly this permission, and forgets it. */
    private void answer(String permission, boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(permission), Arrays.asList(names));
        shadowOf(activity).clearNextStartedActivities();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1}));
        idle();
    }

    @Test
    public void grantedPermissionReachesAcceptedAfterTheExplanation() {
        askCamera(denied::add, null, null, false);
        DialogFragment ask = dialog("PermissionAskDialog");
        assertEquals("相机权限使用说明", text(ask, R.id.name));
        assertEquals("用于拍照", text(ask, R.id.explain));
        assertNull("no request before the user accepts", shadowOf(activity).peekNextStartedActivityForResult());
        tap(ask, R.id.accepted);
        answer(CAMERA, true);
        assertEquals(1, accepted.size());
        assertTrue(denied.isEmpty());
        assertNull(dialog("PermissionAskDialog"));
    }

    @Test
    public void denyingTheExplanationClosesItWithoutARequest() {
        askCamera(denied::add, null, null, false);
        tap(dialog("PermissionAskDialog"), R.id.denied);
        assertNull(dialog("PermissionAskDialog"));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertTrue(accepted.isEmpty() && denied.isEmpty());
    }

    @Test
    public void refusalWithRationaleTakesTheDeniedPathOrShowsTheToast() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        askCamera(denied::add, null, null, true);
        // autoRequest: a button-less notice while the system prompt is already up.
        assertEquals(View.GONE, dialog("PermissionAskDialog").requireView().findViewById(R.id.btn_s).getVisibility());
        answer(CAMERA, false);
        assertEquals(1, denied.size());
        assertNull(dialog("PermissionAskDialog"));
        assertNull(ShadowToast.getTextOfLatestToast());

        askCamera(null, null, null, true);
        answer(CAMERA, false);
        assertEquals("拒绝相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(dialog("PermissionAskDialog"));
        assertTrue(accepted.isEmpty());
    }

    @Test
    public void chainOfTwoAsksBothThenAccepts() {
        List<Map<String, String>> next = new ArrayList<>(Arrays.asList(entry(AUDIO, "麦克风", "录音")));
        askCamera(denied::add, null, next, false);
        tap(dialog("PermissionAskDialog"), R.id.accepted);
        answer(CAMERA, true);
        assertTrue("accepted waits for the last permission", accepted.isEmpty());
        assertEquals("the first explanation is closed", 1, activity.getSupportFragmentManager().getFragments().size());
        DialogFragment second = dialog("PermissionAskDialog");
        assertEquals("麦克风权限使用说明", text(second, R.id.name));
        tap(second, R.id.accepted);
        answer(AUDIO, true);
        assertEquals(1, accepted.size());
        assertTrue(next.isEmpty() && denied.isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void foreverDeniedShowsTheDeniedDialogWhoseAcceptOpensSettings() {
        askCamera(denied::add, null, null, true);
        answer(CAMERA, false);
        assertTrue(denied.isEmpty());
        DialogFragment deniedDialog = dialog("PermissionDeniedDialog");
        assertEquals("开启相机权限", text(deniedDialog, R.id.name));
        assertEquals("你还没有开启相机权限，开启后即可拍照", text(deniedDialog, R.id.explain));
        tap(deniedDialog, R.id.accepted);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
        assertNull(dialog("PermissionDeniedDialog"));
    }

    @Test
    public void foreverDeniedCancelOpensNothingAndACallbackReplacesTheDialog() {
        askCamera(denied::add, null, null, true);
        answer(CAMERA, false);
        tap(dialog("PermissionDeniedDialog"), R.id.denied);
        assertNull(dialog("PermissionDeniedDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        List<PermissionResult> forever = new ArrayList<>();
        askCamera(denied::add, forever::add, null, true);
        answer(CAMERA, false);
        assertEquals(1, forever.size());
        assertNull(dialog("PermissionDeniedDialog"));
        assertNull(dialog("PermissionAskDialog"));
    }

    @Test
    public void findNeededPermissionsLeavesOutGrantedOnes() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        Map<String, String> audio = entry(AUDIO, "麦克风", "录音");
        Map<String, String> location = entry(Manifest.permission.ACCESS_FINE_LOCATION, "定位", "附近菜谱");
        List<Map<String, String>> all = Arrays.asList(audio, entry(CAMERA, "相机", "拍照"), location);
        assertEquals(Arrays.asList(audio, location), PermissionsHelp.findNeededPermissions(activity, all));
    }
}
