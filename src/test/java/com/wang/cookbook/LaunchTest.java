/*
 * Covers the first-run agreement dialog on the launcher screen. Accepting it saves the "agreement"
 * flag and moves to login after a delay. Declining finishes the screen and saves nothing. Once the
 * flag is set, a later launch shows no dialog and goes to login.
 */
package com.wang.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynetro.app.liandongweilai.R;
import com.wang.cookbook.activity.LaunchActivity;
import com.wang.cookbook.activity.LoginActivity;
import com.wang.cookbook.base.UIApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launch intent names LaunchActivity before building it with
        // that same intent.
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAcceptsTheAgreementAndOpensLogin() {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // yhxy_tv opens the user agreement, and type 0 in the extras selects it.
        dialog.findViewById(R.id.yhxy_tv).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        dialog.findViewById(R.id.sure_bt).performClick();
        assertTrue(UIApplication.getInstance().getBooleanValue("agreement"));
        // Login starts only after the delay, which two seconds of clock cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningClosesAndLaterLaunchesSkipTheDialog() {
        Activity declined = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(UIApplication.getInstance().getBooleanValue("agreement"));

        UIApplication.getInstance().saveValue("agreement", true);
        // Forgets the dialog from the declined launch, so a null latest dialog proves that this
        // launch made none.
        ShadowDialog.reset();
        Activity again = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, LoginActivity.class);
    }
}
