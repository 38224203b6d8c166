/*
 * Covers sending a friend request from the chat tab and answering it, plus the refusals of the
 * add-friend search. It also holds helpers that other chat tests reuse. chatTab signs in and opens
 * the chat tab, friends switches it to the friends list and waits on a private field, and rows and
 * header read that list. addFriends and search drive the add-friend screen, and next builds
 * whatever activity a screen started. Each test signs in as one account, acts, then signs in as
 * the other to see the backend's effect, so the order of calls within a test matters.
 */
package net.velvovik.wed.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.communicat.AddFriendsActivity;
import net.velvovik.wed.fragment.communicate.CommunicateFragment;
import net.velvovik.wed.fragment.communicate.ConverListFragment;
import net.velvovik.wed.fragment.communicate.FriendsFragment;
import net.velvovik.wed.rongim.activity.NewFriendListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendRequestTest extends AppTestBase {

    /** Signed in as mobile, the main screen's chat tab. */
    static CommunicateFragment chatTab(String mobile) {
        signIn(mobile, "123456");
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton3)).performClick();
        waitUntil("chat tab", () -> shownFragment(main) instanceof CommunicateFragment);
        return (CommunicateFragment) shownFragment(main);
    }

    /** The chat tab's friends list, freshly loaded. */
    static ListView friends(CommunicateFragment chat) throws Exception {
        // When the friends button is hidden, the conversation button is clicked first to bring it
        // back, so the friends list can be opened from either state.
        if (chat.getView().findViewById(R.id.btn_friends).getVisibility() != View.VISIBLE) {
            chat.getView().findViewById(R.id.btn_consation).performClick();
        }
        chat.getView().findViewById(R.id.btn_friends).performClick();
        // Loading counts as done once FriendsFragment's private field friendlist is non-null, read
        // by reflection. If that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field loaded = FriendsFragment.class.getDeclaredField("friendlist");
        loaded.setAccessible(true);
        waitUntil("friends loaded", () -> {
            Fragment shown = chat.getChildFragmentManager().findFragmentById(R.id.container);
            try {
                return shown instanceof FriendsFragment && loaded.get(shown) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so an access failure ends the test
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });
        return (ListView) chat.getView().findViewById(R.id.friendlist);
    }

    /** The list's header row: new friends (with the count of requests) and customer service. */
    static View header(ListView list) {
        // Position 0 of the adapter is taken as the header. Each call builds a new view, so fetch
        // it again after the list changes.
        return list.getAdapter().getView(0, null, list);
    }

    /** The friends' names as the list shows them, each after its letter when it has one. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Starts past the header views so that only friend rows are read, and an empty list gives
        // the empty string. A row whose letter shows G and whose name is N gives "G N;", and one
        // whose letter is hidden gives "N;".
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.friends_list_item_letter);
            sb.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "")
                    .append(((TextView) row.findViewById(R.id.friends_list_item_name)).getText()).append(';');
        }
        return sb.toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the activity started last is not the expected screen, then builds and resumes
        // that screen from the same intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The add-friend screen, opened through the chat tab's "+" menu. */
    static AddFriendsActivity addFriends(CommunicateFragment chat) {
        chat.getView().findViewById(R.id.popuwindow).performClick();
        View item = null;
        // The "+" menu opens in its own window, outside the activity's view tree, so every window
        // root is searched. The last shown root holding the add-friend item wins. If none does,
        // item stays null and the click below throws.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(R.id.add_pop_window_addfriend) != null) {
                item = root.findViewById(R.id.add_pop_window_addfriend);
            }
        }
        item.performClick();
        return next(chat.getActivity(), AddFriendsActivity.class);
    }

    static ListView search(AddFriendsActivity add, String condition) {
        ((EditText) add.findViewById(R.id.edit_add)).setText(condition);
        // Typing the condition is all that starts the search. The wait reads the screen's isPost
        // flag directly until it is false.
        waitUntil("search " + condition, () -> !add.isPost);
        return (ListView) add.findViewById(R.id.addfriendlist);
    }

    @Test
    public void requestSentByOneAndAcceptedByTheOtherPutsEachInTheOthersList() throws Exception {
        CommunicateFragment chat = chatTab("13800000001");
        // Before any switch, the chat tab shows the conversation list.
        assertTrue(chat.getChildFragmentManager().findFragmentById(R.id.container) instanceof ConverListFragment);
        AddFriendsActivity add = addFriends(chat);
        ListView found = search(add, "13800000002");
        waitUntil("阿杰 listed", () -> screenText(add).contains("阿杰\n添加"));
        // Clicks the add button of the first result row, whose label should turn to pending once
        // the request returns.
        found.getChildAt(0).findViewById(R.id.add).performClick();
        waitUntil("asked", () -> !add.isPost && screenText(add).contains("阿杰\n待验证"));
        // A fresh search must show the next result's button in its initial state, not the previous
        // row's pending one.
        search(add, "美妆");
        waitUntil("a new search's first row not asked", () -> screenText(add).contains("美妆小丽\n添加"));

        // 阿杰 has no friend yet; his list still leads to the new request, which he accepts.
        CommunicateFragment his = chatTab("13800000002");
        ListView hisList = friends(his);
        assertEquals("", rows(hisList));
        // The header's count shows the one waiting request before it is answered.
        assertEquals("1", ((TextView) header(hisList).findViewById(R.id.newfriends_count)).getText().toString());
        header(hisList).findViewById(R.id.friendlist_newfriends).performClick();
        NewFriendListActivity requests = next(his.getActivity(), NewFriendListActivity.class);
        waitUntil("request listed", () -> screenText(requests).contains("小美"));
        ListView asks = (ListView) requests.findViewById(R.id.titled_list);
        // Clicking the first request asks for confirmation in a dialog, and accepting it empties
        // the request list.
        asks.performItemClick(asks.getChildAt(0), 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("接受小美的好友请求？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("accepted", () -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screenText(requests).contains("暂无数据"));

        assertEquals("X 小美;", rows(friends(his)));
        // Hers, sorted by pinyin (the backend answers 光影摄影 first), each initial heading its friends.
        ListView hers = friends(chatTab("13800000001"));
        assertEquals("A 阿杰;G 光影摄影;", rows(hers));
        assertEquals("1", ((TextView) header(hers).findViewById(R.id.newfriends_count)).getText().toString());
    }

    @Test
    public void addFriendsFindsNeitherStrangerNorFriendAndRefusesTheBlacklisted() throws Exception {
        // 美妆小丽 has put 小美 on her blacklist.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.wedding.example/rongCloud/addBlack").openConnection();
        // Sets the blacklist directly on the backend with a form POST before any screen is opened.
        // The 200 check stops the test if the backend refused the call.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("appUserId=5&blackUserid=1".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        AddFriendsActivity add = addFriends(chatTab("13800000001"));
        // An unknown number and a name already among her friends both give no rows.
        assertEquals(0, search(add, "13700000000").getAdapter().getCount());
        assertEquals(0, search(add, "光影摄影").getAdapter().getCount());
        ListView found = search(add, "美妆");
        waitUntil("美妆小丽 listed", () -> screenText(add).contains("美妆小丽\n添加"));
        found.getChildAt(0).findViewById(R.id.add).performClick();
        waitUntil("refused", () -> !add.isPost);
        // The refusal is reported only as a toast, once the request has finished.
        assertEquals("黑名单中的用户不能加为好友", ShadowToast.getTextOfLatestToast());

        // Cleared, the search asks for nobody.
        assertEquals(0, search(add, "").getAdapter().getCount());
        assertFalse(screenText(add).contains("美妆小丽"));
    }
}
