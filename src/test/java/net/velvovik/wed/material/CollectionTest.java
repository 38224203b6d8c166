/*
 * Robolectric tests of the mine tab's collections. They cover collecting a material picture and
 * finding it in the picture grid, then deleting or uncollecting it. They also cover opening and
 * uncollecting a collected shop, and collecting a newlywed's profile to open their show. The last
 * test checks the no-network toast when the backend is stopped. The static helpers open the mine
 * tab, tap a collection entry and build the screen it started from the Intent passed through sent.
 * They then wait for a list or grid to reach a given count. Star, grid and big-image helpers come
 * from MaterialTest.
 */
package net.velvovik.wed.material;

import static net.velvovik.wed.material.MaterialTest.grid;
import static net.velvovik.wed.material.MaterialTest.openMaterial;
import static net.velvovik.wed.material.MaterialTest.pressBigImage;
import static net.velvovik.wed.material.MaterialTest.sent;
import static net.velvovik.wed.material.MaterialTest.star;
import static net.velvovik.wed.material.MaterialTest.waitToast;
import static net.velvovik.wed.material.MaterialTest.yellow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.ccshow.CcPersonalDataActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.mine.MineCollectionBccActivity;
import net.velvovik.wed.activity.mine.MineCollectionPicActivity;
import net.velvovik.wed.activity.sucai.MaterialActivity;
import net.velvovik.wed.fragment.mine.MineFragment;
import net.velvovik.wed.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CollectionTest extends AppTestBase {

    /**
     * Tests call this again after a change so that collection screens are opened anew.
     */
    static AisuoMainActivity mineTab() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("mine tab", () -> shownFragment(main) instanceof MineFragment);
        return main;
    }

    /** Taps one of the mine tab's collection entries and opens the screen it starts. */
    static <T extends Activity> T openCollection(AisuoMainActivity main, int entry, Class<T> screen) {
        // The entry must start exactly the expected screen class before it is built.
        main.findViewById(entry).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, sent(i)).setup().get();
    }

    /** The list's rows once its answer is in (the pull-to-refresh list adds a header). */
    static ListView rows(MineCollectionBccActivity a, int n) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mine_collection_list)).getRefreshableView();
        // The adapter count includes header and footer views. For example, n = 1 with one header
        // and no footer waits for a count of 2, and n = 0 with one header waits for 1.
        waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n + list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    static GridView pictures(MineCollectionPicActivity a, int n) {
        GridView grid = grid(a, R.id.mine_collection_grid);
        // The grid must also have laid out n children, because callers tap getChildAt(0) right
        // after.
        waitUntil(n + " pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == n && grid.getChildCount() == n);
        return grid;
    }

    @Test
    public void collectedMaterialIsInPicturesAndDeletingRemovesIt() {
        signIn("13800000002", "123456");
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout1);
        // Starring the first material collects it; the success toast confirms it before the mine
        // tab is opened.
        star(grid(m, R.id.material_grid), 0).performClick();
        waitToast("收藏成功");

        MineCollectionPicActivity pics = openCollection(mineTab(), R.id.mine_collection_pic, MineCollectionPicActivity.class);
        assertTrue(screenText(pics).contains("灵感集"));
        GridView grid = pictures(pics, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(pics).getNextStartedActivity();
        // A collected picture opens the big image screen with type 4 in its Intent.
        assertEquals(4, open.getIntExtra("type", 0));
        BcshowBigImageActivity big = Robolectric.buildActivity(BcshowBigImageActivity.class, sent(open)).setup().get();
        assertEquals("收藏图片", ((TextView) big.findViewById(R.id.titlebar_name)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.collectionimage_del).performClick();
        // The wait requires the confirmation's text view in the latest dialog, so an earlier
        // dialog without it does not satisfy the condition.
        waitUntil("delete dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.textView3) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        d.findViewById(R.id.confirm).performClick();
        waitToast("取消收藏成功");
        // The grid must empty, and the reopened material's star must no longer be yellow.
        pictures(pics, 0);
        m = openMaterial(launchApp(), R.id.relativeLayout1);
        assertFalse(yellow(grid(m, R.id.material_grid), 0));
    }

    @Test
    public void bigImageOfCollectedPictureUncollectsIt() {
        signIn("13900000001", "123456");
        MaterialActivity m = openMaterial(launchApp(), R.id.relativeLayout2);
        star(grid(m, R.id.material_grid), 1).performClick();
        waitToast("收藏成功");
        MineCollectionPicActivity pics = openCollection(mineTab(), R.id.mine_collection_pic, MineCollectionPicActivity.class);
        GridView grid = pictures(pics, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BcshowBigImageActivity big = Robolectric.buildActivity(BcshowBigImageActivity.class, sent(shadowOf(pics).getNextStartedActivity())).setup().get();
        pressBigImage(big, "取消收藏");
        waitToast("取消收藏成功");
        // The grid still shows it; deleting it there is refused and the row stays.
        grid.getChildAt(0).findViewById(R.id.collectionimage_del).performClick();
        waitUntil("delete dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitToast("内容不存在");
        pictures(pics, 1);
        // Only a freshly opened collection screen reflects the uncollect and shows no pictures,
        // while the stale grid above still holds one.
        pictures(openCollection(mineTab(), R.id.mine_collection_pic, MineCollectionPicActivity.class), 0);
    }

    @Test
    public void collectedShopsOpenAndUncollect() {
        signIn("13800000001", "123456");
        MineCollectionBccActivity shops = openCollection(mineTab(), R.id.mine_collection_shop, MineCollectionBccActivity.class);
        // The row's texts must appear on consecutive lines: label, name, separator, job and sign.
        assertTrue(screenText(shops).contains("婚礼人\n光影摄影\n·\n摄影师\n记录最美的瞬间"));
        ListView list = rows(shops, 1);
        // Rows start after the header views, so the first collected shop sits at the header count.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.collection_maskimage_head).performClick();
        Intent show = shadowOf(shops).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), show.getComponent().getClassName());
        // The head image opens BcshowActivity with the collected shop's id 3.
        assertEquals("3", show.getStringExtra("id"));

        // The shop's delete icon uncollects at once, with no confirmation dialog, unlike the
        // picture grid.
        row.findViewById(R.id.collection_img_del).performClick();
        waitToast("取消收藏成功");
        rows(shops, 0);
        rows(openCollection(mineTab(), R.id.mine_collection_shop, MineCollectionBccActivity.class), 0);
    }

    @Test
    public void collectedNewlywedsListEmptyThenOpensTheirShow() {
        signIn("13900000001", "123456");
        MineCollectionBccActivity cc = openCollection(mineTab(), R.id.mine_collection_cc, MineCollectionBccActivity.class);
        assertTrue(screenText(cc).contains("新人"));
        rows(cc, 0);

        // The BC collects 小美 on her profile, as her show opens it.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), CcPersonalDataActivity.class).putExtra("user_id", "1");
        CcPersonalDataActivity p = Robolectric.buildActivity(CcPersonalDataActivity.class, profile).setup().get();
        waitUntil("profile", () -> screenText(p).contains("小美"));
        p.findViewById(R.id.cc_show_dlg_collect).performClick();
        waitToast("收藏成功");

        cc = openCollection(mineTab(), R.id.mine_collection_cc, MineCollectionBccActivity.class);
        ListView list = rows(cc, 1);
        assertTrue(screenText(cc).contains("小美"));
        // A newlywed's row opens CcShowActivity instead of BcshowActivity, carrying the collected
        // user's id 1.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.collection_maskimage_head).performClick();
        Intent show = shadowOf(cc).getNextStartedActivity();
        assertEquals(CcShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("id"));
    }

    @Test
    public void listWithoutBackendSaysNoNetwork() {
        signIn("13800000001", "123456");
        AisuoMainActivity main = mineTab();
        // The backend is stopped only after the mine tab is open, so only the collection request
        // fails. The grid then never gets an adapter.
        BackendServer.stop();
        MineCollectionPicActivity pics = openCollection(main, R.id.mine_collection_pic, MineCollectionPicActivity.class);
        waitToast(pics.getString(R.string.fw_no_net));
        assertNull(grid(pics, R.id.mine_collection_grid).getAdapter());
    }
}
