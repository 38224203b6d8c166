/*
 * Opens a BC's show from the home list under three conditions: signed in, signed out, and signed
 * in with the BC blacklisted. It checks what each follow-on screen shows. next and showFromHome
 * form the shared path, where each later screen is built from the intent its predecessor started.
 * Every click must therefore come before its matching next, which consumes that intent. The
 * outcomes read are toasts, view texts and chat log entries, and waits cover screens that fill in
 * after loading.
 */
package net.velvovik.wed.bcshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowPersonalDataActivity;
import net.velvovik.wed.activity.bcshow.BcShowPersonalDataDialog;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.bcshow.BcshowTakeOrderActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BcShowViewTest extends AppTestBase {

    /** The activity that a's last startActivity asked for, built as the app launches it. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second next after one click finds none.
        // The class-name assert turns a wrong target into a clear failure instead of a cast error.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup runs create, start and resume, so views are bound before the caller reads them.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first BC's show, opened from its row on the home tab. */
    static BcshowActivity showFromHome() {
        AisuoMainActivity main = launchApp();
        // PullToRefreshListView wraps a plain ListView, and the rows, headers and clicks all live
        // on that inner view.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // More items than headers plus footers means at least one BC row has arrived.
        waitUntil("home list", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the header views.
        int pos = list.getHeaderViewsCount();
        list.setSelection(pos);
        waitUntil("first row", () -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
        // The click goes to the show link inside the row, not to the row itself.
        list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.homepage_relativeLayout_bcshow_new).performClick();
        BcshowActivity show = next(main, BcshowActivity.class);
        // The story count text marks the show as loaded.
        waitUntil("show", () -> screenText(show).contains("我的故事（2）"));
        return show;
    }

    @Test
    public void homeRowOpensShowBigImagesAndProfile() {
        signIn("13800000002", "123456");
        BcshowActivity show = showFromHome();
        // The expected block includes line breaks and four spaces between the counts, so it
        // matches only if screenText joins the header's texts exactly this way.
        assertTrue(screenText(show).contains("光影摄影\n摄影师\n赞 1    收藏 1"));

        // A photo of the first set opens the big images at that photo; back returns the set's photos.
        ExpandableListView photos = (ExpandableListView) show.findViewById(R.id.bcshow_photolist);
        photos.expandGroup(0);
        // With group 0 expanded, flat positions run: headers, group 0, photo 0, photo 1. So
        // headers + 2 is the second photo.
        int flat = photos.getHeaderViewsCount() + 2;
        photos.setSelection(flat);
        waitUntil("second photo", () -> flat <= photos.getLastVisiblePosition());
        // The item click passes the flat position, the same number the list uses for that row.
        photos.performItemClick(photos.getChildAt(flat - photos.getFirstVisiblePosition()), flat, 0);
        BcshowBigImageActivity big = next(show, BcshowBigImageActivity.class);
        assertEquals("颐和园外景", text(big, R.id.titlebar_name));
        ViewPager pager = (ViewPager) big.findViewById(R.id.bigimageViewpager);
        // Current item 1 is the clicked second photo, and the set holds 2 in all.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager is moved off the opened photo before back. The result still carries code 1 and
        // the set's group position 0.
        pager.setCurrentItem(0);
        big.onBackPressed();
        assertEquals(1, shadowOf(big).getResultCode());
        assertEquals(0, shadowOf(big).getResultIntent().getIntExtra("groupposition", -1));

        // The story opens in the big images with its description.
        show.findViewById(R.id.bcshow_story_image).performClick();
        BcshowBigImageActivity story = next(show, BcshowBigImageActivity.class);
        assertEquals("我的故事", text(story, R.id.titlebar_name));
        assertEquals("第一次为新人拍摄", text(story, R.id.photodescribe));

        // The head image opens the profile card: collect, add as contact, chat.
        show.findViewById(R.id.bcshow_headimage).performClick();
        BcShowPersonalDataDialog card = next(show, BcShowPersonalDataDialog.class);
        // The wait covers both the nickname and the blacklist label, since either may arrive after
        // the card is built.
        waitUntil("card", () -> text(card, R.id.bcdata_nickname).equals("光影摄影") && text(card, R.id.bcdata_add_or_del_blacklist).equals("加入黑名单"));
        assertEquals("添加联系人", text(card, R.id.bcdata_add_or_del_friend));
        card.findViewById(R.id.bcdata_collect).performClick();
        waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        card.findViewById(R.id.bcdata_bottombutton_friends).performClick();
        // Once the request is sent, the friend label switches to the pending wording.
        waitUntil("friend asked", () -> text(card, R.id.bcdata_add_or_del_friend).equals("等待验证"));
        card.findViewById(R.id.bcdata_bottombutton_goutong).performClick();
        // The chat button's outcome is read from the last log entry under that tag, which must
        // name target 3.
        assertTrue(ShadowLog.getLogsForTag("RongIM").get(ShadowLog.getLogsForTag("RongIM").size() - 1).msg.startsWith("chat with 3"));

        // "预约" leads a signed-in viewer to the order.
        show.findViewById(R.id.bcshow_order).performClick();
        // Signed in, the order button goes straight to the order screen.
        assertEquals(BcshowTakeOrderActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // Read again, the show counts the collect.
        BcshowActivity again = showFromHome();
        // A fresh launch reads the show again. The collect count rose from 1 to 2 because of the
        // collect above.
        assertTrue(screenText(again).contains("收藏 2"));
    }

    @Test
    public void signedOutViewerIsSentToSignIn() {
        BcshowActivity show = showFromHome();
        show.findViewById(R.id.bcshow_order).performClick();
        // With no signIn in this method, the order button starts the sign-in screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        show.findViewById(R.id.bcshow_headimage).performClick();
        BcShowPersonalDataDialog card = next(show, BcShowPersonalDataDialog.class);
        waitUntil("card", () -> text(card, R.id.bcdata_nickname).equals("光影摄影"));
        // Signed out, the blacklist label is the bare "黑名单" rather than the "加入黑名单" seen when
        // signed in.
        assertEquals("黑名单", text(card, R.id.bcdata_add_or_del_blacklist));
        card.findViewById(R.id.bcdata_bottombutton_friends).performClick();
        // The friend request is refused at once with a toast. Collect instead starts sign-in from
        // the card.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.bcdata_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blacklistedBcStaysOnTheBlacklistUntilRemoved() {
        signIn("13900000002", "123456");
        BcshowActivity show = showFromHome();
        // bcshow_data opens the profile as a full activity, unlike the head image's card.
        show.findViewById(R.id.bcshow_data).performClick();
        BcShowPersonalDataActivity data = next(show, BcShowPersonalDataActivity.class);
        waitUntil("profile", () -> text(data, R.id.bcdata_nicknametext).equals("光影摄影") && text(data, R.id.bcdata_add_or_del_blacklist).equals("加入黑名单"));
        assertTrue(screenText(data).contains("摄影师"));
        data.findViewById(R.id.bcdata_bottombutton_blacklist).performClick();
        // After blacklisting, the label flips to the remove wording while the friend label stays
        // at "添加好友".
        waitUntil("blacklisted", () -> text(data, R.id.bcdata_add_or_del_blacklist).equals("移除黑名单"));
        assertEquals("添加好友", text(data, R.id.bcdata_add_or_del_friend));
        data.findViewById(R.id.bcdata_bottombutton_friends).performClick();
        // The friend request is refused by toast, and the label below stays unchanged.
        waitUntil("refused", () -> "黑名单中的用户不能加为好友".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加好友", text(data, R.id.bcdata_add_or_del_friend));

        // Opened again, the chat cloud still has the BC on the viewer's blacklist.
        show.findViewById(R.id.bcshow_data).performClick();
        BcShowPersonalDataActivity again = next(show, BcShowPersonalDataActivity.class);
        // A second profile from the same show starts out blacklisted, so the state outlived the
        // first activity.
        waitUntil("still blacklisted", () -> text(again, R.id.bcdata_add_or_del_blacklist).equals("移除黑名单"));
        again.findViewById(R.id.bcdata_bottombutton_blacklist).performClick();
        waitUntil("removed", () -> text(again, R.id.bcdata_add_or_del_blacklist).equals("加入黑名单"));
        // The show button closes the profile.
        again.findViewById(R.id.bcdata_bottombutton_show).performClick();
        assertTrue(again.isFinishing());
    }
}
