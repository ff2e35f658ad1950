/*
 * Exercises the recipe screens against the backend's seeded recipes. It covers the home banner,
 * list, search and paging; the shortcut lists; detail with step images and the history it records;
 * the filtered list; the member tab's payment flow; the collect and history tabs with row removal;
 * the category screen; and the policy pages. Most tests sign in a new user with a distinct code,
 * so collections and history start empty. Rows are read through the adapter count and through view
 * holders that are laid out, which the tall h3200dp window makes possible for a full page. until
 * moves the looper clock so that refreshes, animations and image loads progress while it waits.
 */
package com.wang.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynetro.app.liandongweilai.R;
import com.facebook.drawee.view.DraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wang.cookbook.activity.AgreementActivity;
import com.wang.cookbook.activity.CookBookDetailActivity;
import com.wang.cookbook.activity.CookBookMoreActivity;
import com.wang.cookbook.activity.CookClassifyActivity;
import com.wang.cookbook.activity.ImageDetailActivity;
import com.wang.cookbook.activity.MainActivity;
import com.wang.cookbook.activity.WebViewActivity;
import com.wang.cookbook.adapter.CookBookAdapter;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.until.Const;
import com.wang.cookbook.unit.CookBook;
import com.wang.cookbook.until.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The recipe screens, driven as a user drives them; the window is tall enough to lay out a page of rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3200dp")
public class RecipeTest extends AppTestBase {

    @Test
    public void homeShowsBannerAndListAndSearchesByTitle() throws Exception {
        // A code not used elsewhere gives a user with no collections or history.
        signInWeChat("rcp-home-search");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner counter reads position out of three and follows setCurrentItem to the third
        // page.
        assertEquals("1/3", text(main.findViewById(R.id.num_vp)));
        ((ViewPager) main.findViewById(R.id.home_vp)).setCurrentItem(2);
        assertEquals("3/3", text(main.findViewById(R.id.num_vp)));
        RecyclerView list = main.findViewById(R.id.list_lv);
        // The first page holds ten rows.
        until(() -> count(list) == 10);
        assertEquals("红烧肉", at(list, 0, R.id.name_tv));

        ((EditText) main.findViewById(R.id.search_edit)).setText("鸡");
        // Searching for "鸡" keeps the two recipes whose titles contain it, in list order.
        main.findViewById(R.id.search_bt).performClick();
        until(() -> count(list) == 2);
        assertEquals("宫保鸡丁", at(list, 0, R.id.name_tv));
        assertEquals("可乐鸡翅", at(list, 1, R.id.name_tv));
        main.findViewById(R.id.search_bt).performClick();
        // Checked with no waiting, so a reload started by the second click would show up as a
        // changed count only later. The count must still be two now.
        assertEquals("an unchanged title reloads nothing", 2, count(list));
    }

    @Test
    public void homePagesUntilTotalRefreshesAndCollects() throws Exception {
        signInWeChat("rcp-home-paging");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_lv);
        until(() -> count(list) == 10);
        pagesUntilTotal(main.findViewById(R.id.refreshLayout), list);

