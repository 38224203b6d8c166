/*
 * Robolectric tests of the CC entry screen that the home tab's CC tile opens, run against
 * BackendServer. They cover the ad header and couple list, the latest and most-collected orders,
 * the end-of-list toast, nearest order by phone position, and recovery from a failed load. Most
 * tests go through openCcEntry, which launches the app, taps the tile and builds the screen from
 * the intent the tap recorded. The row, items, list and pull helpers come from HomeTest. Loads
 * finish after the screen is built, so each check first waits with waitUntil.
 */
package net.velvovik.wed.home;

import static net.velvovik.wed.home.HomeTest.items;
import static net.velvovik.wed.home.HomeTest.list;
import static net.velvovik.wed.home.HomeTest.pull;
import static net.velvovik.wed.home.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.ccentry.CcEntryActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.huodong.RecommendedBcActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CcEntryTest extends AppTestBase {

    /** The CC entry page as the home tab's CC tile opens it. */
    static CcEntryActivity openCcEntry() {
        AisuoMainActivity main = launchApp();
        main.findViewById(R.id.hp_cc_entry_layout).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the tap has to come
        // right before it with no other start in between.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the screen's first load begins here.
        return Robolectric.buildActivity(CcEntryActivity.class, intent).setup().get();
    }

    /**
     * Fails with ClassCastException if the view with that id is not a TextView, and with
     * NullPointerException if the row has no such id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ccEntryShowsAdsAndCouplesAndOpensACouple() {
        CcEntryActivity cc = openCcEntry();
        ListView list = list(cc, R.id.cc_entry_list);
        // The list also holds header views, so items() is compared instead of the raw adapter
        // count.
        waitUntil("couples", () -> items(list) == 2);
        assertEquals(View.VISIBLE, cc.findViewById(R.id.cc_entry_header_viewpage_container).getVisibility());
        assertEquals(2, ((RadioGroup) cc.findViewById(R.id.cc_entry_header_indicator)).getChildCount());
        // The end-of-list toast is expected after the first load itself, not only after a pull.
        assertEquals("到底啦", ShadowToast.getTextOfLatestToast());

        View first = row(list, 0);
        assertEquals("小美", text(first, R.id.tv_cc_item_user_name));
        assertEquals("明年春天结婚", text(first, R.id.tv_cc_item_personal_sign));
        // Item positions count the header views first, so the first couple's position is the
        // header count, not 0.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent show = shadowOf(cc).getNextStartedActivity();
        assertEquals(CcShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("id"));

        ViewPager ads = (ViewPager) cc.findViewById(R.id.cc_entry_header_viewpage);
        // Child 1 is the second ad page the pager has laid out; its image opens
        // RecommendedBcActivity with that ad's id.
        ads.getChildAt(1).findViewById(R.id.imageviewTop).performClick();
        Intent ad = shadowOf(cc).getNextStartedActivity();
        assertEquals(RecommendedBcActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("5", ad.getStringExtra("id"));
    }

    @Test
    public void orderTabsReloadAndPullingPastTheEndKeepsTheList() {
        CcEntryActivity cc = openCcEntry();
        ListView list = list(cc, R.id.cc_entry_list);
        waitUntil("couples", () -> items(list) == 2);

        cc.findViewById(R.id.btn_cc_entry_header_latest).performClick();
        // The count stays 2 across reorders, so the wait keys on the first row's distance text; an
        // ending of 前 marks rows drawn for the latest order.
        waitUntil("latest first", () -> items(list) == 2 && text(row(list, 0), R.id.tv_cc_item_distance).endsWith("前"));
        assertEquals("小美", text(row(list, 0), R.id.tv_cc_item_user_name));

        cc.findViewById(R.id.btn_cc_entry_header_popularest).performClick();
        // An ending of 收藏 marks rows drawn in the collection-count format of the most-collected
        // order.
        waitUntil("by collections", () -> items(list) == 2 && text(row(list, 0), R.id.tv_cc_item_distance).endsWith("收藏"));
        assertEquals("0 收藏", text(row(list, 1), R.id.tv_cc_item_distance));

        // Clears the toast left by the first load so the wait below can only pass on a toast
        // raised by this pull.
        ShadowToast.reset();
        // Scrolls the last couple into sight so the upward drag happens at the list's end.
        row(list, 1);
        pull(cc.findViewById(R.id.cc_entry_list), -600);
        PullToRefreshListView ptr = (PullToRefreshListView) cc.findViewById(R.id.cc_entry_list);
        waitUntil("end of list", () -> "到底啦".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
        // Pulling past the end must neither drop nor duplicate rows.
        assertEquals(2, items(list));
    }

    /** The first name and distance of the CC list, nearest first, after a start as user 1 with the position setting given. */
    static String nearestAfterStart(String openGps) {
        // User 1 gets a token and the given openGps value before launch, so the app starts signed
        // in with that setting.
        User me = new User(RuntimeEnvironment.getApplication());
        me.setId("1");
        me.setToken("t");
        me.setOpenGps(openGps);
        AisuoMainActivity main = launchApp();
        // The CC screen is opened only after the start's position post ends, so its nearest order
        // works from what the start saved.
        waitUntil("position sent", () -> !main.isPost);
        main.findViewById(R.id.hp_cc_entry_layout).performClick();
        // The app is already launched, so the tile is tapped here instead of calling openCcEntry,
        // which would launch it again.
        CcEntryActivity cc = Robolectric.buildActivity(CcEntryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = list(cc, R.id.cc_entry_list);
        waitUntil("couples", () -> items(list) == 2);
        return text(row(list, 0), R.id.tv_cc_item_user_name) + " " + text(row(list, 0), R.id.tv_cc_item_distance);
    }

    @Test
    public void nearestUsesThePhoneLocationThatTheStartSaves() {
        // These properties give the phone position for the run. They are cleared in finally, and
        // MApplication.lat and lon are reset to 0, so no later test starts from this position.
        System.setProperty("baidu.location.lat", "23.1291");
        System.setProperty("baidu.location.lon", "113.2644");
        try {
            // the phone is in Guangzhou; 小美 (user 1) is on record in Beijing, 阿杰 in Shanghai
            assertEquals("阿杰 很遥远", nearestAfterStart("0"));
            // With "1" the phone position saved by the start becomes user 1's, so 小美 is at the
            // phone and shows 0.0 km.
            assertEquals("小美 0.0 km", nearestAfterStart("1"));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lon");
            MApplication.lat = 0;
            MApplication.lon = 0;
        }
    }

    @Test
    public void failedLoadShowsThePlaceholderAndAPullRetries() throws Exception {
        // Stopped before the screen opens so that its first load fails.
        BackendServer.stop();
        CcEntryActivity cc = openCcEntry();
        ListView list = list(cc, R.id.cc_entry_list);
        waitUntil("failed", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the header background placeholder shows and the list stays empty.
        assertEquals(View.VISIBLE, cc.findViewById(R.id.iv_cc_entry_header_bg).getVisibility());
        assertEquals(0, items(list));

        BackendServer.start();
        // An upward drag on the empty list starts the refresh that retries the load now that the
        // server is back.
        pull(cc.findViewById(R.id.cc_entry_list), -600);
        waitUntil("couples after retry", () -> items(list) == 2);
        // The refresh indicator has to be cleared once the retry succeeds.
        assertFalse(((PullToRefreshListView) cc.findViewById(R.id.cc_entry_list)).isRefreshing());
    }
}
