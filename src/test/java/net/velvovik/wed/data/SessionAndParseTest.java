/*
 * Checks two data-layer pieces without any screen. First, a user parsed from a sign-in answer is
 * stored by User, so fresh User instances read it back and lose it after clear(). Second, Parse
 * turns JSON answers into typed beans.
 */
package net.velvovik.wed.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored session that every signed-in job reads, and Parse's typed answers. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndParseTest {

    @Test
    public void signInAnswerIsStoredAsSessionAndClearedOnSignOut() {
        BaseBean2<AppUserData> answer = new Parse().getAppUser("{\"result\":1,\"msg\":\"ok\",\"data\":"
                + "{\"appUser\":{\"id\":\"7\",\"token\":\"t7\",\"rongToken\":\"7\",\"nickname\":\"小美\",\"type\":\"1\"}}}");
        User user = new User(RuntimeEnvironment.getApplication());
        user.setUser(answer.getData().getAppUser());
        user.setLoginType(true);

        // A separate User built on the same application reads the values, so they are kept outside
        // the instance that wrote them.
        User read = new User(RuntimeEnvironment.getApplication());
        assertEquals("7", read.getId());
        assertEquals("t7", read.getToken());
        assertEquals("7", read.getRongToken());
        assertEquals("小美", read.getNickname());
        assertTrue(read.getLoginType());

        // Clearing through one instance removes the token and the sign-in flag for new instances
        // too.
        read.clear();
        assertNull(new User(RuntimeEnvironment.getApplication()).getToken());
        assertFalse(new User(RuntimeEnvironment.getApplication()).getLoginType());
    }

    @Test
    public void listPayloadsAreTypedAndAnEmptyAnswerGivesNull() {
        BaseBean2<List<AppUser>> users = new Parse().getAppUserCom(
                "{\"result\":1,\"msg\":\"\",\"data\":[{\"id\":\"3\",\"nickname\":\"光影摄影\"}]}");
        assertEquals("光影摄影", users.getData().get(0).getNickname());
        // An answer with result 3 and no data still parses and keeps its result code. An empty
        // answer gives null instead of a bean.
        assertEquals(3, new Parse().getBcInfor("{\"result\":3,\"msg\":\"请登录\"}").getResult());
        assertNull(new Parse().getBcInfor(""));
    }
}
