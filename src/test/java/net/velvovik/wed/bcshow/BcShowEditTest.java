/*
 * Drives the signed-in BC's own show through its editors inside Robolectric. The show opens the
 * show editor for a result, and the show editor opens the photo-set editor or the story editor for
 * results. Each child screen is built by hand from the intent it was started with, clicked
 * through, and its result code is handed back up the chain. Images come in through pickImage,
 * which answers the gallery pick and then the clip screen. The chain must unwind in order: first
 * the child's result to the show editor, then leave to pass the editor's result to the show, and
 * only then do sets and screenText read what the show loaded again.
 */
package net.velvovik.wed.bcshow;

import static net.velvovik.wed.bcshow.BcShowViewTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.bcshow.BcShowEditorActivity;
import net.velvovik.wed.activity.bcshow.BcShowMyStoryEditorActivity;
import net.velvovik.wed.activity.bcshow.BcShowPhotoEditorActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BcShowEditTest extends AppTestBase {

    /** The signed-in BC's own show, opened from the head image on the mine tab. */
    static BcshowActivity ownShow() {
        // Sign-in comes before launchApp. The mine tab's head image then leads to this account's
        // show, which the wait below recognizes by its name.
        signIn("13900000001", "123456");
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        // The head image is clicked only once MineFragment is the fragment shown. Before that,
        // getView() would belong to another tab.
        waitUntil("mine tab", () -> shownFragment(main) instanceof MineFragment);
        shownFragment(main).getView().findViewById(R.id.mine_headimage).performClick();
        // next consumes the intent that the head-image click started and builds the show from it.
        BcshowActivity show = next(main, BcshowActivity.class);
        waitUntil("own show", () -> screenText(show).contains("光影摄影"));
        return show;
    }

    /** Chooses "from album" in the bottom sheet, answers the gallery with a small image and confirms the clip. */
    static void pickImage(Activity a, int rgb) throws Exception {
        // Idling the main looper runs posted work, so the bottom sheet opened by the caller's
        // click is showing when getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.bottom_didalog_items);
        // The assert pins child 1 to the album entry. If the sheet's items were reordered, the
        // helper fails here instead of clicking a different source.
        assertEquals("从相册选择", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        // The album choice must have started an activity for a result. Its intent is kept because
        // receiveResult matches the reply to that request.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The colour is part of the file name, so each rgb gets its own cache file, and the same
        // colour picked twice overwrites it.
        File file = new File(a.getCacheDir(), "pick" + rgb + ".png");
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        // Fills all 60 × 80 = 4800 pixels from one flat index: x is i % 60 and y is i / 60. So i =
        // 61 paints (1, 1) and i = 4799 paints (59, 79).
        for (int i = 0; i < 60 * 80; i++) img.setRGB(i % 60, i / 60, rgb);
        ImageIO.write(img, "png", file);
        // Answers the pick with RESULT_OK and a file URI, as a gallery would. The activity reacts
        // by starting the clip screen for a result, which is read next.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult clipAsk = shadowOf(a).getNextStartedActivityForResult();
        // The clip screen is built from the exact intent the activity sent, so it gets the same
        // extras and image.
        BcShowClipImageActivity clip = Robolectric.buildActivity(BcShowClipImageActivity.class, clipAsk.intent).setup().get();
        clip.findViewById(R.id.finish).performClick();
        // Pressing finish must close the clip screen. Its result code and intent are then passed
        // back unchanged, so the caller receives what the clip screen produced.
        assertTrue(clip.isFinishing());
        shadowOf(a).receiveResult(clipAsk.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    /** The show editor, opened from the own show's "编辑"; its request is kept to answer the show. The tests share the stand-in's state. */
    static ShadowActivity.IntentForResult toEditor;

    static BcShowEditorActivity editor(BcshowActivity show) {
        show.findViewById(R.id.titlebar_finish).performClick();
        // Kept in the static field so leave can answer this same request. Each editor call
        // overwrites it, so a leave always belongs to the most recent editor.
        toEditor = shadowOf(show).getNextStartedActivityForResult();
        // setup() runs the editor through create, start and resume before the caller touches its
        // views.
        return Robolectric.buildActivity(BcShowEditorActivity.class, toEditor.intent).setup().get();
    }

    /** Leaves the editor by back and hands its result to the show, which reads itself again. */
    static void leave(BcShowEditorActivity editor, BcshowActivity show) {
        // Back sets the editor's result code. The data intent is passed as null, so the show acts
        // on the code alone.
        editor.onBackPressed();
        shadowOf(show).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        // Callers read the show's list only after this wait sees isPost false.
        waitUntil("show read again", () -> !show.isPost);
    }

    /** The names of the show's photo sets and their photo counts, as its list shows them. */
    static String sets(BcshowActivity show) {
        ExpandableListView list = (ExpandableListView) show.findViewById(R.id.bcshow_photolist);
        StringBuilder sb = new StringBuilder();
        // Walks the groups in adapter order, so the string lists sets in the order the show has
        // them. For example, a set A with 2 photos followed by B with 1 gives "A 2;B 1;".
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // A group index becomes a flat list position, which counts header views and the rows
            // of any expanded children. Group 1 after an expanded group 0 with 2 photos therefore
            // sits 3 rows below group 0.
            int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            list.setSelection(pos);
            // Only rows in sight exist as child views. setSelection scrolls the group into view,
            // and the wait holds until layout has placed it.
            waitUntil("set " + g, () -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
            // The child index is the flat position minus the first visible position, because
            // getChildAt counts from the top of the visible window.
            View row = list.getChildAt(pos - list.getFirstVisiblePosition());
            // The photo count comes from the adapter rather than from visible rows, so a collapsed
            // group still reports all its photos.
            sb.append(((TextView) row.findViewById(R.id.photoname)).getText()).append(' ')
                    .append(list.getExpandableListAdapter().getChildrenCount(g)).append(';');
        }
        return sb.toString();
    }

    @Test
    public void newPhotoSetIsClippedUploadedSavedAndShown() throws Exception {
        BcshowActivity show = ownShow();
        BcShowEditorActivity editor = editor(show);
        // addPhotos starts the photo-set editor for a result. Its request is kept so that editor's
        // reply can be matched to it.
        editor.findViewById(R.id.addPhotos).performClick();
        ShadowActivity.IntentForResult toPhotos = shadowOf(editor).getNextStartedActivityForResult();
        BcShowPhotoEditorActivity photos = Robolectric.buildActivity(BcShowPhotoEditorActivity.class, toPhotos.intent).setup().get();
        ((EditText) photos.findViewById(R.id.bcimageeditor_photoname)).setText("海边婚纱");
        // The cover button opens the same image-source sheet that pickImage answers.
        photos.findViewById(R.id.photoeditor_addcover).performClick();
        pickImage(photos, 0x3366cc);
        // Once a cover is chosen, the button's label switches to the edit wording, which shows the
        // clipped image reached the editor.
        assertEquals("编辑封面照片", ((TextView) photos.findViewById(R.id.photoeditor_addcover)).getText().toString());
        ListView list = (ListView) photos.findViewById(R.id.photoeditor_addphotolist);
        // Row 0 of a new set is the add row. A picked image turns it into a photo, and its button
        // label changes to match.
        cell(list, 0).findViewById(R.id.showeditor_add).performClick();
        pickImage(photos, 0xcc6633);
        assertEquals("编辑图片", ((TextView) cell(list, 0).findViewById(R.id.showeditor_add)).getText().toString());

        // Saving must finish the photo editor before its result code is forwarded. The null data
        // means the show editor acts on the code and then shows the new set's name.
        photos.findViewById(R.id.bcshow_titlebar_finish).performClick();
        waitUntil("saved", photos::isFinishing);
        shadowOf(editor).receiveResult(toPhotos.intent, shadowOf(photos).getResultCode(), null);
        waitUntil("editor read again", () -> screenText(editor).contains("海边婚纱"));
        leave(editor, show);
        // "海边婚纱 1;" means the new set holds exactly the one photo picked above.
        assertTrue(sets(show).contains("海边婚纱 1;"));
        // The new set, last in the list, shows its cover as uploaded to the stand-in.
        ExpandableListView list2 = (ExpandableListView) show.findViewById(R.id.bcshow_photolist);
        // sets left the list scrolled to its last group, so that group's flat position lies inside
        // the visible window and getChildAt resolves it.
        ImageView cover = (ImageView) list2.getChildAt(list2.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(
                list2.getExpandableListAdapter().getGroupCount() - 1)) - list2.getFirstVisiblePosition()).findViewById(R.id.bcshow_photo_groupimage);
        // A RoundedDrawable means the image loader displayed the cover through its rounded
        // displayer, which happens only once the uploaded cover has loaded.
        waitUntil("cover from the stand-in", () -> cover.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void storiesAreAddedChangedDeletedAndShown() throws Exception {
        BcshowActivity show = ownShow();
        BcShowEditorActivity editor = editor(show);
        editor.findViewById(R.id.eeditor_mystoryeditor).performClick();
        ShadowActivity.IntentForResult toStories = shadowOf(editor).getNextStartedActivityForResult();
        BcShowMyStoryEditorActivity stories = Robolectric.buildActivity(BcShowMyStoryEditorActivity.class, toStories.intent).setup().get();
        RadioGroup dots = (RadioGroup) stories.findViewById(R.id.mystory_indicator);
        // The dot count runs one above the number of stories. It is 4 after the add below and 3
        // after the delete, and at that point the show reads （2）.
        assertEquals(3, dots.getChildCount());

        // The last page is the blank story: a picture, clipped, and a text.
        ViewPager pager = (ViewPager) stories.findViewById(R.id.mystory_viewpager);
        // Passing false skips the scroll animation. The wait still needs scrollX past zero,
        // because page finds the current page by comparing its left edge to the pager's scroll.
        pager.setCurrentItem(2, false);
        waitUntil("blank page", () -> ((RadioButton) dots.getChildAt(2)).isChecked() && pager.getScrollX() > 0);
        View page = page(pager);
        page.findViewById(R.id.mystory_editor_add).performClick();
        pickImage(stories, 0x66aa33);
        // The add button hides once the page holds an image.
        assertEquals(View.GONE, page.findViewById(R.id.mystory_editor_add).getVisibility());
        ((EditText) page.findViewById(R.id.mystory_editor_content)).setText("海边的誓言");
        stories.findViewById(R.id.bcshow_titlebar_finish).performClick();
        // A fourth dot means the new story was saved and the pager was rebuilt with it.
        waitUntil("story saved", () -> dots.getChildCount() == 4);

        // The first story gets a new text, the second is deleted.
        ((EditText) page(pager).findViewById(R.id.mystory_editor_content)).setText("第一次为新人拍摄！");
        // The toast count is recorded before the save, so the wait only needs any new toast rather
        // than a particular text.
        int toasts = ShadowToast.shownToastCount();
        stories.findViewById(R.id.bcshow_titlebar_finish).performClick();
        waitUntil("text saved", () -> ShadowToast.shownToastCount() > toasts);
        // Item 1 is the second story. The delete button acts on the pager's current item.
        pager.setCurrentItem(1, false);
        stories.findViewById(R.id.mystory_del).performClick();
        // Deleting asks first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("story deleted", () -> dots.getChildCount() == 3);

        // The story editor's result goes to the show editor, which is read again before leave
        // passes the editor's own result up.
        stories.onBackPressed();
        shadowOf(editor).receiveResult(toStories.intent, shadowOf(stories).getResultCode(), null);
        waitUntil("editor read again", () -> !editor.isPost);
        leave(editor, show);
        // One add and one delete bring the story count back to two.
        assertTrue(screenText(show).contains("我的故事（2）"));
        show.findViewById(R.id.bcshow_story_image).performClick();
        Intent big = shadowOf(show).getNextStartedActivity();
        // The story image starts its viewer with a plain startActivity. The "data" extra lists the
        // stories in order: the edited first story, then the new one, since the original second
        // story was deleted.
        List<BcShowStoryListBean> read = (List<BcShowStoryListBean>) big.getSerializableExtra("data");
        assertEquals("第一次为新人拍摄！", read.get(0).getDescription());
        assertEquals("海边的誓言", read.get(1).getDescription());
    }

    @Test
    public void deletedPhotoAndSetAreGoneFromTheShow() {
        BcshowActivity show = ownShow();
        BcShowEditorActivity editor = editor(show);
        ListView sets = (ListView) editor.findViewById(R.id.photolistview);
        // Clicking item 0 of the set list opens the photo-set editor on the first set.
        sets.performItemClick(sets.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult toPhotos = shadowOf(editor).getNextStartedActivityForResult();
        BcShowPhotoEditorActivity photos = Robolectric.buildActivity(BcShowPhotoEditorActivity.class, toPhotos.intent).setup().get();
        // The name field fills only after the set is read, so this wait keeps the delete below
        // from acting on an empty list.
        waitUntil("set read", () -> ((EditText) photos.findViewById(R.id.bcimageeditor_photoname)).getText().toString().equals("颐和园外景"));
        ListView list = (ListView) photos.findViewById(R.id.photoeditor_addphotolist);
        // Row 0 is a saved photo, and deleting it asks for confirmation.
        cell(list, 0).findViewById(R.id.showedior_del).performClick();
        // Idling lets the alert show before getLatestAlertDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The header count plus 2 is the one photo left plus the trailing add row.
        waitUntil("photo deleted", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        photos.findViewById(R.id.bcshow_titlebar_finish).performClick();
        waitUntil("set saved", photos::isFinishing);
        shadowOf(editor).receiveResult(toPhotos.intent, shadowOf(photos).getResultCode(), null);
        waitUntil("editor read again", () -> !editor.isPost);
        leave(editor, show);
        // One photo remains after the delete, matching the row count above.
        assertTrue(sets(show).contains("颐和园外景 1;"));

        // A second editor overwrites toEditor, so the leave below answers this editor's request.
        BcShowEditorActivity again = editor(show);
        ((ListView) again.findViewById(R.id.photolistview)).getChildAt(0).findViewById(R.id.imageView1).performClick();
        // imageView1 in a set row removes the whole set without a dialog. The wait checks that the
        // set's name has left the editor's screen.
        waitUntil("set deleted", () -> !screenText(again).contains("颐和园外景"));
        leave(again, show);
        assertFalse(sets(show).contains("颐和园外景"));
    }

    @Test
    public void photoSetNeedsNameAndCoverAndUnsavedPhotoIsDropped() throws Exception {
        BcShowEditorActivity editor = editor(ownShow());
        editor.findViewById(R.id.addPhotos).performClick();
        BcShowPhotoEditorActivity photos = Robolectric.buildActivity(BcShowPhotoEditorActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        photos.findViewById(R.id.bcshow_titlebar_finish).performClick();
        // The empty name is refused with a toast at once, so the assert reads it right after the
        // click.
        assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) photos.findViewById(R.id.bcimageeditor_photoname)).setText("空相册");
        photos.findViewById(R.id.bcshow_titlebar_finish).performClick();
        // With a name but no cover, the next check refuses the save.
        assertEquals("封面不能为空", ShadowToast.getTextOfLatestToast());

        // A photo not yet saved is dropped from the list without asking the backend.
        ListView list = (ListView) photos.findViewById(R.id.photoeditor_addphotolist);
        cell(list, 0).findViewById(R.id.showeditor_add).performClick();
        pickImage(photos, 0x999999);
        // No dialog is confirmed here. A photo that was never saved is removed straight away.
        cell(list, 0).findViewById(R.id.showedior_del).performClick();
        // Header count plus 1 leaves only the add row.
        waitUntil("dropped", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        // Row 0 shows the add label again.
        assertEquals("添加图片", ((TextView) cell(list, 0).findViewById(R.id.showeditor_add)).getText().toString());
        // Neither refused save finished the editor.
        assertFalse(photos.isFinishing());
    }

    /** The story page that the pager shows now. */
    static View page(ViewPager pager) {
        // The page whose left edge equals the pager's scrollX is the one filling the view. For
        // item 2 of a 720-wide pager with no margin, both values are 1440.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v.getLeft() == pager.getScrollX()) return v;
        }
        // If the scroll has not settled, no child matches and the caller fails here.
        throw new AssertionError("no page in sight");
    }

    /** Row i of the photo editor's list (after its header), scrolled into sight and bound. */
    static View cell(ListView list, int i) {
        // Row i is offset by the header count, because the list holds header views before its
        // first row.
        int pos = list.getHeaderViewsCount() + i;
        list.setSelection(pos);
        waitUntil("cell " + i, () -> pos >= list.getFirstVisiblePosition() && pos <= list.getLastVisiblePosition());
        // The child index is relative to the first visible position, since only rows in sight
        // exist as children.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }
}
