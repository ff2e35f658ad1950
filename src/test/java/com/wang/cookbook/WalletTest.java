/*
 * Drives the app's Me tab and wallet screens under Robolectric and checks what they show against
 * the HTTP backend, which the tests also query directly through call with the app's own token.
 * Each test signs in, opens MainActivity through meTab, then follows clicks into dialogs or the
 * next activity, and compares view text, toasts, saved media and server state. The field main
 * holds the last built MainActivity so closeMain can destroy it after every test. The helpers
 * text, toast and latestDialog read only the latest toast or dialog, so each assertion has to come
 * right after the click that produced it.
 */
package com.wang.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.androidx.widget.CalendarView;
import com.cynetro.app.liandongweilai.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wang.cookbook.activity.BagActivity;
import com.wang.cookbook.activity.CashActivity;
import com.wang.cookbook.activity.CashOverActivity;
import com.wang.cookbook.activity.ExchangeActivity;
import com.wang.cookbook.activity.MainActivity;
import com.wang.cookbook.adapter.BagAdapter;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.fragment.MeFragment;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.JoinDialog;
import com.wang.cookbook.widget.LinkDialog;
import com.wang.cookbook.widget.RoleDialog;
import com.wang.cookbook.widget.TimeDialog;
import com.wang.cookbook.widget.ZFBDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Robolectric only records an activity that another one starts and never launches it, so the tests
 * reach the next screen through next or by building it from the recorded intent.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestBase {

    /**
     * This value is computed once when the class loads, in year/month/day form with Chinese
     * suffixes, which is the form the tab's time_tv and the bag screen's date_tv are compared
     * against.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    /**
     * Set only by meTab, so it stays null in a test that never opens the main screen, and
     * closeMain checks for that.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.destroy(); // stops MeFragment's date timer
        }
    }

    /** The app's main screen with the Me tab selected; gives the tab's view. */
    private View meTab() {
        // setup() takes the activity through create, start and resume. Clicking navigation_4 then
        // selects the Me tab, and the search below fails with NoSuchElementException if no
        // MeFragment was added.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_4).performClick();
        return main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().requireView();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Only the newest toast is kept here, so a message shown before a later one can no longer
        // be checked.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void meTabShowsStoredUserAndDateAndReloadsOnRed() throws Exception {
        signInWeChat("wal-me-a");
        String idA = Tool.getUser().getId();
        String name = storeUserUnderOldName();
        View me = meTab();
        // Before the tab's own request answers, the views show the locally stored user, whose name
        // is "old".
        assertEquals("old", text(me, R.id.name_tv));
        assertEquals(idA, text(me, R.id.yhid_tv));
        assertEquals("1", text(me, R.id.qdid_tv));
        assertEquals("已领取0次", text(me, R.id.number_tv));
        assertTrue(((SimpleDraweeView) me.findViewById(R.id.head_iv)).getController().toString().contains(Tool.getUser().getAvatar()));
        // The date is filled in later by the tab's timer, not during setup, so the test waits for
        // it.
        waitUntil(() -> TODAY.equals(text(me, R.id.time_tv)));
        waitUntil(() -> name.equals(text(me, R.id.name_tv))); // the tab's own load has answered

        signInWeChat("wal-me-b"); // the server now answers for another account
        String idB = Tool.getUser().getId();
        // Signing in again does not refresh the tab by itself, so the first account's id is still
        // shown.
        assertEquals(idA, text(me, R.id.yhid_tv));
        me.findViewById(R.id.red_rl).performClick();
        waitUntil(() -> idB.equals(text(me, R.id.yhid_tv)));
        // A newly created WeChat account is named 微信用户 followed by its id.
        assertEquals("微信用户" + idB, text(me, R.id.name_tv));
    }

    @Test
    public void joinDialogShowsDownloadQrCodeAndSavesIt() throws Exception {
        signInWeChat("wal-join");
        meTab().findViewById(R.id.friend_rl).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof JoinDialog && dialog.isShowing());
        // The cast assumes the dialog set a Bitmap on num_iv. The decoded QR text must equal the
        // user's download link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.num_iv)).getDrawable()).getBitmap();
        assertEquals(Tool.getUser().getDownload(), decode(qr));
        dialog.findViewById(R.id.sure_bt).performClick();
        assertEquals("图片已保存到相册", toast());
        // Only MIME_TYPE is projected. moveToLast takes the last row in the provider's default
        // order, which here is the image the dialog just saved.
        try (Cursor saved = dialog.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(saved.moveToLast());
            assertEquals("image/png", saved.getString(0));
        }
    }

    /**
     * Builds a ZXing luminance source from the bitmap's ARGB pixels and decodes it as a QR code.
     * The decode throws, failing the test, when no code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // RGBLuminanceSource ignores alpha, so a transparent pixel such as 0x00000000 would
            // read as black. Its alpha is 0x00000000 >>> 24 = 0, which is below 128, so it becomes
            // white. Opaque black 0xFF000000 gives 255 and is kept. The unsigned shift matters,
            // because >> would give a negative alpha for 0xFF.
            pixels[i] = (pixels[i] >>> 24) < 128 ? 0xFFFFFFFF : pixels[i]; // transparent shows as white
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void linkDialogShowsHelpWeChat() throws Exception {
        signInWeChat("wal-link");
        meTab().findViewById(R.id.link_rl).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof LinkDialog);
        // content_tv shows the help WeChat id taken from the user's config.
        assertEquals("cookbook_kefu", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        dialog.findViewById(R.id.sure_bt).performClick();
        assertFalse(dialog.isShowing());
    }

    private CashActivity openCash() {
        meTab().findViewById(R.id.bag_bt).performClick();
        // Takes the CashActivity that the bag_bt click on the Me tab started.
        return next(main.get(), CashActivity.class);
    }

    private static void pickAmount(CashActivity cash, int index) {
        GridView grid = cash.findViewById(R.id.menu_gv);
        // getChildAt needs the grid's children to exist already. Idling the main looper afterwards
        // runs the tasks the click posted, so the selection is applied before the next assertion.
        grid.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawToAlipayOpensCashOver() throws Exception {
        signIn("test", "test123");
        // The server's numbers are read before acting, so the expected balance is what the server
        // holds, not what the app cached.
        JSONObject before = call("GET", "api/User/getUserInfo", null, token()).getJSONObject("data");
        CashActivity cash = openCash();
        assertEquals(before.getString("balance"), text(cash, R.id.money_tv));
        assertEquals(before.getString("gold"), text(cash, R.id.gold_tv));
        GridView grid = cash.findViewById(R.id.menu_gv);
        assertEquals(6, grid.getAdapter().getCount());
        pickAmount(cash, 1);
        // Index 1 of the six amounts is the 2.0元 entry, which is why the balance must drop by
        // exactly 2.
        assertEquals("2.0元", ((TextView) grid.getChildAt(1).findViewById(R.id.money_tv)).getText().toString());

        // type_rl opens the payment-type dialog and zfb_rl opens the Alipay form on top of it.
        // Confirming the form closes it, and confirming the type dialog copies the account number
        // onto the cash screen.
        cash.findViewById(R.id.type_rl).performClick();
        Dialog type = latestDialog();
        type.findViewById(R.id.zfb_rl).performClick();
        Dialog zfb = latestDialog();
        ((EditText) zfb.findViewById(R.id.name_tv)).setText("张三");
        ((EditText) zfb.findViewById(R.id.number_tv)).setText("13800000000");
        zfb.findViewById(R.id.sure_bt).performClick();
        assertFalse(zfb.isShowing());
        type.findViewById(R.id.sure_bt).performClick();
        assertEquals("13800000000", text(cash, R.id.zfb_tv));

        cash.findViewById(R.id.sure_bt).performClick();
        waitUntil(cash::isFinishing);
        assertEquals("提现成功！", toast());
        CashOverActivity over = next(cash, CashOverActivity.class);
        assertEquals("￥2.0", text(over, R.id.money_tv));
        assertEquals(View.VISIBLE, over.findViewById(R.id.zfb_rl).getVisibility());
        assertEquals("13800000000", text(over, R.id.zfb_tv));
        BigDecimal after = call("GET", "api/User/getUserInfo", null, token()).getJSONObject("data").getBigDecimal("balance");
        // BigDecimal.equals also compares scale. subtract keeps the larger scale of its operands,
        // so a two-decimal balance such as 10.00 minus 2 gives 8.00, which matches a two-decimal
        // reply.
        assertEquals(before.getBigDecimal("balance").subtract(new BigDecimal("2")), after);
    }

    private static String token() {
        // This is the token the app stored at sign-in, so direct calls act as the same user the
        // screens show.
        return UIApplication.getInstance().getStrValue("token");
    }

    @Test
    public void withdrawRefusesMissingAmountEmptyAlipayFieldsAndOverdraft() throws Exception {
        signInWeChat("wal-poor");
        CashActivity cash = openCash();
        // With no amount picked, the screen refuses locally and shows a toast.
        cash.findViewById(R.id.sure_bt).performClick();
        assertEquals("请选择提现金额！", toast());

        cash.findViewById(R.id.type_rl).performClick();
        latestDialog().findViewById(R.id.zfb_rl).performClick();
        Dialog zfb = latestDialog();
        assertTrue(zfb instanceof ZFBDialog);
        // The Alipay form checks the name first and then the account, and it stays open while
        // either is empty.
        zfb.findViewById(R.id.sure_bt).performClick();
        assertEquals("请输入支付宝账号姓名", toast());
        ((EditText) zfb.findViewById(R.id.name_tv)).setText("张三");
        zfb.findViewById(R.id.sure_bt).performClick();
        assertEquals("请输入支付宝账号", toast());
        assertTrue(zfb.isShowing());
        // close_iv dismisses the form without saving anything.
        zfb.findViewById(R.id.close_iv).performClick();

        pickAmount(cash, 0);
        cash.findViewById(R.id.sure_bt).performClick();
        // The fresh account cannot cover even the smallest amount, so the server refuses. The
        // activity must then neither finish nor start another screen.
        waitUntil(() -> "余额不足".equals(toast()));
        assertFalse(cash.isFinishing());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }

    @Test
    public void exchangeConvertsGoldAndCashShowsNewBalance() throws Exception {
        signIn("test", "test123");
        CashActivity cash = openCash();
        JSONObject before = call("GET", "api/User/getUserInfo", null, token()).getJSONObject("data");
        int gold = before.getIntValue("gold"), rate = before.getIntValue("convert_b");
        cash.findViewById(R.id.dh_bt).performClick();
        // getNextStartedActivity consumes the recorded intent, and the same intent is reused below
        // so that receiveResult matches the original request.
        Intent request = shadowOf(cash).getNextStartedActivity();
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, request).setup().get();
        assertEquals(String.valueOf(gold), text(exchange, R.id.gold_tv));
        exchange.findViewById(R.id.sure_bt).performClick();
        waitUntil(exchange::isFinishing);
        assertEquals("兑换成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

        // Delivers RESULT_OK to the cash screen as if ExchangeActivity had returned, which makes
        // it reload the balance.
        shadowOf(cash).receiveResult(request, Activity.RESULT_OK, null);
        // Gold converts in whole units using integer division. With gold 1250 and rate 500, 1250 /
        // 500 = 2 yuan is added and 1250 % 500 = 250 gold stays. Adding the scale-0 value 2 to
        // 3.50 gives 5.50.
        String balance = before.getBigDecimal("balance").add(BigDecimal.valueOf(gold / rate)).toPlainString();
        waitUntil(() -> balance.equals(text(cash, R.id.money_tv)));
        assertEquals(String.valueOf(gold % rate), text(cash, R.id.gold_tv));
    }

    private BagActivity openBag() {
        meTab().findViewById(R.id.bag_rl).performClick();
        return next(main.get(), BagActivity.class);
    }

    private static BagAdapter rows(BagActivity bag) {
        return (BagAdapter) ((RecyclerView) bag.findViewById(R.id.list_lv)).getAdapter();
    }

    @Test
    public void balanceLogShowsBalanceRateDateAndPages() throws Exception {
        signIn("test", "test123");
        int total = call("POST", "api/MemberCreditLogs/getMoneyLogList", "{}", token()).getJSONObject("data").getIntValue("total");
        // Adds 0.3 withdrawals until the log has at least 16 rows, one more than a page of 15, so
        // loading more must bring a second page. For example, 10 rows need 6 withdrawals. When
        // there are already 16 or more, none is added and all equals total.
        for (int i = total; i < 16; i++) {
            call("POST", "api/member_apply_cash/setApply", "{\"num\":\"0.3\",\"pay_type\":\"2\"}", token());
        }
        int all = Math.max(total, 16);
        signIn("test", "test123"); // stores the user with the balance now left
        BagActivity bag = openBag();
        assertEquals(Tool.getUser().getBalance(), text(bag, R.id.money_tv));
        assertEquals("500=1元", text(bag, R.id.ye_tv));
        assertEquals(TODAY, text(bag, R.id.date_tv));
        // The first page holds 15 rows.
        waitUntil(() -> rows(bag).getDataList().size() == 15);
        ((RefreshLayout) bag.findViewById(R.id.refreshLayout)).autoLoadMore(); // the pull-up gesture
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 100 ms, so the refresh layout's
            // animation gets to trigger its load-more callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // runs the gesture's animation
            return rows(bag).getDataList().size() == all;
        });
    }

    @Test
    public void dateRangeFiltersTheLogAndDeleteClearsIt() throws Exception {
        signIn("demo", "123456");
        BagActivity bag = openBag();
        // The demo account's log holds 4 rows in total.
        waitUntil(() -> rows(bag).getDataList().size() == 4);

        bag.findViewById(R.id.time_rl).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof TimeDialog);
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        LocalDate today = LocalDate.now();
        // The start day is tapped first and the end day second. The returned month is passed on so
        // the second tap pages from the month actually shown.
        YearMonth shown = tapDay(calendar, YearMonth.now(), today.minusDays(20));
        tapDay(calendar, shown, today.minusDays(10));
        dialog.findViewById(R.id.sure_bt).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> rows(bag).getDataList().size() == 2);
        // The first ten characters of create_time are its yyyy-MM-dd day, which is the same form
        // LocalDate.toString gives.
        List<String> days = rows(bag).getDataList().stream().map(b -> b.getCreate_time().substring(0, 10)).collect(Collectors.toList());
        // Only the rows dated 11 and 19 days ago fall between the chosen days, and the list shows
        // them newest first.
        assertEquals(List.of(today.minusDays(11).toString(), today.minusDays(19).toString()), days);

        bag.findViewById(R.id.time_rl).performClick();
        // The same dialog instance is shown again, not a new one.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_bt).performClick();
        assertFalse(dialog.isShowing());
        // Cancel drops the range, so the full list of 4 rows returns.
        waitUntil(() -> rows(bag).getDataList().size() == 4);
    }

    /** Taps a day of the calendar stand-in, paging months from the one shown; gives the month then shown. */
    private static YearMonth tapDay(CalendarView calendar, YearMonth shown, LocalDate day) {
        // Laying the view out at 700x700 makes every row and column 100 px wide, which is the grid
        // tap assumes: row 0 holds the month arrows and weeks start at row 1.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        YearMonth target = YearMonth.from(day);
        // n is positive when the target month lies before the shown one, so the left arrow at
        // column 0 is tapped n times. Otherwise the right arrow at column 6 is tapped. For
        // example, going from March back to January gives n = 2 and two left taps.
        for (long n = ChronoUnit.MONTHS.between(target, shown); n != 0; n += n > 0 ? -1 : 1) {
            tap(calendar, n > 0 ? 0 : 6, 0);
        }
        // getDayOfWeek().getValue() % 7 puts Sunday in column 0. For a month starting on Wednesday
        // (3), day 15 lands in cell 3 + 14 = 17, which is column 3 and row 17 / 7 + 1 = 3.
        int cell = target.atDay(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        tap(calendar, cell % 7, cell / 7 + 1);
        return target;
    }

    private static void tap(View view, int col, int row) {
        // Aims at the centre of a 100 px cell, so column 2, row 1 gives (250, 150).
        float x = col * 100 + 50, y = row * 100 + 50;
        // A down and an up at the same point and time count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void roleDialogShowsUserPolicy() throws Exception {
        signIn("demo", "123456");
        BagActivity bag = openBag();
        bag.findViewById(R.id.toolbar_right_tv).performClick();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof RoleDialog);
        WebView web = dialog.findViewById(R.id.main_wb);
        // The policy text is loaded into the WebView after a request, so the test waits until
        // loadDataWithBaseURL has been called.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        dialog.findViewById(R.id.sure_bt).performClick();
        assertFalse(dialog.isShowing());
    }
}
