/*
 * Robolectric tests of the home tab, run against BackendServer: the ad pager, the material tiles,
 * the CC tile and the BC list, what each of them opens, and how the tab behaves when loading
 * fails. CcEntryTest also uses the static helpers list, items, row and pull. list unwraps a
 * pull-to-refresh list, and items counts its data rows without header and footer views. row
 * scrolls a row into sight before returning its view, and pull drives a drag gesture through raw
 * touch events. Started intents are read back from the activity's Robolectric shadow, one per
 * call, in the order they were started.
 */
package net.velvovik.wed.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccentry.CcEntryActivity;
import net.velvovik.wed.activity.huodong.HuoDongActivity;
import net.velvovik.wed.activity.huodong.RecommendedBcActivity;
import net.velvovik.wed.activity.huodong.TodayHuoDongActivity;
import net.velvovik.wed.activity.sucai.MaterialActivity;
import net.velvovik.wed.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    static ListView list(Activity a, int id) {
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper; the cast
        // fails if the id names any other view type.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static int items(ListView list) {
        // Once header or footer views are added, the adapter count includes them, so they are
        // subtracted: 1 header, 0 footers and a count of 5 give 4. A null adapter means nothing
        // has loaded yet and counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The home tab once its ads, material tiles and BC list have come in. */
    static ListView loadedHome(AisuoMainActivity main) {
        ListView list = list(main, R.id.listView);
        // Waits for all three parts together, because one part being shown says nothing about the
        // others.
        waitUntil("home loaded", () -> items(list) > 0 && main.findViewById(R.id.relativeLayout1).getVisibility() == View.VISIBLE
                && ((RadioGroup) main.findViewById(R.id.hp_list_header_indicator)).getChildCount() > 0);
        return list;
    }

    /** The row view of list item i, scrolled into sight as a person would. */
    static View row(ListView list, int i) {
        // Positions count header views first, so data item i sits at header count + i.
        int pos = list.getHeaderViewsCount() + i;
        list.setSelection(pos);
        // setSelection takes effect on a later layout pass, so the row is waited for rather than
        // read at once.
        waitUntil("row " + i, () -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
        // Child views exist only for visible rows and are indexed from the first visible position:
        // with pos 4 and first visible position 2, this returns child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** A finger drag over a pull-to-refresh list: dy > 0 pulls down at its top, dy < 0 pulls up at its end. */
    static void pull(View ptr, float dy) {
        // Every event shares down time t, so the view treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each add a tenth of dy: with dy 600 the finger goes to y+60, y+120
        // and so on up to y+600, then lifts there at 120 ms.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static String started(Activity a) {
        // Takes the next recorded start off the queue; null means the tap started nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsAdsTilesAndShowsAndOpensThem() {
        AisuoMainActivity main = launchApp();
        ListView list = loadedHome(main);
        // Three indicator buttons, one per ad page.
        assertEquals(3, ((RadioGroup) main.findViewById(R.id.hp_list_header_indicator)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayout3).getVisibility());

        ((ViewPager) main.findViewById(R.id.viewpage_pictures)).getChildAt(0).findViewById(R.id.imageviewTop).performClick();
        assertEquals(HuoDongActivity.class.getName(), started(main));

        // This tap relies on the second tile being visible, as checked above.
        main.findViewById(R.id.relativeLayout2).performClick();
        Intent material = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialActivity.class.getName(), material.getComponent().getClassName());
        // The tile's material id and name travel as the extras sucaiId1 and sucaiName.
        assertEquals("2", material.getStringExtra("sucaiId1"));
        assertEquals("场景布置", material.getStringExtra("sucaiName"));

        main.findViewById(R.id.hp_cc_entry_layout).performClick();
        assertEquals(CcEntryActivity.class.getName(), started(main));

        // the BCs in the stand-in's show order: 光影摄影, 花语婚庆, 美妆小丽, 喜车行
        assertEquals(4, items(list));
        View first = row(list, 0);
        assertEquals("摄影师", ((TextView) first.findViewById(R.id.tvbcjobname)).getText().toString());
        // The tap goes to the show area inside the row, not to the row itself, and opens that BC's
        // show with its id.
        first.findViewById(R.id.homepage_relativeLayout_bcshow_new).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("3", show.getStringExtra("id"));
    }

    @Test
    public void closedShowIsNotOpened() {
        AisuoMainActivity main = launchApp();
        ListView list = loadedHome(main);
        View closed = row(list, 3);
        assertEquals(" · 喜车行", ((TextView) closed.findViewById(R.id.tvbcfullname)).getText().toString());
        closed.findViewById(R.id.homepage_relativeLayout_bcshow_new).performClick();
        // A closed show starts nothing and only raises the unopenshow toast.
        assertNull(started(main));
        assertEquals(main.getString(R.string.unopenshow), ShadowToast.getTextOfLatestToast());
        // 花语婚庆's row (策划师), recycled for 喜车行, who has no job
        View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 3, row(list, 1), list);
        // The adapter has to set the job text to empty for a BC without a job; otherwise the
        // recycled row would keep showing 策划师.
        assertEquals("", ((TextView) reused.findViewById(R.id.tvbcjobname)).getText().toString());
    }

    @Test
    public void eachAdKindOpensItsPage() {
        AisuoMainActivity main = launchApp();
        loadedHome(main);
        ViewPager ads = (ViewPager) main.findViewById(R.id.viewpage_pictures);
        // ViewPager keeps one page on each side of the current one by default, so moving to page 1
        // lays out all three ads.
        ads.setCurrentItem(1);
        waitUntil("three ad pages", () -> ads.getChildCount() == 3);
        Map<String, Intent> opened = new HashMap<>();
        // Pages are clicked by child index and the intents are keyed by class name, so the order
        // of pages among the children does not matter. Three distinct screens are expected,
        // because a repeated class would overwrite its entry.
        for (int i = 0; i < 3; i++) {
            ads.getChildAt(i).findViewById(R.id.imageviewTop).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(intent.getComponent().getClassName(), intent);
        }

        // kind 1: the event's BCs; an open show opens, a closed one says so
        HuoDongActivity event = Robolectric.buildActivity(HuoDongActivity.class, opened.get(HuoDongActivity.class.getName())).setup().get();
        ListView bcs = (ListView) event.findViewById(R.id.titled_list);
        // The event's two BCs load after the screen is built.
        waitUntil("event BCs", () -> bcs.getChildCount() == 2);
        assertTrue(screenText(event).contains("光影摄影\n记录最美的瞬间\n北京"));
        // The closed show is tapped first, so the null from started() cannot be confused with the
        // start that the open show makes next.
        bcs.performItemClick(bcs.getChildAt(1), 1, 1);
        assertNull(started(event));
        assertEquals(event.getString(R.string.unopenBcshow), ShadowToast.getTextOfLatestToast());
        bcs.performItemClick(bcs.getChildAt(0), 0, 0);
        assertEquals("3", shadowOf(event).getNextStartedActivity().getStringExtra("id"));

        // kind 2: the ad's page, and a button to the recommended BC's show
        RecommendedBcActivity rec = Robolectric.buildActivity(RecommendedBcActivity.class, opened.get(RecommendedBcActivity.class.getName())).setup().get();
        // The ad page is the H5 activity page for the ad's id.
        assertEquals("http://api.wedding.example/H5/activity?id=2", shadowOf((WebView) rec.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView toBc = (TextView) rec.findViewById(R.id.titlebar_finish);
        // The button shows only some time after setup, hence the wait.
        waitUntil("button to the BC", () -> toBc.getVisibility() == View.VISIBLE);
        toBc.performClick();
        Intent bc = shadowOf(rec).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), bc.getComponent().getClassName());
        assertEquals("3", bc.getStringExtra("id"));

        // kind 3: today's event page, from the ad itself
        TodayHuoDongActivity today = Robolectric.buildActivity(TodayHuoDongActivity.class, opened.get(TodayHuoDongActivity.class.getName())).setup().get();
        assertEquals("今日活动", ((TextView) today.findViewById(R.id.titlebar_name)).getText().toString());
        assertEquals("http://api.wedding.example/H5/activity?id=3", shadowOf((WebView) today.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void failedLoadLeavesHomeEmptyAndPullingDownReloads() throws Exception {
        // Stopped before launch so the home loads fail.
        BackendServer.stop();
        AisuoMainActivity main = launchApp();
        ListView list = list(main, R.id.listView);
        // Failure is seen as a dialog that was shown and has since closed, while no refresh is
        // running.
        waitUntil("requests failed", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !d.isShowing() && !((PullToRefreshListView) main.findViewById(R.id.listView)).isRefreshing();
        });
        assertEquals(0, items(list));
        assertEquals(0, ((RadioGroup) main.findViewById(R.id.hp_list_header_indicator)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayout1).getVisibility());

        BackendServer.start();
        // A positive dy drags down at the top of the list, which starts the reload.
        pull(main.findViewById(R.id.listView), 600);
        loadedHome(main);
        assertEquals(4, items(list));
    }
}
