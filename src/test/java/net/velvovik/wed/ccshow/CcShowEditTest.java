/*
 * Edits the signed-in CC's own show pictures through the show editor. openEditor fills the three
 * fields, tap presses a button in a given adapter row, and the show is answered with a result code
 * so shownPictures can read the pictures back. The adapter's last row is an add row, so a count of
 * rows means rows − 1 pictures.
 */
package net.velvovik.wed.ccshow;

import static net.velvovik.wed.ccshow.CcShowTest.confirm;
import static net.velvovik.wed.ccshow.CcShowTest.fromMine;
import static net.velvovik.wed.ccshow.CcShowTest.pickImage;
import static net.velvovik.wed.ccshow.CcShowTest.shownPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.ccshow.CcShowEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class CcShowEditTest extends AppTestBase {

    /**
     * Set by openEditor and read by tap and the tests; each test calls openEditor before using
     * them.
     */
    private CcShowActivity show;
    private IntentForResult toEditor;
    private ListView photos;

    /** 小美 signed in, from the mine page to her show and its "编辑": the photo editor with its pictures and an add row. */
    private CcShowEditorActivity openEditor() {
        signIn("13800000001", "123456");
        show = fromMine(R.id.mine_headimage, CcShowActivity.class);
        waitUntil("own show", () -> screenText(show).contains("小美&阿杰"));
        show.findViewById(R.id.titlebar_finish).performClick();
        toEditor = shadowOf(show).getNextStartedActivityForResult();
        CcShowEditorActivity editor = Robolectric.buildActivity(CcShowEditorActivity.class, toEditor.intent).setup().get();
        photos = (ListView) editor.findViewById(R.id.ugc_showeditor_photolist);
        // tap needs the adapter, so the editor is returned only once it exists.
        waitUntil("pictures", () -> photos.getAdapter() != null);
        return editor;
    }

    private void tap(int row, int viewId) {
        ListAdapter a = photos.getAdapter();
        // getView with a null convertView builds a fresh row for that position, so rows out of
        // sight can be tapped too. This relies on the click listeners being set in getView.
        a.getView(row, null, photos).findViewById(viewId).performClick();
    }

    @Test
    public void ccAddsAPhotoToTheirShow() throws Exception {
        CcShowEditorActivity editor = openEditor();
        // rows includes the trailing add row.
        int rows = photos.getAdapter().getCount();
        tap(rows - 1, R.id.showeditor_add);
        pickImage(editor);
        waitUntil("added", () -> photos.getAdapter().getCount() == rows + 1);
        editor.findViewById(R.id.titlebar_finish).performClick();
        waitUntil("saved", editor::isFinishing);
        // Result code 1 marks a save.
        assertEquals(1, shadowOf(editor).getResultCode());

        shadowOf(show).receiveResult(toEditor.intent, 1, null);
        // For example, 2 pictures plus the add row give rows 3. After the add the adapter holds 4,
        // and the show reads back 3 pictures, the last one stored at an uploaded image URL.
        waitUntil("read back", () -> shownPictures(show).size() == rows);
        String img = shownPictures(show).get(rows - 1).getShowImg();
        assertTrue(img, img.matches("http://.*/img/\\d+"));
    }

    @Test
    public void photoDeletedOnTheServerOrOnlyLocally() throws Exception {
        CcShowEditorActivity editor = openEditor();
        int rows = photos.getAdapter().getCount();

        // A new, unsaved picture goes without a request.
        tap(rows - 1, R.id.showeditor_add);
        pickImage(editor);
        waitUntil("added", () -> photos.getAdapter().getCount() == rows + 1);
        // Toasts are cleared so the null check below proves the local removal raised none.
        ShadowToast.reset();
        // The new picture took index rows − 1 and pushed the add row to index rows.
        tap(rows - 1, R.id.showedior_del);
        confirm();
        waitUntil("removed", () -> photos.getAdapter().getCount() == rows);
        assertNull(ShadowToast.getTextOfLatestToast());

        // A saved one is deleted on the server; with no new picture, 完成 saves nothing.
        tap(0, R.id.showedior_del);
        confirm();
        waitUntil("deleted", () -> photos.getAdapter().getCount() == rows - 1);
        // The toast shows that the server delete succeeded.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.titlebar_finish).performClick();
        // With no new picture, finish leaves the editor open.
        assertFalse(editor.isFinishing());

        shadowOf(show).receiveResult(toEditor.intent, 0, null);
        // Code 0 still makes the show read its pictures back. For example, rows 3 meant 2
        // pictures, one is deleted, and 1 remains.
        waitUntil("read back", () -> shownPictures(show).size() == rows - 2);
    }
}
