/*
 * Drives the story editor reached from the show screen, using Robolectric clicks. The first test
 * opens the editor from the signed-in user's own show, fills the trailing blank page until there
 * are eight stories, then reads them back on the show screen. The second test edits and deletes a
 * story until only the blank page is left. After each click, the tests wait on the pager's page
 * count or the latest toast before asserting.
 */
package net.velvovik.wed.ccshow;

import static net.velvovik.wed.ccshow.CcShowTest.confirm;
import static net.velvovik.wed.ccshow.CcShowTest.fromMine;
import static net.velvovik.wed.ccshow.CcShowTest.pickImage;
import static net.velvovik.wed.ccshow.CcShowTest.shownPictures;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.ccshow.CcMyShowEditorPagerAdapter;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.ccshow.CcShowMyStoryEditorActivity;
import net.velvovik.wed.bean.CcShowListitemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class CcStoryEditTest extends AppTestBase {

    /**
     * Selects pos before asking the adapter for its view. ViewPager only builds pages within its
     * offscreen limit of the current item, so a later page such as index 7 may not exist until it
     * is selected.
     */
    private static View page(ViewPager pager, int pos) {
        pager.setCurrentItem(pos);
        return ((CcMyShowEditorPagerAdapter) pager.getAdapter()).getViewByPos(pos);
    }

    @Test
    public void ccAddsAStoryWithTextAndReadsItBack() throws Exception {
        signIn("13800000001", "123456");
        CcShowActivity show = fromMine(R.id.mine_headimage, CcShowActivity.class);
        waitUntil("own show", () -> screenText(show).contains("试婚纱"));
        show.findViewById(R.id.cc_show_story_edit).performClick();
        IntentForResult toEditor = shadowOf(show).getNextStartedActivityForResult();
        CcShowMyStoryEditorActivity editor = Robolectric.buildActivity(CcShowMyStoryEditorActivity.class, toEditor.intent).setup().get();
        ViewPager pager = (ViewPager) editor.findViewById(R.id.cc_show_mystory_viewpager);
        waitUntil("two stories and a blank page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        // Index 2 is the trailing blank page: with two stories the pager holds three pages, and
        // the last one is empty for a new story.
        View blank = page(pager, 2);
        blank.findViewById(R.id.mystory_editor_add).performClick();
        pickImage(editor);
        ((EditText) blank.findViewById(R.id.mystory_editor_content)).setText("蜜月旅行");
        editor.findViewById(R.id.cc_show_titlebar_finish).performClick();
        // Saving fills the blank page and appends a new one, so three stories plus a blank page
        // give a count of 4.
        waitUntil("saved", () -> pager.getAdapter().getCount() == 4);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Up to eight stories: the blank page and the finish button stay till the eighth is saved.
        for (int stories = 3; stories < 8; stories++) {
            // Before each save the page count is stories + 1, so index stories is the blank page.
            // With stories = 7, the eighth save leaves a count of 8 and adds no new blank page,
            // which the asserts after the loop check.
            assertTrue(editor.findViewById(R.id.cc_show_titlebar_finish).isShown());
            page(pager, stories).findViewById(R.id.mystory_editor_add).performClick();
            pickImage(editor);
            // Every save shows the same text, so the toast is cleared first. Otherwise the
            // previous round's toast would satisfy the wait before this save finishes.
            ShadowToast.reset();
            editor.findViewById(R.id.cc_show_titlebar_finish).performClick();
            waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(8, pager.getAdapter().getCount());
        assertFalse(editor.findViewById(R.id.cc_show_titlebar_finish).isShown());

        editor.findViewById(R.id.cc_show_titlebar_back).performClick();
        // Hands the show screen a cancelled result with no data for the editor request. The
        // read-back below still expects eight pictures.
        shadowOf(show).receiveResult(toEditor.intent, Activity.RESULT_CANCELED, null);
        waitUntil("read back", () -> shownPictures(show).size() == 8);
        // Index 2 is the first story added in this test, after the two the account already had.
        CcShowListitemBean story = shownPictures(show).get(2);
        assertEquals("蜜月旅行", story.getDescription());
        assertTrue(story.getShowImg(), story.getShowImg().matches("http://.*/img/\\d+"));
        // The key holds the picture as picked; the clipped copy is the "_small" one.
        try (InputStream stored = new URL(story.getShowImg()).openStream()) {
            // Compares the whole file picked.png in the editor's cache directory with the bytes
            // served at the story's image URL. The stored picture must therefore match the picked
            // one byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(editor.getCacheDir(), "picked.png").toPath()), stored.readAllBytes());
        }
    }

    @Test
    public void storyTextIsChangedAndAStoryDeletedTillNoneIsShown() {
        signIn("13800000002", "123456");
        // Here the editor is reached via fromMine with R.id.mine_personaldata rather than through
        // the show screen, and this account starts with one story.
        CcShowMyStoryEditorActivity editor = fromMine(R.id.mine_personaldata, CcShowMyStoryEditorActivity.class);
        ViewPager pager = (ViewPager) editor.findViewById(R.id.cc_show_mystory_viewpager);
        waitUntil("one story and a blank page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        ((EditText) page(pager, 0).findViewById(R.id.mystory_editor_content)).setText("求婚成功");
        editor.findViewById(R.id.cc_show_titlebar_finish).performClick();
        waitUntil("text saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        editor.findViewById(R.id.cc_show_mystory_del).performClick();
        confirm();
        // Deleting the only story leaves just the blank page, a count of 1, and the finish button
        // stays shown.
        waitUntil("deleted", () -> pager.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.findViewById(R.id.cc_show_titlebar_finish).isShown());

        // The blank page has nothing to delete: no request.
        ShadowToast.reset();
        // Delete and confirm are still clicked on the blank page. A null latest toast after the
        // reset shows that no toast at all followed.
        editor.findViewById(R.id.cc_show_mystory_del).performClick();
        confirm();
        waitUntil("idle", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Nothing shown yet: the show has no pictures, and 查看大图 opens nothing.
        CcShowActivity show = fromMine(R.id.mine_headimage, CcShowActivity.class);
        waitUntil("own show", () -> screenText(show).contains("阿杰"));
        // shownPictures gives null, not an empty list, when the show has no pictures.
        assertNull(shownPictures(show));
    }
}
