/*
 * Robolectric tests of the settings screens reached from the "mine" tab: sign-out, the about-us
 * pages, chat quiet hours and the blacklist. Each test signs in and then drives the real
 * activities with performClick. Asynchronous results are polled with waitUntil: saved User
 * preferences, toasts, list adapters, and private fields of the RongIM singleton, which chat()
 * reads. Tests that need the chat connection first wait until RongIM's userId field reads "1".
 * Later assertions read that same field or maps keyed by that id.
 */
package net.velvovik.wed.mine;

import static net.velvovik.wed.mine.MineTest.mineTab;
import static net.velvovik.wed.mine.MineTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import io.rong.imkit.RongIM;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.activity.loginandregister.ModifyPwdActivity;
import net.velvovik.wed.activity.mine.MineCommunicatSettingActivity;
import net.velvovik.wed.activity.mine.MineSetUpAboutUsActivity;
import net.velvovik.wed.activity.mine.MineSetUpActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.fragment.mine.MineLoginFragment;
import net.velvovik.wed.rongim.activity.BlackListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /** A field of the chat stand-in: what the chat cloud holds for this phone. */
    static Object chat(String name) throws Exception {
        // getDeclaredField also reaches private fields, but it throws NoSuchFieldException for a
        // wrong name. Callers inside waitUntil lambdas rethrow that as AssertionError, so the test
        // fails instead of polling until it times out.
        Field f = RongIM.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(RongIM.getInstance());
    }

    @Test
    public void signOutClearsTheSessionAndTheTabsAskToSignIn() throws Exception {
        AisuoMainActivity main = mineTab("13800000001");
        // The supplier lambda cannot throw the checked exception from chat(), so it is wrapped.
        // The wait ends only once the chat layer holds user id "1", the signed-in phone's user.
        waitUntil("chat connected", () -> {
            try {
                return "1".equals(chat("userId"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        shownFragment(main).getView().findViewById(R.id.mine_setup).performClick();
        // next() is given main and the expected class. It yields the setup screen that the click
        // asked main to open.
        MineSetUpActivity setup = next(main, MineSetUpActivity.class);

        setup.findViewById(R.id.linearLayout1_passwordset).performClick();
        // The password row is only checked for its intent's target class; the password screen
        // itself is never built.
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        ((ToggleButton) setup.findViewById(R.id.setup_openshow_button)).performClick();
        // The toggle's new value is written asynchronously, so a fresh User is read until it holds
        // "2".
        waitUntil("show setting saved", () -> "2".equals(new User(setup).getOpenShow()));

        setup.findViewById(R.id.mine_setup_exit).performClick();
        // The exit row only opens a confirm dialog; the confirm click does the sign-out. After it
        // the screen finishes, the token is gone and RongIM no longer holds a user id.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(setup.isFinishing());
        assertNull(new User(setup).getToken());
        assertNull(chat("userId"));

        // The pause and resume cycle makes main go through onResume again after the session was
        // cleared. The tab is then expected to swap to the sign-in fragment.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil("sign-in page", () -> shownFragment(main) instanceof MineLoginFragment);
        // The tab behind radioButton3 also has to fall back to sign-in once there is no session.
        main.findViewById(R.id.radioButton3).performClick();
        waitUntil("sign-in for chat", () -> shownFragment(main) instanceof MineLoginFragment);
    }

    @Test
    public void aboutUsFindsNoUpdateAndOpensItsPages() {
        signIn("13800000001", "123456");
        MineSetUpActivity setup = Robolectric.buildActivity(MineSetUpActivity.class).setup().get();
        setup.findViewById(R.id.mine_setup_aboutus).performClick();
        MineSetUpAboutUsActivity about = next(setup, MineSetUpAboutUsActivity.class);
        assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.version_num)).getText().toString());

        about.findViewById(R.id.check_update).performClick();
        // The update check answers through the main looper, so it is drained before reading the
        // latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());

        // These are parallel arrays: index i pairs a row, the page title it must show and the URL
        // suffix. For example, i = 0 clicks about_us and expects a URL ending "/protocol/aboutUs".
        int[] rows = {R.id.about_us, R.id.user_protocal};
        String[] titles = {"关于婚尚优选", "服务协议"}, pages = {"aboutUs", "serviceProtocol"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            WebPageInfoActivity page = next(about, WebPageInfoActivity.class);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.titlebar_name)).getText().toString());
            // Only the suffix is compared, so the check does not depend on the base URL the page
            // is built on.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/protocol/" + pages[i]));
        }
    }

    @Test
    public void quietHoursGoOnAndOffInTheChat() throws Exception {
        signIn("13800000001", "123456");
        waitUntil("chat connected", () -> {
            try {
                return "1".equals(chat("userId"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        MineSetUpActivity setup = Robolectric.buildActivity(MineSetUpActivity.class).setup().get();
        setup.findViewById(R.id.linearLayout1_goutongset).performClick();
        MineCommunicatSettingActivity chatSetting = next(setup, MineCommunicatSettingActivity.class);
        ToggleButton quiet = (ToggleButton) chatSetting.findViewById(R.id.setup_receive_message);
        // Quiet hours start off for this user.
        assertFalse(quiet.isChecked());

        quiet.performClick();
        waitUntil("进入免打扰模式", () -> ShadowToast.showedToast("进入免打扰模式"));
        // Both RongIM maps are keyed by user id "1". Turning quiet hours on stores a start of
        // "00:00:00" and a span of 1221 under that key.
        assertEquals("00:00:00", ((Map<?, ?>) chat("quietStartTime")).get("1"));
        assertEquals(1221, ((Map<?, ?>) chat("quietSpanMinutes")).get("1"));
        // A new screen is built so that the checked state comes from what was stored, not from the
        // toggle already clicked.
        MineCommunicatSettingActivity again = Robolectric.buildActivity(MineCommunicatSettingActivity.class).setup().get();
        ToggleButton quietAgain = (ToggleButton) again.findViewById(R.id.setup_receive_message);
        assertTrue(quietAgain.isChecked());

        quietAgain.performClick();
        waitUntil("退出免打扰模式", () -> ShadowToast.showedToast("退出免打扰模式"));
        // Turning quiet hours off removes the user's start-time entry.
        assertNull(((Map<?, ?>) chat("quietStartTime")).get("1"));

        again.findViewById(R.id.blacklist).performClick();
        assertEquals(BlackListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blacklistedUserIsRestored() throws Exception {
        signIn("13800000001", "123456");
        // The blacklist entry is added straight through the backend form endpoint, outside the UI:
        // user 5 on user 1's list. The list is therefore known to hold exactly one row before the
        // screen opens.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.wedding.example/rongCloud/addBlack").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("appUserId=1&blackUserid=5".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer. The 200 check makes sure the
        // entry exists before the screen loads.
        assertEquals(200, c.getResponseCode());

        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = (ListView) black.findViewById(R.id.titled_list);
        // The adapter is set only after the list request returns, so both the adapter and its
        // single row are polled.
        waitUntil("blacklist", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("美妆小丽", list.getAdapter().getItem(0));
        // The item click needs no real view, only position 0. It opens the confirm alert that
        // names the listed user.
        list.performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("将美妆小丽移出黑名单？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button the row disappears from the same adapter, and the toast
        // confirms the removal.
        waitUntil("restored", () -> list.getAdapter().getCount() == 0);
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());

        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // A fresh screen is loaded once its isPost flag clears; with nothing listed it shows the
        // empty-data text.
        waitUntil("loaded", () -> !again.isPost);
        assertTrue(screenText(again).contains("暂无数据"));
    }
}
