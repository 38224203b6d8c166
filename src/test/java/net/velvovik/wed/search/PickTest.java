/*
 * Tests the city and car-brand pickers and the DBHelper tables behind them. A search detail opens
 * each picker, the test jumps with the letter bar, picks a row and hands the picker's result back
 * as the system would. The city location label is driven by the baidu.location system properties,
 * set and then cleared within one test. The DBHelper test checks that the tables are built, that
 * onCreate can run twice, and that cities and cars come back sorted.
 */
package net.velvovik.wed.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.citylist.CityList;
import net.velvovik.wed.activity.citylist.CityModel;
import net.velvovik.wed.activity.search.CarbrandActivity;
import net.velvovik.wed.activity.search.CarbrandModel;
import net.velvovik.wed.activity.search.SearchDetailActivity;
import net.velvovik.wed.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PickTest extends AppTestBase {

    /** Touches a letter of an A-Z index bar (A..Z then #, top to bottom). */
    private static void touchLetter(View bar, char letter) {
        // The bar has 27 equal slots, A to Z and then #, and the touch goes to a slot's middle.
        // For 'S', the index is 18 and y is height × 18.5 / 27, which is 370 on a 540-pixel bar.
        // For '#', the index is 26 and y is 530 on that bar.
        int index = letter == '#' ? 26 : letter - 'A';
        float y = bar.getHeight() * (index + 0.5f) / 27;
        // Down and up are sent at the same point, x 5, so the bar gets a tap and no drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void pickedCityFiltersTheSearch() {
        SearchDetailActivity detail = SearchTest.tile(R.id.gengduoyouxuan);
        SearchTest.filter(detail);
        detail.findViewById(R.id.layout_search_city).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(CityList.class.getName(), pick.getComponent().getClassName());
        CityList cities = Robolectric.buildActivity(CityList.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // The city list holds 20 entries in all.
        assertEquals(20, list.getCount());

        touchLetter(cities.findViewById(R.id.cityLetterListView), 'S');
        // Touching S scrolls the list so that position 11, the first S city, is on top.
        waitUntil("letter S", () -> list.getFirstVisiblePosition() == 11);
        assertEquals("S", ((TextView) cities.findViewById(R.id.overlay)).getText().toString());
        assertEquals("上海", ((CityModel) list.getItemAtPosition(11)).getCityName());
        // After the jump, child 0 is the row at position 11, so that view is passed with position
        // 11.
        list.performItemClick(list.getChildAt(0), 11, 11);
        assertTrue(cities.isFinishing());

        // The picker's result code and intent are returned to the search detail with the intent
        // that started the picker.
        shadowOf(detail).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) detail.findViewById(R.id.tv_city)).getText().toString());
        SearchTest.filter(detail);
        List<String> names = SearchTest.names(detail);
        // Filtering again with the picked city leaves two results.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("阿杰", "花语婚庆")));
    }

    @Test
    public void pickedCarBrandComesBack() {
        SearchDetailActivity detail = SearchTest.tile(R.id.hunchezulinshi);
        SearchTest.filter(detail);
        SearchTest.idle(detail);
        detail.findViewById(R.id.extend).performClick();
        ViewGroup props = SearchTest.properties(detail, 2);
        // Child 1 of the property group is the brand row, which is checked by its label.
        View brandRow = props.getChildAt(1);
        assertEquals("品牌", ((TextView) brandRow.findViewById(R.id.tv_bottom_name)).getText().toString());
        brandRow.findViewById(R.id.linearLayout_bootm_item).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarbrandActivity.class.getName(), pick.getComponent().getClassName());

        CarbrandActivity brands = Robolectric.buildActivity(CarbrandActivity.class, pick).setup().get();
        ListView list = (ListView) brands.findViewById(R.id.tixing_pinnedlistview);
        assertEquals(15, list.getCount());
        // grouped by pinyin: 奥迪 heads A, then B: 宝马 保时捷 奔驰 宾利 别克
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("A", ((TextView) first.findViewById(R.id.group_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_group).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.rl_group).getVisibility());
        touchLetter(brands.findViewById(R.id.tixing_sider), 'F');
        // Touching F puts position 7, the first F brand, at the top.
        waitUntil("letter F", () -> list.getFirstVisiblePosition() == 7);
        assertEquals("法拉利", ((CarbrandModel) list.getItemAtPosition(7)).getCarName());

        // Row 1 is the first B brand. Clicking it and then going back returns its id and name.
        list.getAdapter().getView(1, null, list).performClick();
        brands.findViewById(R.id.iv_dtitlebar_back).performClick();
        assertTrue(brands.isFinishing());
        Intent result = shadowOf(brands).getResultIntent();
        assertEquals("102", result.getStringExtra("idselect"));
        assertEquals("宝马", result.getStringExtra("nameselect"));

        // The returned brand name replaces the label on the brand row.
        shadowOf(detail).receiveResult(pick, shadowOf(brands).getResultCode(), result);
        assertEquals("宝马", ((TextView) brandRow.findViewById(R.id.tv_bottom_name)).getText().toString());
    }

    @Test
    public void cityListLocationAndSearchBox() {
        // no location: the label stays empty and a tap on it picks nothing
        CityList none = Robolectric.buildActivity(CityList.class).setup().get();
        TextView gps = (TextView) none.findViewById(R.id.citylist_gps);
        waitUntil("idle", () -> true);
        // With no location properties set, the location label stays empty and tapping it does not
        // close the screen.
        assertEquals("", gps.getText().toString());
        gps.performClick();
        assertFalse(none.isFinishing());
        // the search box narrows the list by a pinyin prefix
        ((TextView) none.findViewById(R.id.et)).setText("sh");
        // The prefix "sh" matches three cities' pinyin.
        assertEquals(3, ((ListView) none.findViewById(R.id.city_list)).getCount()); // Shanghai Shenyang Shenzhen

        // These properties supply the location. The finally block clears them so that later
        // screens built in the same JVM see no location.
        System.setProperty("baidu.location.lat", "22.5431");
        System.setProperty("baidu.location.lon", "114.0579");
        System.setProperty("baidu.location.city", "深圳市");
        try {
            CityList located = Robolectric.buildActivity(CityList.class).setup().get();
            TextView here = (TextView) located.findViewById(R.id.citylist_gps);
            // The label shows the city without the trailing 市 of the property value.
            waitUntil("location", () -> here.getText().toString().equals("深圳"));
            here.performClick();
            assertTrue(located.isFinishing());
            assertEquals("深圳", shadowOf(located).getResultIntent().getStringExtra("city"));
            // The picked city's id comes back as 6.
            assertEquals(6, shadowOf(located).getResultIntent().getIntExtra("cityid", 0));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lon");
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void dbHelperBuildsSortedTablesFromAssets() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertTrue(helper.tabIsExist("T_city", db) && helper.tabIsExist("job_property_value", db) && helper.tabIsExist("userinfos", db));
        // onCreate runs a second time on a database that already exists. The counts below show
        // that no rows were added twice.
        helper.onCreate(db); // again, as the pick screens do: nothing is added twice

        List<String> sorts = new ArrayList<>();
        for (CityModel c : helper.selectAllCitys(db)) sorts.add(c.getNameSort());
        assertEquals(20, sorts.size());
        // Cities come back in pinyin order. The first three are fixed, and the whole list equals
        // its own natural sort.
        assertEquals(Arrays.asList("Beijing", "Changsha", "Chengdu"), sorts.subList(0, 3));
        List<String> sorted = new ArrayList<>(sorts);
        // Sorting with a null comparator uses String's natural order, so the assertion checks the
        // order the helper returned.
        sorted.sort(null);
        assertEquals(sorted, sorts);
        // selectIdByName finds a city by its exact Chinese name. selectByName matches either a
        // pinyin prefix or a leading Chinese character.
        assertEquals(1, helper.selectIdByName(db, "北京").getCityId());
        assertEquals("上海", helper.selectByName(db, "shang").get(0).getCityName());
        assertEquals("哈尔滨", helper.selectByName(db, "哈").get(0).getCityName());

        List<CarbrandModel> cars = helper.selectAllCars(db);
        assertEquals(15, cars.size());
        List<String> carNames = new ArrayList<>();
        for (CarbrandModel c : cars) carNames.add(c.getCarName());
        List<String> carSorted = new ArrayList<>(carNames);
        carSorted.sort(null);
        // Car names must already be in String natural order, the order of their UTF-16 code units.
        assertEquals(carSorted, carNames);
        // Car ids are strings; the first A brand has id "101".
        assertEquals("101", cars.get(carNames.indexOf("奥迪")).getCarId());
    }
}
