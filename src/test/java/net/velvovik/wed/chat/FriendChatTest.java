/*
 * Robolectric tests of the chat side. After sign-in, the RongIM client must have received the user
 * and the friend list. Unread messages must set the chat tab's badge, which clears once a friend's
 * chat is opened and the main screen resumes. The chat helper reads RongIM's private fields by
 * reflection, so the tests check what the app handed to the chat client rather than what the
 * screen shows.
 */
package net.velvovik.wed.chat;

import static net.velvovik.wed.chat.FriendRequestTest.chatTab;
import static net.velvovik.wed.chat.FriendRequestTest.friends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.fragment.communicate.CommunicateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FriendChatTest extends AppTestBase {

    /** What the chat stand-in holds for this phone. */
    static Object chat(String name) {
        try {
            // An unknown field name surfaces as an AssertionError, so a typo fails the test
            // instead of needing a throws clause.
            Field f = RongIM.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(RongIM.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedInTheChatCloudLearnsTheUserAndFriendsFromTheMainScreen() {
        AisuoMainActivity main = launchApp();
        signIn("13800000001", "123456");
        // The test waits until both fields are non-null before reading either one.
        waitUntil("providers asked", () -> chat("friends") != null && chat("userInfo") != null);
        // The toString prefixes pin the id and nickname: user 1 for the signed-in user and user 3
        // at the head of the friend list.
        assertTrue(chat("userInfo").toString().startsWith("1 小美 "));
        assertTrue(chat("friends").toString().startsWith("[3 光影摄影 "));
        assertEquals("光影摄影", ((MApplication) main.getApplication()).getFriendList().get(0).getNickname());
    }

    @Test
    public void tappingAFriendStartsAChatThatClearsTheTabsUnreadCount() throws Exception {
        CommunicateFragment tab = chatTab("13800000001");
        AisuoMainActivity main = (AisuoMainActivity) tab.getActivity();
        // Messages are delivered only after the client is connected as user 1. Two messages from
        // user 3 must then make the badge read 2.
        waitUntil("chat connected", () -> "1".equals(chat("userId")));
        RongIM.getInstance().receive("3");
        RongIM.getInstance().receive("3");
        // the badge follows arriving messages while the main screen stays open
        TextView unread = (TextView) main.findViewById(R.id.newmessage_count);
        waitUntil("badge", () -> unread.getVisibility() == View.VISIBLE && "2".equals(unread.getText().toString()));

        ListView list = friends(tab);
        // The position equals the header count, which is the first friend row below any header
        // views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(ShadowLog.getLogsForTag("RongIM").toString().contains("chat with 3 (光影摄影)"));
        // Pausing and resuming the main activity after the chat opens is what the badge check
        // below depends on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Resuming after the chat was opened must hide the badge entirely, not just zero it.
        assertEquals(View.GONE, unread.getVisibility());
        // the tab's analytics page opens when it is shown and closes on pause
        assertEquals("[page start: 沟通, page end: 沟通]", ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(l -> l.msg.endsWith("沟通")).map(l -> l.msg).collect(java.util.stream.Collectors.toList()).toString());
    }
}
