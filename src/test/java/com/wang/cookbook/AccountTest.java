/*
 * Drives the account flows through the real screens under Robolectric, against the backend that
 * runs in the same JVM. It covers the agreement gate, account and WeChat sign-in, auto-login from
 * a stored token, the five bottom tabs, back-to-exit, About, settings with cache clearing and
 * logout, and account cancellation. Each test either walks from screen to screen by clicking views
 * and building the started activity with next or awaitNext, or seeds a signed-in state with signIn
 * or signInWeChat and opens a screen directly. The stored "token" and "user" values in
 * UIApplication are the state that the screens read and the assertions check. Server answers
 * arrive on the main looper, so any step after a request waits before it asserts.
 */
package com.wang.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynetro.app.liandongweilai.BuildConfig;
import com.cynetro.app.liandongweilai.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wang.cookbook.activity.AboutActivity;
import com.wang.cookbook.activity.LaunchActivity;
import com.wang.cookbook.activity.LoginActivity;
import com.wang.cookbook.activity.LoginOtherActivity;
import com.wang.cookbook.activity.MainActivity;
import com.wang.cookbook.activity.ResetActivity;
import com.wang.cookbook.activity.SetActivity;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.fragment.CollectFragment;
import com.wang.cookbook.fragment.HistoryFragment;
import com.wang.cookbook.fragment.HomeFragment;
import com.wang.cookbook.fragment.MainFragment;
import com.wang.cookbook.fragment.MeFragment;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * Toast text that the login screen shows when an action is tried before xy_cb is checked. It
     * is compared verbatim, so it must match the app's text character for character.
     */
    private static final String GATE = "请先阅读并同意《用户协议》和《隐私协议》";

    /**
     * Reads a value saved through UIApplication. Callers call isEmpty on the result and compare it
     * with "", so a cleared key is expected to read back as "" rather than null.
     */
    private static String stored(String key) {
        return UIApplication.getInstance().getStrValue(key);
    }

    /**
     * Builds an activity through create, start, resume and visible in one call. No intent from an
     * earlier screen is involved, so a screen opened this way gets no extras.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits (Volley answers on the main looper) for the screen to start another, and builds it. */
    private static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        // peek leaves the intent queued, so next can take it afterwards and check its class.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** The one tab fragment on show. */
    private static Fragment shown(MainActivity main) {
        // Fails as soon as a second fragment that is not hidden turns up, so a tab switch that
        // leaves the old tab showing is caught. Null comes back when every fragment is hidden.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static View meTab(MainActivity main) {
        // navigation_4 is the tab that eachTabShowsItsFragmentAndIsRefreshed maps to MeFragment.
        // The returned view is where the Me tab's name and buttons are looked up.
        main.findViewById(R.id.navigation_4).performClick();
        return shown(main).requireView();
    }

    private static void answer(int button) {
        // Only the latest AlertDialog is checked. Its message must be the logout confirmation
        // before the given button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请问是否确认要退出当前账号？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling after the click lets the button's handler finish its clearing, finishing and
        // starting before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserAcceptsAgreementAndLogsInToHomeTab() {
        // A fresh install shows the agreement dialog on launch, and its sure_bt accepts it.
        Activity launch = open(LaunchActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
        // The launch screen moves on to login only after a delay, so the clock is moved on two
        // seconds before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = next(launch, LoginActivity.class);

        // bottom_ll opens the agreement dialog. Confirming it both closes the dialog and checks
        // xy_cb, which is what lets yk_ll go on.
        login.findViewById(R.id.bottom_ll).performClick();
        Dialog agree = ShadowDialog.getLatestDialog();
        agree.findViewById(R.id.sure_bt).performClick();
        assertFalse(agree.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.xy_cb)).isChecked());
        // yk_ll leads to account login and finishes the login screen behind it.
        login.findViewById(R.id.yk_ll).performClick();
        assertTrue(login.isFinishing());
        LoginOtherActivity other = next(login, LoginOtherActivity.class);

        ((EditText) other.findViewById(R.id.userName_et)).setText("demo");
        ((EditText) other.findViewById(R.id.pwd_et)).setText("123456");
        // The login request goes to the backend. awaitNext keeps idling the looper until its
        // answer has started MainActivity.
        other.findViewById(R.id.login_bt).performClick();
        MainActivity main = awaitNext(other, MainActivity.class);
        assertTrue(other.isFinishing());
        // "demo" with "123456" is a seeded account. Success stores a token and a user whose name
        // is checked, and Home is the tab shown first.
        assertFalse(stored("token").isEmpty());
        assertEquals("小王", Tool.getUser().getName());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void loginScreenGatesOnTheAgreementBoxAndWeChatNeedsTheApp() {
        LoginActivity login = open(LoginActivity.class);
        View wx = login.findViewById(R.id.wx_ll);
        CheckBox box = login.findViewById(R.id.xy_cb);
        // wx_ll starts GONE, but performClick still runs its listener, which is how the WeChat
        // branch is reached here.
        assertEquals(View.GONE, wx.getVisibility());

        login.findViewById(R.id.yk_ll).performClick();
        assertEquals(GATE, ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast makes the second GATE match come from the wx_ll click and
        // not from the yk_ll one.
        ShadowToast.reset();
        wx.performClick();
        assertEquals(GATE, ShadowToast.getTextOfLatestToast());
        // Neither gated action may have started a screen or finished the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.bottom_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt).performClick();
        assertTrue(box.isChecked());
        // With the box checked, the WeChat branch goes on. With no WeChat app in the Robolectric
        // environment, it toasts that it is not installed.
        wx.performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // With the box already checked, another tap on bottom_ll unchecks it and needs no
        // confirmation.
        login.findViewById(R.id.bottom_ll).performClick();
        assertFalse(box.isChecked());
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongPassword() {
        LoginOtherActivity other = open(LoginOtherActivity.class);
        EditText name = other.findViewById(R.id.userName_et);
        EditText password = other.findViewById(R.id.pwd_et);
        View button = other.findViewById(R.id.login_bt);
        // An empty name with a password given triggers the account prompt first.
        password.setText("123456");
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        name.setText("demo");
        // A single space counts as an empty password, so the input is trimmed before the check.
        password.setText(" ");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a loading dialog, and that is taken as proof that no request went
        // out.
        assertNull("a request was sent", ShadowDialog.getLatestDialog());

        // "wrong" does reach the backend. Its error message is shown as a toast once the answer
        // arrives, and nothing is stored or started.
        password.setText("wrong");
        button.performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", stored("token"));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }

    @Test
    public void weChatAuthCodeSignsInThroughTheLoginScreen() {
        // The login screen is built before the auth answer is delivered, because it is the login
        // screen that goes on to start MainActivity, as awaitNext checks below.
        LoginActivity login = open(LoginActivity.class);
        WXEntryActivity entry = open(WXEntryActivity.class);
        // A hand-built successful response carries an unseen code, so the backend signs in a new
        // user.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "acct-wx";
        // The entry screen finishes itself once it has passed the response on.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        MainActivity main = awaitNext(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(Tool.getUser().getName().startsWith("微信用户"));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void autoLoginOpensMainButAnUnknownTokenClearsTheUser() throws Exception {
        // Seeding token and user first makes the login screen find a stored token and check it
        // instead of waiting for input.
        signInWeChat("acct-auto");
        LoginActivity known = open(LoginActivity.class);
        // The check starts after a short delay under a loading dialog. One second of clock starts
        // it, and the dialog is captured before the answer comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog loading = ShadowDialog.getLatestDialog();
        awaitNext(known, MainActivity.class);
        assertTrue(known.isFinishing());
        assertFalse("the loading dialog is closed", loading.isShowing());

        // The backend does not know this token. The check fails, the stored user and token are
        // cleared, and a new LoginActivity is started with a sign-in prompt, while the stale
        // screen stays open.
        UIApplication.getInstance().saveValue("token", "acct-no-such-token");
        LoginActivity stale = open(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("user") + stored("token"));
        assertFalse(stale.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndIsRefreshed() throws Exception {
        signInWeChat("acct-tabs");
        // The stored name now differs from the server's, so the final wait proves that the Me tab
        // reloaded the user rather than showing the stored copy.
        String name = storeUserUnderOldName();
        MainActivity main = open(MainActivity.class);
        int[] ids = {R.id.navigation_0, R.id.navigation_1, R.id.navigation_2, R.id.navigation_3, R.id.navigation_4};
        int[] titles = {R.string.title_0, R.string.title_1, R.string.title_2, R.string.title_3, R.string.title_4};
        Class<?>[] types = {HomeFragment.class, MainFragment.class, CollectFragment.class,
                HistoryFragment.class, MeFragment.class};
        // Home is shown first, so starting at tab 1 and ending on 0 makes every click a real
        // switch, including the return to Home.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            TextView tab = main.findViewById(ids[i]);
            // Each tab button's label must equal its title string.
            assertEquals(main.getString(titles[i]), tab.getText().toString());
            tab.performClick();
            assertEquals(types[i], shown(main).getClass());
        }
        TextView shownName = meTab(main).findViewById(R.id.name_tv);
        waitUntil(() -> name.equals(shownName.getText().toString()));
    }

    @Test
    public void backTwiceClosesEveryScreen() throws Exception {
        signInWeChat("acct-back");
        MainActivity main = open(MainActivity.class);
        // About is opened so that the exit can be seen to close a screen other than main.
        Activity about = open(AboutActivity.class);
        // The first back only warns with a toast. The second finishes main and the open About
        // screen too.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutFromMeShowsNameAndVersion() throws Exception {
        signInWeChat("acct-about");
        MainActivity main = open(MainActivity.class);
        meTab(main).findViewById(R.id.about_rl).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        // About shows the app name, and then the build's version name after the "版本 " prefix.
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("版本 " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.content_tv)).getText().toString());
        about.findViewById(R.id.toolbar_left_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsClearCacheAndLogoutFromSettingsAndFromMe() throws Exception {
        signInWeChat("acct-logout");
        // isVip is set so that logout can be seen to clear it as well.
        UIApplication.getInstance().saveValue("isVip", true);
        SetActivity set = open(SetActivity.class);
        // yh_rl asks before clearing the cache. Confirming closes the dialog and toasts success.
        set.findViewById(R.id.yh_rl).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("是否一键清理缓存", ((TextView) clear.findViewById(R.id.content_tv)).getText().toString());
        clear.findViewById(R.id.sure_bt).performClick();
        assertFalse(clear.isShowing());
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.next_bt).performClick();
        // The negative button leaves the sign-in untouched. The positive one clears token, user
        // and isVip, finishes settings and starts login.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(stored("token").isEmpty());
        set.findViewById(R.id.next_bt).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored("token") + stored("user"));
        assertFalse(UIApplication.getInstance().getBooleanValue("isVip"));
        assertTrue(set.isFinishing());
        next(set, LoginActivity.class);

        // The same account signs in again for the logout path from the Me tab.
        signInWeChat("acct-logout");
        String name = storeUserUnderOldName();
        MainActivity main = open(MainActivity.class);
        View me = meTab(main);
        TextView shownName = me.findViewById(R.id.name_tv);
        waitUntil(() -> name.equals(shownName.getText().toString())); // the tab's own load has answered
        // Me's next_bt leads to the same confirmation dialog that settings uses.
        me.findViewById(R.id.next_bt).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored("token") + stored("user"));
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);

        // The next request goes without the old token.
        String[] answer = new String[1];
        // A raw request through the app's Volley client after logout. Whichever failure callback
        // fires records the message, and the backend asks for sign-in because no token is sent.
        VolleyClient.getInstance().get(main, "api/User/getUserInfo", null, new HttpCallBack() {
            public void onSuccess(HttpResult result) { answer[0] = "signed in"; }
            public void onFailure(HttpResult result) { answer[0] = result.getMsg(); }
            public void onFailure(String error) { answer[0] = error; }
        });
        waitUntil(() -> answer[0] != null);
        assertEquals("请先登录", answer[0]);
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() throws Exception {
        // lisi with 654321 is a seeded account, so its cancellation can be checked against a real
        // password.
        signIn("lisi", "654321");
        SetActivity set = open(SetActivity.class);
        // ys_rl opens the reset screen. It shows a notice dialog whose HTML is loaded into main_wb
        // asynchronously, hence the wait.
        set.findViewById(R.id.ys_rl).performClick();
        ResetActivity reset = next(set, ResetActivity.class);

        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(R.id.main_wb);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("注销账号后"));
        // Confirming the notice brings up a second confirm. Confirming that one cancels the
        // account on the backend, finishes settings and reset, and opens login.
        notice.findViewById(R.id.sure_bt).performClick();
        assertFalse(notice.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销账号将清除所有关联数据您是否确认要注销?",
                ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        confirm.findViewById(R.id.sure_bt).performClick();

        awaitNext(reset, LoginActivity.class);
        assertTrue(set.isFinishing() && reset.isFinishing());
        assertEquals("", stored("token") + stored("user"));
        // The backend now refuses the same credentials with the ordinary wrong-password message.
        assertEquals("账号或密码错误", call("POST", "api/Login/accountLogin",
                "{\"name\":\"lisi\",\"password\":\"654321\"}", null).getString("msg"));
    }
}
