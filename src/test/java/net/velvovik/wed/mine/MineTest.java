/*
 * Robolectric tests of the mine tab and the profile screens it opens, run against BackendServer
 * with CC and BC accounts signed in by mobile number. They cover the tab's counts and links, and
 * editing and saving the CC and BC profiles through their dialogs, picker wheels and city and
 * car-brand lists. They also cover clipping and uploading a head image. Each edit test saves,
 * waits for the screen to finish, then builds a fresh profile screen and reads the values back
 * from the load it makes. For screens started for a result, peekNextStartedActivity keeps the
 * request intent, next builds the screen, and the screen's result code and intent are handed back
 * with receiveResult.
 */
package net.velvovik.wed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.bcshow.BcShowEditorActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.ccshow.CcShowMyStoryEditorActivity;
import net.velvovik.wed.activity.citylist.CityList;
import net.velvovik.wed.activity.citylist.CityModel;
import net.velvovik.wed.activity.loginandregister.RenzhengInfoActivity;
import net.velvovik.wed.activity.mine.MineAccountActivity;
import net.velvovik.wed.activity.mine.MineBcinformationActivity;
import net.velvovik.wed.activity.mine.MineCcinformationActivity;
import net.velvovik.wed.activity.mine.MineCollectionBccActivity;
import net.velvovik.wed.activity.mine.MineCollectionPicActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.mine.MineSetUpActivity;
import net.velvovik.wed.activity.search.CarbrandActivity;
import net.velvovik.wed.activity.search.CarbrandModel;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.fragment.mine.MineFragment;
import net.velvovik.wed.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestBase {

    /** The mine tab of the app started after signing in. */
    static AisuoMainActivity mineTab(String mobile) {
        signIn(mobile, "123456");
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        // radioButton4 is the tab button that brings up MineFragment, as the wait confirms.
        waitUntil("mine tab", () -> shownFragment(main) instanceof MineFragment);
        return main;
    }

    /** The screen that the activity started last, built as the app launches it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next started intent, so a second call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Turns a picker wheel to the row that reads value, as a finger would, and lets it settle. */
    static void turn(WheelView wheel, String value) {
        // The wheel's first child holds one TextView per row.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        int i = 0;
        while (!value.equals(((TextView) rows.getChildAt(i)).getText().toString())) i++;
        // Scrolls by i - 1 rows, so row i ends up one row below the wheel's top edge: for row 5,
        // with rows 40 px high, the offset is 160.
        wheel.scrollTo(0, (i - 1) * rows.getChildAt(0).getHeight());
        // The ACTION_UP ends the touch so the wheel settles at that offset, and the 200 ms idle
        // lets the settling finish.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void mineTabShowsCountsAndItsRowsOpenTheirScreens() {
        AisuoMainActivity main = mineTab("13800000001");
        View page = shownFragment(main).getView();
        // The counts arrive after the tab shows, so the wait keys on the wait-pay count becoming
        // visible.
        waitUntil("counts", () -> page.findViewById(R.id.mine_order_waitpayno).isShown());
        assertEquals("小美&阿杰", text(page, R.id.mine_nickname));
        assertEquals("1", text(page, R.id.mine_order_waitpayno));
        assertEquals("待付款", text(page, R.id.mine_order_waitpaytxt));
        // For this account neither the wait-commit number nor the certification row shows.
        assertFalse(page.findViewById(R.id.mine_order_waitcommitnum).isShown());
        assertFalse(page.findViewById(R.id.certification_information).isShown());
        ImageView head = (ImageView) page.findViewById(R.id.mine_headimage);
        // A RoundedDrawable shows that the head image was loaded and drawn through
        // RoundedBitmapDisplayer.
        waitUntil("head image", () -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        int[] rows = {R.id.mine_headimage, R.id.mine_collection_cc, R.id.mine_collection_pic, R.id.mine_orderlist, R.id.mine_account,
                R.id.mine_personaldata, R.id.mine_pinformation, R.id.mine_setup, R.id.frame_mine_order_waitpay};
        Class<?>[] screens = {CcShowActivity.class, MineCollectionBccActivity.class, MineCollectionPicActivity.class, MineOrderListActivity.class,
                MineAccountActivity.class, CcShowMyStoryEditorActivity.class, MineCcinformationActivity.class, MineSetUpActivity.class, MineOrderListActivity.class};
        // rows[i] pairs with screens[i], and both hold nine entries. Each click's intent is taken
        // off the queue before the next click, and the wait-pay frame opens the same order list as
        // the order row.
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bcMineTabShowsCertificationAndIncome() {
        AisuoMainActivity main = mineTab("13900000001");
        View page = shownFragment(main).getView();
        // The auth status text stays empty until the certification data has loaded.
        waitUntil("auth status", () -> text(page, R.id.mine_authStatus).length() > 0);
        assertEquals("已通过认证", text(page, R.id.mine_authStatus));
        // For this BC account the pending label reads 待收款 in place of 待付款, and the wait-commit
        // count shows.
        assertEquals("待收款", text(page, R.id.mine_order_waitpaytxt));
        assertEquals("1", text(page, R.id.mine_order_waitcommitnum));
        page.findViewById(R.id.certification_information).performClick();
        assertEquals(RenzhengInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.mine_personaldata).performClick();
        // Personal data opens the BC show editor here, where the CC account got the story editor.
        assertEquals(BcShowEditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ccProfileEditIsSavedAndReadBack() {
        AisuoMainActivity main = mineTab("13800000002");
        shownFragment(main).getView().findViewById(R.id.mine_pinformation).performClick();
        MineCcinformationActivity info = next(main, MineCcinformationActivity.class);
        View v = info.getWindow().getDecorView();
        // The fields are read only after isPost drops, so they hold the loaded profile.
        waitUntil("profile", () -> !info.isPost);
        assertEquals("男", text(v, R.id.mine_ccsinformation_gender));
        assertEquals("", text(v, R.id.mine_ccinformation_weddingdate));

        ((TextView) v.findViewById(R.id.mine_ccinformation_realyname)).setText("李杰");
        ((TextView) v.findViewById(R.id.mine_ccinformation_lovernickname)).setText("小美");
        ((TextView) v.findViewById(R.id.mine_ccinformation_signature)).setText("春天见\uD83D\uDE00");
        v.findViewById(R.id.mine_ccinfor_checkgender).performClick();
        // In the gender dialog, ll_nv picks 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_nv).performClick();
        assertEquals("女", text(v, R.id.mine_ccsinformation_gender));

        v.findViewById(R.id.mine_ccinfor_checkmarrieddata).performClick();
        waitUntil("date picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelviewMonth) != null);
        Dialog date = ShadowDialog.getLatestDialog();
        // The wheels' rows carry the suffixes 年, 月 and 日; saving joins the picked values as
        // year-month-day, with a two-digit month and day.
        turn((WheelView) date.findViewById(R.id.wheelviewYear), "2027年");
        turn((WheelView) date.findViewById(R.id.wheelviewMonth), "10月");
        turn((WheelView) date.findViewById(R.id.wheelviewDay), "02日");
        date.findViewById(R.id.tv_save).performClick();
        assertEquals("2027-10-02", text(v, R.id.mine_ccinformation_weddingdate));

        v.findViewById(R.id.mine_ccinfor_checkcity).performClick();
        // peek leaves the intent queued for next() and keeps it for receiveResult, which needs the
        // request intent.
        Intent pick = shadowOf(info).peekNextStartedActivity();
        CityList cities = next(info, CityList.class);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        int at = 0;
        while (!"北京".equals(((CityModel) list.getAdapter().getItem(at)).getCityName())) at++;
        // The click passes no view, only the city's position.
        list.performItemClick(null, at, 0);
        // Robolectric does not pass results between activities built apart, so the city list's
        // code and intent are delivered by hand.
        shadowOf(info).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京", text(v, R.id.mine_ccinformation_city));

        v.findViewById(R.id.cc_titlebar_finish).performClick();
        // Saving ends with the screen finishing, and the reopen below waits for that.
        waitUntil("saved", info::isFinishing);
        // A fresh screen with no intent loads the profile again, so the values below come from the
        // saved record.
        MineCcinformationActivity again = Robolectric.buildActivity(MineCcinformationActivity.class).setup().get();
        View w = again.getWindow().getDecorView();
        // The lover nickname is waited for as the sign that the load is done, then the other
        // fields are checked.
        waitUntil("profile again", () -> text(w, R.id.mine_ccinformation_lovernickname).equals("小美"));
        assertEquals("李杰", text(w, R.id.mine_ccinformation_realyname));
        assertEquals("2027-10-02", text(w, R.id.mine_ccinformation_weddingdate));
        // The signature must keep its surrogate pair, a character outside the Basic Multilingual
        // Plane, through save and load.
        assertEquals("春天见\uD83D\uDE00", text(w, R.id.mine_ccinformation_signature));
        assertEquals("女", text(w, R.id.mine_ccsinformation_gender));
        assertEquals("北京", text(w, R.id.mine_ccinformation_city));
    }

    /** Picks the given rows in the choice list that a job property row opens, and confirms. */
    static void choose(View row, int... items) {
        // Opens the choice dialog of that property row.
        row.findViewById(R.id.item_select_service_linear).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each performItemClick taps a row of the dialog's list, which toggles it on a
        // multi-choice list: in bcProfileEdit, row 0's 韩式 纪实 plus index 1 gives 韩式 欧式 纪实.
        for (int i : items) d.getListView().performItemClick(null, i, i);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the confirm, so the row text is up to date when choose
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The BC profile screen opened from the mine tab, once its job properties are shown. */
    static MineBcinformationActivity bcProfile(String mobile) {
        AisuoMainActivity main = mineTab(mobile);
        shownFragment(main).getView().findViewById(R.id.mine_pinformation).performClick();
        MineBcinformationActivity info = next(main, MineBcinformationActivity.class);
        // The job's two property rows are added after the profile loads.
        waitUntil("job properties", () -> props(info).getChildCount() == 2);
        return info;
    }

    static ViewGroup props(Activity info) {
        return (ViewGroup) info.findViewById(R.id.mine_bcinfor_joblistdetail);
    }

    static String prop(Activity info, int row) {
        // trim removes the spaces around the joined values.
        return text(props(info).getChildAt(row), R.id.item_job_select_service).trim();
    }

    /** Saves the profile and opens it again, once its job properties are shown. */
    static MineBcinformationActivity saveAndReopen(MineBcinformationActivity info) {
        info.findViewById(R.id.titlebar_finish).performClick();
        waitUntil("saved", info::isFinishing);
        MineBcinformationActivity again = Robolectric.buildActivity(MineBcinformationActivity.class).setup().get();
        // Waits for the reopened screen's two property rows before they are read.
        waitUntil("job properties again", () -> props(again).getChildCount() == 2);
        return again;
    }

    @Test
    public void bcProfileEditIsSavedAndReadBack() {
        MineBcinformationActivity info = bcProfile("13900000001");
        View v = info.getWindow().getDecorView();
        assertEquals("摄影师", text(v, R.id.mine_bcinfor_professional));
        assertEquals("韩式 纪实", prop(info, 0));
        assertEquals("尼康", prop(info, 1));
        assertEquals("普通话 英语", text(v, R.id.mine_bcinfor_language));

        v.findViewById(R.id.mine_bcinfor_checkbirthday).performClick();
        waitUntil("year picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelview) != null);
        Dialog year = ShadowDialog.getLatestDialog();
        // The birthday wheel's rows are plain years with no suffix.
        turn((WheelView) year.findViewById(R.id.wheelview), "1990");
        year.findViewById(R.id.tv_save).performClick();
        v.findViewById(R.id.mine_bcinfor_checkdoorservice).performClick();
        // ll_nv sets door service to 不提供, as the read-back below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_nv).performClick();
        v.findViewById(R.id.mine_bcinfor_checklaguage).performClick();
        Dialog lang = ShadowDialog.getLatestDialog();
        ((CheckBox) lang.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) lang.findViewById(R.id.checkBox3)).setChecked(false);
        // Checking checkBox1 and clearing checkBox3 before confirming makes the language line read
        // 中文 after the reload.
        lang.findViewById(R.id.cummit).performClick();
        // Index 1 is added to row 0 and index 0 is picked in row 1.
        choose(props(info).getChildAt(0), 1);
        choose(props(info).getChildAt(1), 0);
        assertEquals("韩式 欧式 纪实", prop(info, 0));
        assertEquals("佳能", prop(info, 1));

        MineBcinformationActivity again = saveAndReopen(info);
        View w = again.getWindow().getDecorView();
        assertEquals("1990", text(w, R.id.mine_bcinfor_birthdaytext));
        assertEquals("不提供", text(w, R.id.mine_bcinfor_doorservice));
        assertEquals("中文", text(w, R.id.mine_bcinfor_language).trim());
        assertEquals("韩式 欧式 纪实", prop(again, 0));
        assertEquals("佳能", prop(again, 1));
    }

    @Test
    public void newJobDropsOldValuesAndTakesCarBrands() {
        MineBcinformationActivity info = bcProfile("13900000002");
        info.findViewById(R.id.mine_bcinfor_checkjob).performClick();
        waitUntil("job picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wheelview) != null);
        Dialog jobs = ShadowDialog.getLatestDialog();
        turn((WheelView) jobs.findViewById(R.id.wheelview), "婚车租赁师");
        jobs.findViewById(R.id.tv_save).performClick();
        // The property rows are rebuilt for the new job; row 1 being named 品牌 marks the rebuild.
        waitUntil("new job properties", () -> text(props(info).getChildAt(1), R.id.item_job_select_name).equals("品牌"));
        // Values of the old job are not carried over, so row 0 starts empty.
        assertEquals("", prop(info, 0));
        choose(props(info).getChildAt(0), 0);

        // The brand row starts a car-brand screen for a result instead of opening a dialog.
        props(info).getChildAt(1).findViewById(R.id.item_select_service_linear).performClick();
        Intent pick = shadowOf(info).peekNextStartedActivity();
        CarbrandActivity brands = next(info, CarbrandActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.tixing_pinnedlistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((CarbrandModel) list.getAdapter().getItem(i)).getCarName();
            // getView with a null convertView builds a fresh view for the brand, whose click
            // toggles it; after the loop only 宝马 and 奔驰 are picked.
            if (name.equals("宝马") || name.equals("奔驰")) list.getAdapter().getView(i, null, list).performClick();
        }
        // The back button sets the result that carries the picked brands.
        brands.findViewById(R.id.iv_dtitlebar_back).performClick();
        shadowOf(info).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        MineBcinformationActivity again = saveAndReopen(info);
        assertEquals("婚车租赁师", text(again.getWindow().getDecorView(), R.id.mine_bcinfor_professional));
        // 轿车 is index 0 of the new job's first property.
        assertEquals("轿车", prop(again, 0));
        assertEquals("宝马 奔驰", prop(again, 1));
    }

    @Test
    public void headImageIsClippedAndUploaded() throws Exception {
        // signIn returns the signed-in user, whose head image URL is compared after the upload.
        User user = signIn("13900000001", "123456");
        String before = user.getHeadImg();
        // Built directly rather than from the mine tab, under the account just signed in.
        MineBcinformationActivity info = Robolectric.buildActivity(MineBcinformationActivity.class).setup().get();
        ImageView head = (ImageView) info.findViewById(R.id.mine_bcinfor_headimage);
        // The screen drops a post made while its first request is still out.
        waitUntil("head image", () -> !info.isPost && head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The loaded drawable is kept so the clipped one can be told apart by identity.
        Object seedHead = head.getDrawable();
        head.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_didalog_items)).getChildAt(1).performClick();
        // Child 1 of the bottom dialog's items starts the picker with ACTION_PICK.
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // A 300 by 200 red PNG in the cache dir serves as the photo the picker returns.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        // try-with-resources closes the stream, so the file is complete before the screen reads
        // it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file's Uri as data, as an album pick does.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = shadowOf(info).peekNextStartedActivity();
        BcShowClipImageActivity clip = next(info, BcShowClipImageActivity.class);
        // The clip screen is asked for a circle crop.
        assertTrue(clipIntent.getBooleanExtra("circle", false));
        // finish sets the clip result, which is handed back to the profile screen by hand below.
        clip.findViewById(R.id.finish).performClick();
        shadowOf(info).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // A new RoundedDrawable instance means the clipped image has replaced the loaded one.
        waitUntil("clipped head shown", () -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable && head.getDrawable() != seedHead);

        // The user's head image URL changes once the upload is saved.
        waitUntil("head image saved", () -> !before.equals(user.getHeadImg()));
        URL url = new URL(user.getHeadImg());
        // The new URL must answer 200; a connection error counts as not yet, and the wait goes on.
        waitUntil("head image uploaded", () -> {
            try {
                return ((HttpURLConnection) url.openConnection()).getResponseCode() == 200;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
