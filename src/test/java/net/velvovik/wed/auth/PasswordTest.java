/*
 * Robolectric tests of the password screens. They cover resetting a forgotten sign-in password
 * with an SMS code and changing it from settings. They also cover the refusals of an unknown
 * number, a wrong code and mismatched entries, and resetting the pay password without touching the
 * sign-in password. The helpers chain screens: next builds whichever activity the previous one
 * started, and askCode clicks the code button and then reads the sent code from BackendServer. The
 * reset helper fills the code and both new-password fields and confirms. signIn from the base
 * class is then called with the password expected to be current after each change.
 */
package net.velvovik.wed.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.activity.loginandregister.ModifyPwdActivity;
import net.velvovik.wed.activity.loginandregister.ResetActivity;
import net.velvovik.wed.activity.loginandregister.ResetActivityAcount;
import net.velvovik.wed.activity.mine.MineSetUpActivity;
import net.velvovik.wed.fragment.mine.MineFragment;
import net.velvovik.wed.fragment.mine.MineLoginFragment;
import net.velvovik.wed.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {

    /**
     * The started activity's class is asserted before it is built, so a wrong screen fails here by
     * name. A null Intent fails on getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared. If an earlier toast with the same text is still the
     * latest, the condition holds at once.
     */
    private static void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for the SMS code and waits for the answer (ResetActivity and ResetActivityAcount share the ids). */
    private static String askCode(LanbeliaBaseNetActivity page, String mobile) {
        // The code is read only after the answer is in, as the phone would receive it. For an
        // unregistered number it stays null.
        page.findViewById(R.id.btn_getercode).performClick();
        waitUntil("code answer", () -> !page.isPost);
        return BackendServer.smsCode(mobile);
    }

    /** Code, new password twice, confirmed. */
    private static void reset(Activity page, String code, String pwd, String pwd2) {
        // All three fields are filled before the confirm click. Passing different pwd and pwd2
        // exercises the mismatch refusal.
        type(page, R.id.et_codein, code);
        type(page, R.id.et_newpwd, pwd);
        type(page, R.id.et_newpwd2, pwd2);
        page.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithCodeThenSignsIn() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton3)).performClick();
        waitUntil("sign-in page", () -> shownFragment(main) instanceof MineLoginFragment);
        shownFragment(main).getView().findViewById(R.id.login_fg_iv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // The number typed on the sign-in page must be carried over to ResetActivity's mobile
        // field, as asserted below.
        type(login, R.id.login_edt_phone_num, "13800000002");
        login.findViewById(R.id.login_txt_find_passwd).performClick();

        ResetActivity reset = next(login, ResetActivity.class);
        assertEquals("13800000002", ((EditText) reset.findViewById(R.id.et_mobile)).getText().toString());
        reset(reset, askCode(reset, "13800000002"), "newpw1", "newpw1");
        // On success ResetActivity finishes and starts LoginActivity, where the new password
        // newpw1 is then used.
        waitUntil("reset", reset::isFinishing);
        LoginActivity again = next(reset, LoginActivity.class);
        type(again, R.id.login_edt_phone_num, "13800000002");
        type(again, R.id.login_edt_passwd, "newpw1");
        again.findViewById(R.id.login_titlebar_finish).performClick();
        waitUntil("signed in with the new password", again::isFinishing);
    }

    @Test
    public void changesPasswordFromSettingsThenSignsInWithIt() {
        // Signing in before launch makes the mine tab open on MineFragment rather than the sign-in
        // page.
        signIn("13800000002", "123456");
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("mine page", () -> shownFragment(main) instanceof MineFragment);
        main.findViewById(R.id.mine_setup).performClick();
        MineSetUpActivity setup = next(main, MineSetUpActivity.class);
        setup.findViewById(R.id.linearLayout1_passwordset).performClick();
        ModifyPwdActivity modify = next(setup, ModifyPwdActivity.class);
        type(modify, R.id.et_oldpwd, "123456");
        type(modify, R.id.et_newpwd, "chg777");
        type(modify, R.id.et_newpwd2, "chg777");
        modify.findViewById(R.id.finish).performClick();
        waitUntil("changed", modify::isFinishing);
        // After the change, ModifyPwdActivity must start the main activity; next asserts the
        // class.
        next(modify, AisuoMainActivity.class);
        // a pay password reset afterwards keeps the new sign-in password
        ResetActivityAcount reset = Robolectric.buildActivity(ResetActivityAcount.class).setup().get();
        type(reset, R.id.et_mobile, "13800000002");
        reset(reset, askCode(reset, "13800000002"), "135790", "135790");
        waitUntil("pay password reset", reset::isFinishing);
        signIn("13800000002", "chg777");
    }

    @Test
    public void resetAndChangeRefuseWrongCodesAndMismatches() {
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        type(reset, R.id.et_mobile, "13700000009");
        // An unregistered number gets no code, and the latest toast gives the reason.
        assertNull(askCode(reset, "13700000009"));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_mobile, "13800000001");
        String code = askCode(reset, "13800000001");
        // A fixed wrong code is refused first. The right code with the pair a1/a2 is then refused
        // as a mismatch, and the screen stays open throughout.
        reset(reset, "000000", "a1", "a1");
        toast("验证码错误");
        reset(reset, code, "a1", "a2");
        toast("输入的两次密码不一致");
        assertFalse(reset.isFinishing());

        signIn("13800000001", "123456");
        // The new-password pair is checked before the old password. b1/b2 fails as a mismatch,
        // then b1/b1 fails on the wrong old password 111111. The final signIn with 123456 shows
        // that neither attempt changed it.
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.et_oldpwd, "111111");
        type(modify, R.id.et_newpwd, "b1");
        type(modify, R.id.et_newpwd2, "b2");
        modify.findViewById(R.id.finish).performClick();
        toast("新密码不一致");
        type(modify, R.id.et_newpwd2, "b1");
        modify.findViewById(R.id.finish).performClick();
        toast("原密码错误");
        assertFalse(modify.isFinishing());
        signIn("13800000001", "123456");
    }

    @Test
    public void payPasswordResetWithCodeKeepsSignInPassword() {
        signIn("13900000001", "123456");
        ResetActivityAcount reset = Robolectric.buildActivity(ResetActivityAcount.class).setup().get();
        type(reset, R.id.et_mobile, "13900000002");
        // The typed mobile is not the signed-in user's number, so the code request is refused and
        // BackendServer holds no code for it.
        reset.findViewById(R.id.btn_getercode).performClick();
        toast("请输入你注册的手机号码");
        assertNull(BackendServer.smsCode("13900000002"));
        type(reset, R.id.et_mobile, "13900000001");
        reset(reset, askCode(reset, "13900000001"), "246810", "246810");
        waitUntil("reset", reset::isFinishing);
        // Once the pay password is set, the screen starts LoginActivity and shows the success
        // toast. Signing in with 123456 then shows the sign-in password was kept.
        next(reset, LoginActivity.class);
        toast("设置密码成功");
        signIn("13900000001", "123456");
    }
}
