/*
 * Robolectric tests of signing in. One test follows the full path: from the main screen's fourth
 * tab, through the sign-in page and LoginActivity, and back to the mine page. Another covers the
 * form's refusals of empty fields and of a wrong password. The last covers a result-3 answer on
 * the certification screen, which starts LoginActivity. Each next screen is built from the Intent
 * read off the previous activity's shadow. A click that starts no activity therefore fails at
 * getComponent on a null Intent.
 */
package net.velvovik.wed.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.activity.loginandregister.RenzhengInfoActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.fragment.mine.MineFragment;
import net.velvovik.wed.fragment.mine.MineLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void signsInFromMineTabAndMineShowsUser() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        // The next line casts the shown fragment, so it may run only after this condition holds.
        waitUntil("sign-in page", () -> shownFragment(main) instanceof MineLoginFragment);
        MineLoginFragment page = (MineLoginFragment) shownFragment(main);
        ImageView ad = page.getView().findViewById(R.id.login_fg_iv_logo);
        // The placeholder's top-left pixel is the reference. The ad counts as loaded once the
        // ImageView holds a bitmap whose pixel (0,0) differs from it. An instanceof check alone
        // would also pass while the placeholder bitmap is still showing.
        int placeholder = BitmapFactory.decodeResource(main.getResources(), R.drawable.defaultlogin).getPixel(0, 0);
        waitUntil("login ad", () -> ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0) != placeholder);
        // Tapping the login button must start LoginActivity. Its Intent is reused below, so the
        // activity is built with the same extras the app sent.
        page.getView().findViewById(R.id.login_fg_iv_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_edt_passwd)).setText("123456");
        // The title bar's finish control submits the form; success shows only as the activity
        // finishing.
        login.findViewById(R.id.login_titlebar_finish).performClick();
        waitUntil("signed in", login::isFinishing);
        // User is read after sign-in. It must hold id 1, the nickname and a token, but no
        // password.
        User user = new User(login);
        assertEquals("1", user.getId());
        assertEquals("小美", user.getNickname());
        assertTrue(user.getToken() != null);
        assertNull(user.getPassword());
        // The chat connection is confirmed through a LoginActivity log line that ends with the
        // user's rong token, not through the chat client itself.
        waitUntil("chat connected", () -> ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(l -> l.msg.endsWith("userId----------:" + user.getRongToken())));

        // After sign-in LoginActivity starts the main activity again. That new instance's mine tab
        // must show the nickname.
        Intent back = shadowOf(login).getNextStartedActivity();
        AisuoMainActivity main2 = Robolectric.buildActivity(AisuoMainActivity.class, back).setup().get();
        ((RadioButton) main2.findViewById(R.id.radioButton4)).performClick();
        waitUntil("mine page", () -> shownFragment(main2) instanceof MineFragment);
        waitUntil("user shown", () -> screenText(main2).contains("小美"));
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_edt_phone_num);
        EditText password = login.findViewById(R.id.login_edt_passwd);
        // With both fields empty the submit control is disabled. The empty-username toast is
        // therefore reached through the Enter key on the password field instead of a click.
        assertFalse(login.findViewById(R.id.login_titlebar_finish).isEnabled());
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // A phone number alone enables submit; the empty password is then caught on the click.
        phone.setText("13800000001");
        assertTrue(login.findViewById(R.id.login_titlebar_finish).isEnabled());
        login.findViewById(R.id.login_titlebar_finish).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        login.findViewById(R.id.login_titlebar_finish).performClick();
        // The wrong-password toast is awaited rather than asserted right after the click, unlike
        // the two local checks above.
        waitUntil("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in leaves the screen open and stores no token.
        assertFalse(login.isFinishing());
        assertNull(new User(login).getToken());
    }

    @Test
    public void resultThreeSendsToSignInAndSigningInClearsIt() {
        // signed out, the certification screen asks the backend with no user: result 3
        RenzhengInfoActivity info = Robolectric.buildActivity(RenzhengInfoActivity.class).setup().get();
        // The test treats isPost turning false as the answer having arrived.
        waitUntil("answer", () -> !info.isPost);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        User user = new User(info);
        assertTrue(user.getLoginType());
        // The same User object is read before and after signIn, so its login type must go from
        // true to false.
        signIn("13900000001", "123456");
        assertFalse(user.getLoginType());
    }
}
