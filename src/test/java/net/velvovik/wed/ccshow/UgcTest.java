/*
 * Tests a user's works screen and the profile behind it. It covers browsing another user's works
 * while signed out, adding a picture as the owner and reading it back, and the profile's friend
 * and blacklist buttons with and without a session. Every test starts from works(), which builds
 * UgcActivity straight from an intent and waits for its photo list. Each click is then followed
 * either by reading the next started intent or by building the next activity from it.
 */
package net.velvovik.wed.ccshow;

import static net.velvovik.wed.ccshow.CcShowTest.confirm;
import static net.velvovik.wed.ccshow.CcShowTest.next;
import static net.velvovik.wed.ccshow.CcShowTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ugc.UgcActivity;
import net.velvovik.wed.activity.ugc.UgcPersonalDataActivity;
import net.velvovik.wed.activity.ugc.UgcShowEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class UgcTest extends AppTestBase {

    /** A user's works, opened as the profile's "我的秀场" opens them. */
    static UgcActivity works(String id) {
        // flagtype 3 and the owner id are the only extras set. setup() creates and resumes the
        // screen, and it counts as ready once the photo list has an adapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcActivity.class);
        intent.putExtra("flagtype", 3);
        intent.putExtra("id", id);
        UgcActivity ugc = Robolectric.buildActivity(UgcActivity.class, intent).setup().get();
        ListView photos = (ListView) ugc.findViewById(R.id.ugc_photolist);
        waitUntil("works", () -> photos.getAdapter() != null);
        return ugc;
    }

    @Test
    public void worksShowPhotosAndCommentsAndOpenTheProfile() {
        UgcActivity ugc = works("1");
        // Checks a lower bound only, so more works in the data still pass.
        assertTrue(((ListView) ugc.findViewById(R.id.ugc_photolist)).getAdapter().getCount() >= 2);
        String text = screenText(ugc);
        assertTrue(text, text.contains("小美") && text.contains("光影摄影") && text.contains("拍得非常好，很专业"));
        // No sign-in has happened in this test, so the page is viewed as someone else's and no
        // edit label may appear.
        assertFalse("another's works: no editing", text.contains("编辑"));

        ugc.findViewById(R.id.item_cc_show_comment_image).performClick();
        // getNextStartedActivity only reads the intent the click started. That screen is not
        // built, so only its class and the id extra "3" are checked.
        Intent bc = shadowOf(ugc).getNextStartedActivity();
        assertEquals(BcshowActivity.class.getName(), bc.getComponent().getClassName());
        assertEquals("3", bc.getStringExtra("id"));

        ugc.findViewById(R.id.ugc_headimage).performClick();
        UgcPersonalDataActivity profile = next(ugc, UgcPersonalDataActivity.class);
        waitUntil("profile", () -> screenText(profile).contains("小美&阿杰"));
        assertTrue(screenText(profile).contains("明年春天结婚"));
        // Opened from the works page, "我的秀场" goes back to it.
        profile.findViewById(R.id.ccdata_bottombutton_show).performClick();
        // Instead of starting the works page again, the profile finishes itself, returning to the
        // works page beneath it.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void ownerAddsAWorkAndReadsItBack() throws Exception {
        signIn("13800000001", "123456");
        UgcActivity ugc = works("1");
        // On the owner's works page, the title bar's finish button starts the editor for a result.
        // The editor is then built by hand from the recorded intent.
        ugc.findViewById(R.id.titlebar_finish).performClick();
        IntentForResult toEditor = shadowOf(ugc).getNextStartedActivityForResult();
        UgcShowEditorActivity editor = Robolectric.buildActivity(UgcShowEditorActivity.class, toEditor.intent).setup().get();
        ListView photos = (ListView) editor.findViewById(R.id.ugc_showeditor_photolist);
        waitUntil("pictures", () -> photos.getAdapter() != null);
        // rows is the editor's count before adding. Its last row holds the add button, so
        // getView(rows - 1) builds that row to click.
        int rows = photos.getAdapter().getCount();
        photos.getAdapter().getView(rows - 1, null, photos).findViewById(R.id.showeditor_add).performClick();
        pickImage(editor);
        waitUntil("added", () -> photos.getAdapter().getCount() == rows + 1);

        // A new picture taken off again goes without a request; added once more, it is saved.
        photos.getAdapter().getView(rows - 1, null, photos).findViewById(R.id.showedior_del).performClick();
        confirm();
        waitUntil("removed", () -> photos.getAdapter().getCount() == rows);
        photos.getAdapter().getView(rows - 1, null, photos).findViewById(R.id.showeditor_add).performClick();
        pickImage(editor);
        editor.findViewById(R.id.titlebar_finish).performClick();
        // The editor finishing marks the save as answered, and the toast then reports success.
        waitUntil("saved", editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Passes the editor's own result code back to the works page, as a real return from the
        // editor would.
        shadowOf(ugc).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        ListView shown = (ListView) ugc.findViewById(R.id.ugc_photolist);
        // rows was the editor's count before the add, and the works list is expected to reach that
        // count after saving.
        waitUntil("read back", () -> shown.getAdapter().getCount() == rows);
    }

    @Test
    public void profileBefriendsAndBlacklistsOnlyWhenSignedIn() {
        UgcActivity ugc = works("1");
        ugc.findViewById(R.id.ugc_headimage).performClick();
        UgcPersonalDataActivity out = next(ugc, UgcPersonalDataActivity.class);
        waitUntil("profile", () -> screenText(out).contains("小美&阿杰"));
        out.findViewById(R.id.ccdata_bottombutton_friends).performClick();
        assertEquals(out.getString(R.string.login_unlogin), ShadowToast.getTextOfLatestToast());

        signIn("13800000002", "123456");
        // Rebuilt after signing in, so the works page and its profile load under the new session.
        ugc = works("1");
        ugc.findViewById(R.id.ugc_headimage).performClick();
        UgcPersonalDataActivity profile = next(ugc, UgcPersonalDataActivity.class);
        waitUntil("profile", () -> screenText(profile).contains("添加好友") && screenText(profile).contains("加入黑名单"));
        profile.findViewById(R.id.ccdata_bottombutton_blacklist).performClick();
        waitUntil("blacklisted", () -> screenText(profile).contains("移除黑名单"));
        profile.findViewById(R.id.ccdata_bottombutton_friends).performClick();
        // While the user is blacklisted, the friend request is refused with a toast and the button
        // label stays as it was.
        waitUntil("refused", () -> "黑名单中的用户不能加为好友".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screenText(profile).contains("添加好友"));
        profile.findViewById(R.id.ccdata_bottombutton_blacklist).performClick();
        waitUntil("back off the blacklist", () -> screenText(profile).contains("加入黑名单"));
        profile.findViewById(R.id.ccdata_bottombutton_friends).performClick();
        // Once the user is off the blacklist, the same button sends a request, which is shown as
        // pending.
        waitUntil("friend asked", () -> screenText(profile).contains("等待验证"));
    }
}
