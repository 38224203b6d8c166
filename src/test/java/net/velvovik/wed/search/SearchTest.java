/*
 * Robolectric tests drive the app's search tab, from typing a keyword or tapping a category tile
 * through the filter panel, distance sorting and the keyword history. Each test starts with
 * searchTab(), which launches the app and selects the second bottom radio button. results() then
 * takes the intent the main activity recorded and builds a SearchDetailActivity from it, because
 * Robolectric records activity starts without running them. rowViews() and names() read that
 * screen's rows straight from the list adapter, after waiting for it to load. The location test
 * sets system properties that LocationClient reads, then restores them and the static position on
 * MApplication.
 */
package net.velvovik.wed.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.search.SearchDetailActivity;
import net.velvovik.wed.fragment.search.SearchFragment;
import net.velvovik.wed.view.ClearEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    /** The search tab of a freshly started app. */
    static AisuoMainActivity searchTab() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton2)).performClick();
        // The tab switch can finish after the click returns, so this waits before callers look for
        // views inside SearchFragment.
        waitUntil("search tab", () -> shownFragment(main) instanceof SearchFragment);
        return main;
    }

    /** The results screen that a tap on a category tile opens. */
    static SearchDetailActivity tile(int id) {
        AisuoMainActivity main = searchTab();
        main.findViewById(id).performClick();
        return results(main);
    }

    /** The results screen the activity started, built as the app launches it. */
    static SearchDetailActivity results(AisuoMainActivity main) {
        // The call takes the recorded intent off the queue, so each call sees the next start, or
        // null if nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), next.getComponent().getClassName());
        // Built from the app's own intent, the screen gets the same extras, such as keyword or
        // job, and setup() runs it up to resumed.
        return Robolectric.buildActivity(SearchDetailActivity.class, next).setup().get();
    }

    /** The row views of the shown result list, once it has loaded. */
    static List<View> rowViews(SearchDetailActivity detail) {
        List<View> rows = new ArrayList<>();
        waitUntil("results", () -> {
            // PullToRefreshListView wraps the real ListView, and getRefreshableView() returns that
            // inner list.
            ListView list = ((PullToRefreshListView) shownFragment(detail).getView().findViewById(R.id.listView_search)).getRefreshableView();
            ListAdapter a = list.getAdapter();
            // A list with header or footer views wraps its adapter in HeaderViewListAdapter;
            // unwrapping it means only the data rows are counted.
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            // The condition can run several times while waiting, so each try rebuilds the list
            // from nothing and leaves no duplicates.
            rows.clear();
            // Each row is a newly made view rather than the one on screen, but getView() still
            // attaches its click listeners, so the tests can click it.
            for (int i = 0; a != null && i < a.getCount(); i++) rows.add(a.getView(i, null, list));
            // This is true as soon as an adapter is set, even with zero rows, so an empty result
            // set also ends the wait.
            return a != null;
        });
        return rows;
    }

    /** The nickname each result row shows. */
    static List<String> names(SearchDetailActivity detail) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(detail)) {
            TextView cc = (TextView) row.findViewById(R.id.tvbcname);
            // Rows come in two layouts. Rows without tvbcname show tvbcfullname, and the " · "
            // separator is removed from it, so both kinds give a bare nickname.
            names.add(cc != null ? cc.getText().toString() : ((TextView) row.findViewById(R.id.tvbcfullname)).getText().toString().replace(" · ", ""));
        }
        return names;
    }

    /** Presses 筛选: the first press opens the filter panel, the next one applies it. */
    static void filter(SearchDetailActivity detail) {
        // The same title button both opens the panel and applies it, so every call changes state:
        // open, apply, open, and so on.
        detail.findViewById(R.id.title_search).performClick();
    }

    /** Waits until the screen's request is answered: it sends one at a time. */
    static void idle(SearchDetailActivity detail) {
        // isPost stays true while a request is waiting for an answer.
        waitUntil("request answered", () -> !detail.isPost);
    }

    /** The property rows of the filter panel, once the chosen job's properties have loaded. */
    static ViewGroup properties(SearchDetailActivity detail, int count) {
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.linearLayout_add_bottom);
        // count is the number of property rows the chosen job should produce, for example 2 for
        // 造型师.
        waitUntil("job properties", () -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void keywordSearchFindsUsersAndOpensShow() {
        AisuoMainActivity main = searchTab();
        main.findViewById(R.id.button_search).performClick();
        ClearEditText box = (ClearEditText) main.findViewById(R.id.myedit);
        box.setText("美");
        // This acts as the keyboard's search key, which is what starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchDetailActivity detail = results(main);
        assertEquals("美", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        List<String> names = names(detail);
        // With size 2 and containsAll, the results are exactly these two nicknames, in any order.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("小美", "美妆小丽")));

        // names() and rowViews() both follow the adapter's order, so an index in names points at
        // the same row. The two users use different row layouts, which open different show
        // screens.
        rowViews(detail).get(names.indexOf("美妆小丽")).findViewById(R.id.homepage_relativeLayout_bcshow_new).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("5", show.getStringExtra("id"));
        rowViews(detail).get(names.indexOf("小美")).findViewById(R.id.relativeLayout_bcshow).performClick();
        show = shadowOf(detail).getNextStartedActivity();
        assertEquals(CcShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("id"));
    }

    @Test
    public void categoryTileFindsItsJob() {
        // The photographer tile puts the job name in the title and shows only matching users.
        SearchDetailActivity detail = tile(R.id.sheyingshi);
        assertEquals("摄影师", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        assertEquals(Arrays.asList("光影摄影"), names(detail));
        assertEquals("摄影师", ((TextView) rowViews(detail).get(0).findViewById(R.id.tvbcjobname)).getText().toString());
    }

    @Test
    public void jobIntroOpensItsPage() {
        AisuoMainActivity main = searchTab();
        // Despite its id, this button opens the job introduction web page.
        main.findViewById(R.id.button_delete).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageInfoActivity.class.getName(), next.getComponent().getClassName());
        WebPageInfoActivity page = Robolectric.buildActivity(WebPageInfoActivity.class, next).setup().get();
        assertEquals("职业介绍", ((TextView) page.findViewById(R.id.titlebar_name)).getText().toString());
        assertEquals("http://api.wedapp.example/H5/job", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void filtersNarrowResultsAndNoMatchIsEmpty() {
        // "更多优选" searches every job and lets the filter choose one
        SearchDetailActivity detail = tile(R.id.gengduoyouxuan);
        // This tile is not limited to one job, so all five users are listed.
        assertEquals(5, names(detail).size());
        filter(detail);
        ViewGroup jobs = (ViewGroup) detail.findViewById(R.id.flowLayout_search_job);
        // The panel has four job checkboxes, which arrive after the first press.
        waitUntil("job list", () -> jobs.getChildCount() == 4);
        // extend sends a request, and idle() waits for it before a job is picked.
        detail.findViewById(R.id.extend).performClick();
        idle(detail);
        for (int i = 0; i < jobs.getChildCount(); i++) {
            // Checking 造型师 loads that job's properties, which properties() then waits for.
            if (((CheckBox) jobs.getChildAt(i)).getText().toString().equals("造型师")) jobs.getChildAt(i).performClick();
        }
        ViewGroup props = properties(detail, 2);
        assertEquals("造型师", ((TextView) detail.findViewById(R.id.tv_job)).getText().toString());
        // This second press applies the panel, which leaves only the one user with that job.
        filter(detail);
        assertEquals(Arrays.asList("美妆小丽"), names(detail));

        // 妆面: 伴娘妆, which she does not offer
        filter(detail);
        // props still holds the panel's row container, so after it opens again the first property
        // row, 妆面, can be reached directly.
        ViewGroup values = (ViewGroup) props.getChildAt(0).findViewById(R.id.layout_bottom_view);
        values.getChildAt(1).findViewById(R.id.item_select).performClick();
        // This applies the panel again, and the extra value matches no one, so the list becomes
        // empty.
        filter(detail);
        assertEquals(0, names(detail).size());
    }

    @Test
    public void nearbySortsByTheLocationFound() {
        // LocationClient reads these properties on start() and posts the fix to the main looper.
        System.setProperty("baidu.location.lat", "39.9087");
        System.setProperty("baidu.location.lon", "116.3975");
        try {
            SearchDetailActivity detail = tile(R.id.gengduoyouxuan);
            // This checks that the fix reached the app's static position before the sort is tried.
            assertEquals(39.9087, MApplication.lat, 1e-6);
            ((RadioButton) detail.findViewById(R.id.radioButton_distance)).performClick();
            // The first three rows are ordered by distance from that point.
            assertEquals(Arrays.asList("小美", "光影摄影", "美妆小丽"), names(detail).subList(0, 3));
        } finally {
            // System properties and the statics on MApplication last for the whole JVM, so both
            // are reset for later tests.
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lon");
            MApplication.lat = 0;
            MApplication.lon = 0;
        }
    }

    @Test
    public void keywordHistoryAndEmptyKeyword() {
        AisuoMainActivity main = searchTab();
        main.findViewById(R.id.button_search).performClick();
        ClearEditText box = (ClearEditText) main.findViewById(R.id.myedit);
        // A keyword of spaces only counts as empty: no screen opens and a toast names the problem.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("查找条件不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("光影");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This takes the intent of the 光影 search off the queue, so results() below sees the one
        // that the history tap starts.
        shadowOf(main).getNextStartedActivity();
        // Opening the search box again shows the history, and tv1 holds the last keyword.
        main.findViewById(R.id.button_search).performClick();
        TextView last = (TextView) main.findViewById(R.id.tv1);
        assertEquals("光影", last.getText().toString());
        last.performClick();
        assertEquals(Arrays.asList("光影摄影"), names(results(main)));

        // Clearing the history also empties tv1.
        main.findViewById(R.id.desc_delete_data).performClick();
        assertEquals("", last.getText().toString());
    }
}