        // The label flips only after the server answers, so it is polled. The row is looked up
        // again because its holder may be rebound by the update.
        View collect = row(list, 1).findViewById(R.id.btn_s);
        assertEquals("收藏", text(collect));
        collect.performClick();
        until(() -> "取消收藏".equals(at(list, 1, R.id.btn_s)));
        row(list, 1).findViewById(R.id.btn_s).performClick();
        until(() -> "收藏".equals(at(list, 1, R.id.btn_s)));
    }

    @Test
    public void homeShortcutsOpenTheListWithoutPaging() throws Exception {
        signInWeChat("rcp-home-shortcuts");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_7, R.id.btn_8, R.id.btn_9}) {
            // Each shortcut opens the more list. next takes each intent off the queue, so the loop
            // can read the next one fresh.
            main.findViewById(id).performClick();
            CookBookMoreActivity more = next(main, CookBookMoreActivity.class);
            RecyclerView list = more.findViewById(R.id.list_lv);
            until(() -> count(list) == 10);
            SmartRefreshLayout layout = more.findViewById(R.id.refreshLayout);
            // Both calls return false, so neither paging nor pull-to-refresh can start on these
            // lists.
            assertFalse(layout.autoLoadMore());
            assertFalse(layout.autoRefresh());
        }
    }

    @Test
    public void tappingARowShowsTheRecipeItsImagesAndThenItsHistoryWhenSelectedAgain() throws Exception {
        signInWeChat("rcp-detail");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_3).performClick();
        // History loads under a loading dialog. Waiting for it to close shows that the empty
        // answer has arrived.
        RecyclerView history = shownList(main);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(history));
        main.findViewById(R.id.navigation_0).performClick();
        RecyclerView list = main.findViewById(R.id.list_lv);
        until(() -> count(list) == 10);
        // Row 2 of the home list is 宫保鸡丁, as the name check below confirms.
        row(list, 2).performClick();
        CookBookDetailActivity detail = next(main, CookBookDetailActivity.class);
        GridView grid = detail.findViewById(R.id.bz_gv);
        // The step grid has three children once the detail has loaded.
        until(() -> grid.getChildCount() == 3);
        assertEquals("宫保鸡丁", text(detail.findViewById(R.id.name_tv)));
        assertEquals("川菜 · 香辣", text(detail.findViewById(R.id.label_tv)));
        assertTrue(text(detail.findViewById(R.id.bz_tv)).startsWith("1. 鸡胸肉切丁"));
        // The detail's controller carries the relative image path, while the image screen shows
        // the same image with BASE_URL in front.
        assertTrue(shows(detail.findViewById(R.id.icon_iv), "img/r3.png"));
        assertTrue(shows(grid.getChildAt(1).findViewById(R.id.icon_iv), "img/r3b.png"));

        grid.getChildAt(1).findViewById(R.id.icon_iv).performClick();
        ImageDetailActivity image = next(detail, ImageDetailActivity.class);
        assertTrue(shows(image.findViewById(R.id.pic_iv), Const.BASE_URL + "img/r3b.png"));

        // Returning to history reloads it, and the detail visit has added one row.
        main.findViewById(R.id.navigation_3).performClick();
        until(() -> count(history) == 1);
        assertEquals("宫保鸡丁", at(history, 0, R.id.name_tv));
    }

    @Test
    public void moreFiltersByTheNameItIsGivenAndSearches() throws Exception {
        signInWeChat("rcp-more-name");
        // A "name" extra fills the search box and filters the list. 豆腐 matches one recipe.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookBookMoreActivity.class).putExtra("name", "豆腐");
        CookBookMoreActivity more = Robolectric.buildActivity(CookBookMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.list_lv);
        until(() -> count(list) == 1);
        assertEquals("豆腐", text(more.findViewById(R.id.search_edit)));
        assertEquals("麻婆豆腐", at(list, 0, R.id.name_tv));

        ((EditText) more.findViewById(R.id.search_edit)).setText("鱼");
        more.findViewById(R.id.search_bt).performClick();
        until(() -> count(list) == 2);
        assertEquals("鱼香肉丝", at(list, 0, R.id.name_tv));
        assertEquals("清蒸鲈鱼", at(list, 1, R.id.name_tv));
    }

    @Test
    public void morePagesUntilTotalAndCollects() throws Exception {
        signInWeChat("rcp-more-paging");
        // Opened without extras, the list is unfiltered and pages the same way as home.
        CookBookMoreActivity more = Robolectric.buildActivity(CookBookMoreActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.list_lv);
        until(() -> count(list) == 10);
        pagesUntilTotal(more.findViewById(R.id.refreshLayout), list);

        row(list, 0).findViewById(R.id.btn_s).performClick();
        until(() -> "取消收藏".equals(at(list, 0, R.id.btn_s)));
    }

    @Test
    public void memberTabOffersMembershipAndOpensItAfterAPaymentIsChosen() throws Exception {
        signInWeChat("rcp-member");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_1).performClick();
        View tab = shownFragment(main);
        // A new user is not a member: noopen shows and opened is hidden.
        assertTrue(tab.findViewById(R.id.noopen).isShown());
        assertFalse(tab.findViewById(R.id.opened).isShown());

        tab.findViewById(R.id.open_bt).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否花费￥100开通会员？", text(ask.findViewById(R.id.content_tv)));
        ask.findViewById(R.id.sure_bt).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        assertFalse(ask.isShowing());
        // Confirming without a payment choice toasts a prompt, keeps the dialog open and leaves
        // isVip false.
        payment.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isShowing());
        assertFalse(UIApplication.getInstance().getBooleanValue("isVip"));

        // Once the ll_alipay row is chosen, confirming closes the dialog, saves isVip, swaps the
        // tab to opened and loads its list.
        payment.findViewById(R.id.ll_alipay).performClick();
        payment.findViewById(R.id.btn_confirm).performClick();
        assertFalse(payment.isShowing());
        assertTrue(UIApplication.getInstance().getBooleanValue("isVip"));
        assertTrue(tab.findViewById(R.id.opened).isShown());
        RecyclerView list = tab.findViewById(R.id.list_lv);
        until(() -> count(list) == 10);
    }

    @Test
    public void collectTabListsOnlyCollectedAndUncollectRemovesRowsInTurn() throws Exception {
        signInWeChat("rcp-collect");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.list_lv);
        until(() -> count(home) == 10);
        // Rows are collected in the order 6, 4, 1. The collect tab then lists them in the order
        // checked below.
        for (int position : new int[]{6, 4, 1}) {
            row(home, position).findViewById(R.id.btn_s).performClick();
            until(() -> "取消收藏".equals(at(home, position, R.id.btn_s)));
        }
        main.findViewById(R.id.navigation_2).performClick();
        RecyclerView list = shownList(main);
        until(() -> count(list) == 3);
        assertEquals("番茄炒蛋", at(list, 0, R.id.name_tv));
        assertEquals("清蒸鲈鱼", at(list, 1, R.id.name_tv));
        assertEquals("可乐鸡翅", at(list, 2, R.id.name_tv));

        removeTopRowTwiceLeaving(list, R.id.btn_s, "可乐鸡翅", "is_s");

        // A refused uncollect keeps the row.
        call("POST", "api/User/cancelAccount", null, UIApplication.getInstance().getStrValue("token"));
        row(list, 0).findViewById(R.id.btn_s).performClick();
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("可乐鸡翅", at(list, 0, R.id.name_tv));
    }

    @Test
    public void historyTabListsOnlyViewedAndDeleteRemovesRowsInTurn() throws Exception {
        signInWeChat("rcp-history");
        String user = Tool.getUser().getId();
        for (String id : new String[]{"6", "11", "2"}) {
            // getRecipeInfo with a user_id records a view for that user, which seeds history
            // without opening screens.
            call("GET", "api/login/getRecipeInfo?id=" + id + "&user_id=" + user, null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_3).performClick();
        RecyclerView list = shownList(main);
        until(() -> count(list) == 3);
        assertEquals("番茄炒蛋", at(list, 0, R.id.name_tv));
        assertEquals("糖醋排骨", at(list, 1, R.id.name_tv));
        assertEquals("麻婆豆腐", at(list, 2, R.id.name_tv));

        removeTopRowTwiceLeaving(list, R.id.btn_d, "麻婆豆腐", "is_log");
    }

    @Test
    public void collectAndHistoryLoadEveryRowOnceAfterARemoval() throws Exception {
        signInWeChat("rcp-shift");
        String user = Tool.getUser().getId();
        // Collecting and viewing twelve recipes gives both tabs a first page of ten rows and a
        // second page of two.
        for (int id = 1; id <= 12; id++) {
            call("POST", "api/login/collect", "{\"id\":\"" + id + "\",\"user_id\":\"" + user + "\"}", null);
            call("GET", "api/login/getRecipeInfo?id=" + id + "&user_id=" + user, null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] tabs = {{R.id.navigation_2, R.id.btn_s}, {R.id.navigation_3, R.id.btn_d}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            // Each tab first shows the loading dialog with its tip text.
            assertEquals("正在加载数据", text(ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)));
            SmartRefreshLayout layout = shownFragment(main).findViewById(R.id.refreshLayout);
            RecyclerView list = shownList(main);
            until(() -> count(list) == 10);
            row(list, 0).findViewById(tab[1]).performClick();
            until(() -> count(list) == 9);
            // The server's pages moved up by one row: the next loads bring the two rows left, once each.
            for (int load = 0; load < 2 && count(list) < 11; load++) {
                assertTrue(layout.autoLoadMore());
                until(() -> layout.getState() == RefreshState.None);
            }
            // Eleven distinct ids, matched by eleven rows below, prove that no row came in twice
            // after the pages shifted.
            assertEquals(11, ((CookBookAdapter) list.getAdapter()).getDataList().stream().map(CookBook::getId).distinct().count());
            assertEquals(11, count(list));
            assertFalse("no load-more past the total", layout.autoLoadMore());
        }
    }

    /** Taps the top row's button on a three-row list twice; the screen and the backend keep one row. */
    private static void removeTopRowTwiceLeaving(RecyclerView list, int button, String last, String filter) throws Exception {
        // left counts 2 then 1, and is copied into rows because the lambda needs an effectively
        // final value.
        for (int left = 2; left > 0; left--) {
            int rows = left;
            row(list, 0).findViewById(button).performClick();
            until(() -> count(list) == rows);
        }
        assertEquals(last, at(list, 0, R.id.name_tv));
        // The list filter named by is_s or is_log, together with user_id, counts what is left on
        // the server, which must be one.
        assertEquals(1, call("GET", "api/login/getRecipeList?" + filter + "=1&user_id=" + Tool.getUser().getId(), null, null)
                .getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void categoriesSwitchTreesSelectItemsAndOpenTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookClassifyActivity.class);
        CookClassifyActivity classify = Robolectric.buildActivity(CookClassifyActivity.class, intent).setup().get();
        RecyclerView left = classify.findViewById(R.id.rvL), right = classify.findViewById(R.id.rvR);
        // The first tree shows three groups on the left and four items for its first group on the
        // right.
        until(() -> count(left) == 3 && count(right) == 4);
        assertEquals("肉类", at(left, 0, R.id.tv));

        // btn_2 switches to the second tree, whose first group has three items.
        classify.findViewById(R.id.btn_2).performClick();
        until(() -> count(right) == 3);
        assertEquals("菜系", at(left, 0, R.id.tv));

        // Selecting left row 1 reloads the right side and recolours both rows. The colours are
        // compared as ARGB ints.
        row(left, 1).findViewById(R.id.tv).performClick();
        until(() -> count(right) == 4);
        assertEquals(0xFFFF9B17, ((TextView) row(left, 1).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) row(left, 0).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals("清蒸", at(right, 1, R.id.tv));

        // Tapping a right item opens the more list filtered by it, which matches one recipe.
        row(right, 1).findViewById(R.id.tv).performClick();
        CookBookMoreActivity more = next(classify, CookBookMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.list_lv);
        until(() -> count(list) == 1);
        assertEquals("清蒸鲈鱼", at(list, 0, R.id.name_tv));

        // btn_1 brings the first tree back. btn_search opens the more list without a name extra,
        // so that list is unfiltered.
        classify.findViewById(R.id.btn_1).performClick();
        until(() -> count(right) == 4 && "肉类".equals(at(left, 0, R.id.tv)));
        classify.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(classify).getNextStartedActivity();
        assertEquals(CookBookMoreActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(search.hasExtra("name"));
    }

    @Test
    public void policyPagesLoadTheirHtml() throws Exception {
        // The type extra picks the page: 0 for the user agreement and 1 for privacy.
        WebViewActivity user = open(WebViewActivity.class, 0);
        assertEquals("用户协议", text(user.findViewById(R.id.titleTv)));
        until(() -> loaded(user) != null && loaded(user).data.contains("欢迎注册本应用"));
        // A tapped link that no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = (WebView) ((ViewGroup) user.findViewById(R.id.contentPanel)).getChildAt(0);
        // Returning true means the client handled the URL itself and the WebView must not load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("nosuchapp://open"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
        WebViewActivity privacy = open(WebViewActivity.class, 1);
        assertEquals("隐私协议", text(privacy.findViewById(R.id.titleTv)));
        until(() -> loaded(privacy) != null && loaded(privacy).data.contains("我们重视您的隐私"));

        // AgreementActivity with type 0 loads the same user agreement HTML into main_wb.
        AgreementActivity agreement = open(AgreementActivity.class, 0);
        ShadowWebView web = shadowOf((WebView) agreement.findViewById(R.id.main_wb));
        until(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("欢迎注册本应用"));
    }

    // ---------------------------------------------------------------- helpers

    /** Load-more appends the rest and stops at the total; refresh starts again at the first page. */
    private static void pagesUntilTotal(SmartRefreshLayout layout, RecyclerView list) {
        // The total is twelve, so one load-more reaches twelve rows and a further one is refused.
        // A refresh drops back to ten, and loading again reaches twelve, which shows that refresh
        // reset the paging.
        assertTrue(layout.autoLoadMore());
        until(() -> count(list) == 12 && layout.getState() == RefreshState.None);
        assertFalse("no load-more past the total", layout.autoLoadMore());
        assertTrue(layout.autoRefresh());
        until(() -> count(list) == 10 && layout.getState() == RefreshState.None);
        assertTrue(layout.autoLoadMore());
        until(() -> count(list) == 12 && layout.getState() == RefreshState.None);
    }

    private static <T extends Activity> T open(Class<T> type, int policy) {
        // The type extra selects which policy page the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", policy);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(WebViewActivity activity) {
        // The page's WebView is read as the first child of contentPanel.
        ViewGroup panel = activity.findViewById(R.id.contentPanel);
        return shadowOf((WebView) panel.getChildAt(0)).getLastLoadDataWithBaseURL();
    }

    /** Runs the main looper and moves its clock on, for answers, animations and frames. */
    private static void until(BooleanSupplier condition) {
        // Idling for 100 ms on every poll moves the clock on, which waitUntil's plain idle does
        // not do, so delayed tasks also run.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // isVisible needs the fragment added, not hidden and attached to a window, and the
            // first such fragment wins.
            if (fragment.isVisible()) return fragment.requireView();
        }
        throw new AssertionError("no tab shown");
    }

    private static RecyclerView shownList(MainActivity main) {
        return shownFragment(main).findViewById(R.id.list_lv);
    }

    private static int count(RecyclerView list) {
        // Counts adapter items, which can exceed the rows that are laid out.
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // A row that is not laid out gives no holder. The assertion names its position instead of
        // failing later on a null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " not laid out", holder != null);
        return holder.itemView;
    }

    /** The text of a view in a laid-out row, or null while the row is not there. */
    private static String at(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView.findViewById(id));
    }

    /** Whether a Fresco view was given the image. */
    private static boolean shows(View drawee, String image) {
        // Relies on the controller's text form containing the image URI. A missing controller
        // reads as "null" and matches nothing.
        return String.valueOf(((DraweeView<?>) drawee).getController()).contains(image);
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }
}
