/*
 * Checks that deleting a friend from the chat tab's friends list removes the friendship for both
 * accounts. Each list is reloaded through FriendRequestTest's helpers.
 */
package net.velvovik.wed.chat;

import static net.velvovik.wed.chat.FriendRequestTest.chatTab;
import static net.velvovik.wed.chat.FriendRequestTest.friends;
import static net.velvovik.wed.chat.FriendRequestTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.fragment.communicate.CommunicateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendDeleteTest extends AppTestBase {

    @Test
    public void deletedFriendIsGoneFromBothLists() throws Exception {
        CommunicateFragment chat = chatTab("13800000001");
        ListView list = friends(chat);
        assertEquals("G 光影摄影;", rows(list));
        // Long-presses the first friend row by calling the listener directly. The position skips
        // the header views, the view is null and the id is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除好友？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", rows(list));

        assertEquals("", rows(friends(chat)));
        // The friend's side is read after signing in as that account, so the deletion must have
        // reached the backend.
        assertEquals("", rows(friends(chatTab("13900000001"))));
    }
}
