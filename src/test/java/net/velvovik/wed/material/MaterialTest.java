/*
 * Robolectric tests of the material screen that the home tab's tiles open. They cover the grid
 * order, the tag filter, and collecting or un-collecting images from the grid star and from the
 * big-image viewer, both signed in and not, and with BackendServer stopped. openMaterial taps a
 * tile and builds the screen from the started intent after passing it through a Parcel.
 * collectInBigImage does the same round trip for the viewer, then hands the viewer's result back
 * to the grid screen with receiveResult. Star colour is read from the resource id of the star's
 * background drawable, and toasts are waited for because the collect requests finish later.
 */
package net.velvovik.wed.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.sucai.MaterialActivity;
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.stub.BackendServer;
import net.velvovik.wed.view.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MaterialTest extends AppTestBase {

    /** The intent as the started screen gets it on a phone: parcelled, so its lists are copies. */
    static Intent sent(Intent i) {
        // The parcel is written, rewound to position 0 so reading starts at the beginning, read
        // into a new Intent, and only then recycled.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    static GridView grid(Activity a, int id) {
        return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
    }

    /** Taps a material tile of the home tab and opens the screen it starts, once its grid is in. */
    static MaterialActivity openMaterial(AisuoMainActivity main, int tile) {
        // The tiles show only once the home data is in, so the tap waits for them.
        waitUntil("material tiles", () -> main.findViewById(tile).getVisibility() == View.VISIBLE);
        main.findViewById(tile).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialActivity.class.getName(), i.getComponent().getClassName());
        MaterialActivity m = Robolectric.buildActivity(MaterialActivity.class, sent(i)).setup().get();
        GridView grid = grid(m, R.id.material_grid);
        // Waits until every grid item has a child view, so that getChildAt(k) below is valid for
        // each k; this holds only while all items fit on screen.
        waitUntil("material grid", () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        return m;
    }

    static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            // Each item is cast to ThirdMaterialList and its name is followed by one space; trim
            // then drops the last space, so three items give "a b c".
            sb.append(((ThirdMaterialList) grid.getAdapter().getItem(k)).getMaterialName()).append(' ');
        }
        return sb.toString().trim();
    }

    static ImageView star(GridView grid, int k) {
        // Child index k matches item k only because every item has a view and the grid shows from
        // its first item.
        return (ImageView) grid.getChildAt(k).findViewById(R.id.material_grid_iv_collection);
    }

    /** Whether the star of grid item k shows yellow (collected). */
    static boolean yellow(GridView grid, int k) {
        // True only when the background was created from mine_yellowxing; a drawable from any
        // other resource gives false.
        return shadowOf(star(grid, k).getBackground()).getCreatedFromResId() == R.drawable.mine_yellowxing;
    }

    static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Holds a finger on the view until the long press fires. */
    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper for one second passes the long-press timeout (500 ms by default),
        // so the long click fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The lift takes the current uptime, which comes after the idled second.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Long-presses the big image shown now, checks the dialog's one button and taps it. */
    static void pressBigImage(BcshowBigImageActivity big, String button) {
        ViewPager pager = (ViewPager) big.findViewById(R.id.bigimageViewpager);
        // The pager adds the page it shows first.
        ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.bcShowBigImage);
        waitUntil("big image", () -> photo.getDrawable() != null);
        longPress(photo);
        // The long press opens the collect dialog; the tests expect its button to read 添加收藏 or
        // 取消收藏, depending on whether the image is collected.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView b = (TextView) d.findViewById(R.id.add_or_del_collection);
        assertEquals(button, b.getText().toString());
        b.performClick();
    }

    /** Taps grid item k, presses its big image (type 5) and goes back with the viewer's result. */
    static void collectInBigImage(MaterialActivity m, int k, String button, String toast) {
        GridView grid = grid(m, R.id.material_grid);
        grid.performItemClick(grid.getChildAt(k), k, k);
        // The grid opens the viewer for a result, which has to be delivered back by hand at the
        // end.
        ShadowActivity.IntentForResult req = shadowOf(m).getNextStartedActivityForResult();
        // type 5 is the value the grid's viewer request carries; a 0 here would mean the extra is
        // missing.
        assertEquals(5, req.intent.getIntExtra("type", 0));
        BcshowBigImageActivity big = Robolectric.buildActivity(BcshowBigImageActivity.class, sent(req.intent)).setup().get();
        assertEquals(((TextView) m.findViewById(R.id.material_titlebar_name)).getText(), ((TextView) big.findViewById(R.id.titlebar_name)).getText());
        // The viewer opens at the tapped image.
        assertEquals(k, ((ViewPager) big.findViewById(R.id.bigimageViewpager)).getCurrentItem());
        pressBigImage(big, button);
        waitToast(toast);
        big.onBackPressed();
        // Going back leaves result code 2; that code and a parcelled copy of the result intent are
        // then passed to the grid screen.
        assertEquals(2, shadowOf(big).getResultCode());
        shadowOf(m).receiveResult(req.intent, 2, sent(shadowOf(big).getResultIntent()));
        // Lets the grid screen handle the result before any star is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void browseMaterialAndCollectInBigImage() {
        // Collecting needs a signed-in account, as
        // gridStarCollectsWhenSignedInAndUncollectsWhatIsCollected shows.
        signIn("13800000002", "123456");
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout1);
        GridView grid = grid(m, R.id.material_grid);
        assertEquals("婚纱礼服", ((TextView) m.findViewById(R.id.material_titlebar_name)).getText().toString());
        assertEquals("齐地婚纱 拖尾婚纱 中式礼服", names(grid)); // newest first
        m.findViewById(R.id.iv_shaixuan).performClick();
        assertTrue(screenText(m).contains("婚纱\n礼服\n"));

        collectInBigImage(m, 1, "添加收藏", "收藏成功");
        assertTrue(yellow(grid, 1));
        // Only the collected image turns yellow.
        assertFalse(yellow(grid, 0));

        // The stand-in keeps it: the screen opened again shows it collected, and un-collects it.
        m = openMaterial(launchApp(), R.id.relativeLayout1);
        grid = grid(m, R.id.material_grid);
        assertTrue(yellow(grid, 1));
        collectInBigImage(m, 1, "取消收藏", "取消收藏成功");
        assertFalse(yellow(grid, 1));
        // Reopening reads the collection state again, so the un-collect must have been stored as
        // well.
        m = openMaterial(launchApp(), R.id.relativeLayout1);
        assertFalse(yellow(grid(m, R.id.material_grid), 1));
    }

    @Test
    public void tagShowsItsImagesOnly() {
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout2);
        GridView grid = grid(m, R.id.material_grid);
        assertEquals("草坪婚礼 宴会厅", names(grid));
        m.findViewById(R.id.iv_shaixuan).performClick();
        FlowLayout tags = (FlowLayout) m.findViewById(R.id.flowLayout);
        CheckBox indoor = (CheckBox) tags.getChildAt(1);
        assertEquals("室内", indoor.getText().toString());
        // Tapping a tag reloads the grid with that tag's images only.
        indoor.performClick();
        waitUntil("tag's images", () -> grid.getAdapter().getCount() == 1);
        assertEquals("宴会厅", names(grid));
        // Picking a tag closes the filter panel and leaves the box unchecked, with its text in the
        // sucaihong colour.
        assertEquals(View.GONE, m.findViewById(R.id.relativeLayout_animation).getVisibility());
        assertFalse(indoor.isChecked());
        assertEquals(m.getResources().getColor(R.color.sucaihong), indoor.getCurrentTextColor());
    }

    @Test
    public void gridStarCollectsWhenSignedInAndUncollectsWhatIsCollected() {
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout1);
        star(grid(m, R.id.material_grid), 0).performClick();
        // The toast is checked without waiting, so it has to come straight from the tap.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Signs in and reopens the screen so the stars act for this account.
        signIn("13900000002", "123456");
        m = openMaterial(launchApp(), R.id.relativeLayout1);
        GridView grid = grid(m, R.id.material_grid);
        star(grid, 2).performClick();
        waitToast("收藏成功");
        assertTrue(yellow(grid, 2));

        // Already collected when the screen opens: the star takes the collect back.
        m = openMaterial(launchApp(), R.id.relativeLayout1);
        GridView again = grid(m, R.id.material_grid);
        assertTrue(yellow(again, 2));
        star(again, 2).performClick();
        waitToast("取消收藏成功");
        assertFalse(yellow(again, 2));
    }

    @Test
    public void collectWithoutBackendSaysSoAndKeepsStar() {
        signIn("13900000003", "123456");
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout1);
        GridView grid = grid(m, R.id.material_grid);
        // Stopped after the grid is in, so only the collect request fails.
        BackendServer.stop();
        star(grid, 0).performClick();
        waitToast("网络异常");
        // A failed collect leaves the star as it was.
        assertFalse(yellow(grid, 0));
    }
}
