/*
 * Covers a CC's show as other users see it, plus the shared helpers that CcShowEditTest imports.
 * Screens are reached by clicking and then building the started activity from its intent with
 * next. sent parcels intents so extras cross screens as copies, which means results such as a
 * collect must travel back in the result intent. shownPictures reads the show's pictures by
 * clicking its big-image button and taking the started intent's "data" extra, so each call starts
 * one more activity. Sign-in state decides which buttons act and which lead to the sign-in screen.
 */
package net.velvovik.wed.ccshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.ccentry.CcEntryActivity;
import net.velvovik.wed.activity.ccshow.CcPersonalDataActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.view.BottomDidalog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CcShowTest extends AppTestBase {

    /** The activity that a's last startActivity asked for, built as the app launches it. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        // Each call consumes one started intent and checks its class name before building the
        // activity.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** An intent as it reaches another activity on a phone: parcelled, so its extras are copies. */
    static Intent sent(Intent i) {
        // The parcel is taken from the platform pool and filled with the intent's flattened form.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Rewinding to position 0 is required before reading; otherwise createFromParcel would
        // start past the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Recycling returns the parcel to the pool once the copy exists.
        p.recycle();
        return copy;
    }

    /** In the open image-source sheet, picks from the gallery a small image written here, then clips it. */
    static void pickImage(Activity a) throws Exception {
        // Waits until the latest dialog is the bottom sheet and is showing. Child 1 of its items
        // is the gallery choice.
        waitUntil("image sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomDidalog && ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_didalog_items)).getChildAt(1).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Every call uses the same file name, so each pick overwrites the previous file.
        File f = new File(a.getCacheDir(), "picked.png");
        // try-with-resources closes the stream before the result is delivered, so the PNG is
        // complete when it is read.
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40 × 40 ARGB bitmap is written; PNG is lossless, so the quality value of 100
            // has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
        // The clip screen is built from the intent it was started with. Its finish result is then
        // passed back unchanged.
        BcShowClipImageActivity clipper = Robolectric.buildActivity(BcShowClipImageActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.finish).performClick();
        shadowOf(a).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
    }

    /** Confirms the app's latest AlertDialog. */
    static void confirm() {
        // The type and showing checks stop a dialog left over from an earlier step from being
        // confirmed.
        waitUntil("confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The pictures of a show as its "查看大图" button hands them to the big-image screen. */
    @SuppressWarnings("unchecked")
    static List<CcShowListitemBean> shownPictures(CcShowActivity show) {
        // Each call clicks the button and consumes the intent it started.
        show.findViewById(R.id.cc_show_bigimage).performClick();
        Intent big = shadowOf(show).getNextStartedActivity();
        // The result is null when the click started nothing.
        return big == null ? null : (List<CcShowListitemBean>) big.getSerializableExtra("data");
    }

    /** From the start: home, the CC entry, the row of 小美, her show. */
    static CcShowActivity openShowOfXiaomei() {
        AisuoMainActivity main = launchApp();
        // The CC entry on the home screen opens the list of CCs.
        main.findViewById(R.id.hp_cc_entry_layout).performClick();
        CcEntryActivity entry = next(main, CcEntryActivity.class);
        ListView list = ((PullToRefreshListView) entry.findViewById(R.id.cc_entry_list)).getRefreshableView();
        waitUntil("cc list", () -> screenText(entry).contains("小美"));
        // Only visible children are scanned. Rows without the name view, such as headers, are
        // skipped by the null check, and the loop keeps going after a match.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChildAt(i).findViewById(R.id.tv_cc_item_user_name) != null
                    && "小美".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_cc_item_user_name)).getText().toString())) {
                // firstVisible + i converts the child index into the list position of that row.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        CcShowActivity show = next(entry, CcShowActivity.class);
        waitUntil("show", () -> screenText(show).contains("小美&阿杰"));
        return show;
    }

    /** Signed in, from the start: the mine tab, then the view that the mine page offers. */
    static <T extends Activity> T fromMine(int viewId, Class<T> type) {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        // Waits until the requested view exists and is shown, since the mine page fills in after
        // the tab switch.
        waitUntil("mine page", () -> main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        main.findViewById(viewId).performClick();
        return next(main, type);
    }

    @Test
    public void showFromTheCcEntryListHasStoriesAndComments() {
        CcShowActivity show = openShowOfXiaomei();
        String text = screenText(show);
        assertTrue(text, text.contains("我们的订婚照") && text.contains("光影摄影") && text.contains("拍得非常好，很专业"));
        // Signed out, the show offers no "编辑".
        assertFalse("signed out: no editing", text.contains("编辑"));
        assertEquals(2, shownPictures(show).size());

        ListView comments = (ListView) show.findViewById(R.id.cc_show_list);
        // The first comment row opens the commenting BC's show, whose id extra is the string "3".
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        Intent bc = shadowOf(show).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), bc.getComponent().getClassName());
        assertEquals("3", bc.getStringExtra("id"));
    }

    @Test
    public void pictureCollectedInTheBigImageComesBackCollected() {
        signIn("13800000002", "123456");
        CcShowActivity show = openShowOfXiaomei();
        show.findViewById(R.id.cc_show_bigimage).performClick();
        IntentForResult toBig = shadowOf(show).getNextStartedActivityForResult();
        // The big-image screen gets a parcelled copy, so changes it makes to the pictures cannot
        // reach the show's list by reference.
        BcshowBigImageActivity big = Robolectric.buildActivity(BcshowBigImageActivity.class, sent(toBig.intent)).setup().get();
        ImageView photo = (ImageView) ((ViewPager) big.findViewById(R.id.bigimageViewpager)).getChildAt(0).findViewById(R.id.bcShowBigImage);
        // The first page's image must be loaded before it is touched.
        waitUntil("big image", () -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Down, one second of idle, then up at the later time forms a long press. That is longer
        // than the platform's default long-press timeout of 500 ms, so the collection dialog
        // opens.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling advances the looper clock, so the long-press callback posted on down gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.add_or_del_collection).performClick();
        waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        big.onBackPressed();
        // The result intent is parcelled too, so the collect reaches the show only through what
        // the result carries.
        shadowOf(show).receiveResult(toBig.intent, shadowOf(big).getResultCode(), sent(shadowOf(big).getResultIntent()));
        assertNotNull(shownPictures(show).get(0).getCollect());
    }

    @Test
    public void profileCollectsBefriendsBlacklistsAndChats() {
        // Earlier logs are cleared so the chat entry checked at the end comes from this run.
        ShadowLog.clear();
        signIn("13800000002", "123456");
        CcShowActivity show = openShowOfXiaomei();
        show.findViewById(R.id.cc_show_headimage).performClick();
        CcPersonalDataActivity profile = next(show, CcPersonalDataActivity.class);
        waitUntil("profile", () -> screenText(profile).contains("明年春天结婚") && screenText(profile).contains("加入黑名单"));
        assertTrue(screenText(profile).contains("小美&阿杰"));

        profile.findViewById(R.id.cc_show_dlg_collect).performClick();
        waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opened again, the profile knows the collect, and a tap cancels it.
        show.findViewById(R.id.cc_show_headimage).performClick();
        // A second profile is opened while the first stays alive, and later steps act on the first
        // one again.
        CcPersonalDataActivity again = next(show, CcPersonalDataActivity.class);
        waitUntil("profile again", () -> screenText(again).contains("明年春天结婚"));
        // The second profile knows the collect, so the same button cancels it.
        again.findViewById(R.id.cc_show_dlg_collect).performClick();
        waitUntil("collect cancelled", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        profile.findViewById(R.id.cc_show_dlg_bottombutton_friends).performClick();
        waitUntil("friend asked", () -> screenText(profile).contains("等待验证"));
        // The blacklist button toggles: the first click adds and the second removes, with the
        // label flipping each time.
        profile.findViewById(R.id.cc_show_dlg_bottombutton_blacklist).performClick();
        waitUntil("blacklisted", () -> screenText(profile).contains("移除黑名单"));
        profile.findViewById(R.id.cc_show_dlg_bottombutton_blacklist).performClick();
        waitUntil("back off the blacklist", () -> screenText(profile).contains("加入黑名单"));

        profile.findViewById(R.id.cc_show_dlg_bottombutton_goutong).performClick();
        // The chat log must name target 1.
        assertTrue(ShadowLog.getLogsForTag("RongIM").toString().contains("chat with 1"));
    }

    @Test
    public void profileSignedOutAsksToSignIn() {
        CcShowActivity show = openShowOfXiaomei();
        show.findViewById(R.id.cc_show_headimage).performClick();
        CcPersonalDataActivity profile = next(show, CcPersonalDataActivity.class);
        waitUntil("profile", () -> screenText(profile).contains("明年春天结婚"));
        profile.findViewById(R.id.cc_show_dlg_bottombutton_friends).performClick();
        // The expected toast text is the app's string resource, not a literal.
        assertEquals(profile.getString(R.string.login_unlogin), ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.cc_show_dlg_collect).performClick();
        // Collecting while signed out starts sign-in from the profile.
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
