/*
 * Walks registration through its two pages against BackendServer. firstPage requests an SMS code,
 * types the code the server issued and returns the second page. secondPage sets the passwords, a
 * fixed nickname and the agreement box, then submits. The three tests register a customer from the
 * sign-in tab, register a business that is then offered certification, and check each refusal
 * message in turn.
 */
package net.velvovik.wed.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.loginandregister.RegisterActivity;
import net.velvovik.wed.activity.loginandregister.RegisterNextActivity;
import net.velvovik.wed.activity.loginandregister.RenzhengInfoActivity;
import net.velvovik.wed.activity.loginandregister.ServiceAgreementActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.fragment.mine.MineLoginFragment;
import net.velvovik.wed.stub.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each call advances exactly one
        // screen; a different target fails the class check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Waits instead of asserting at once, because some messages, such as the one for a taken
        // phone, need the backend's answer first.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Phone, SMS code (sent and checked), identity: the first page, as the person fills it. */
    private static RegisterNextActivity firstPage(RegisterActivity reg, String mobile, boolean bc) {
        if (bc) {
            // radioButton_false selects a business account: the business test later finds user
            // type 2, while the customer test finds type 1.
            reg.findViewById(R.id.radioButton_false).performClick();
        }
        type(reg, R.id.et_mobile, mobile);
        reg.findViewById(R.id.btn_getercode).performClick();
        // Waits for the code request to finish, so that BackendServer.smsCode can return the code
        // issued for this number.
        waitUntil("SMS code", () -> !reg.isPost);
        type(reg, R.id.et_getcode, BackendServer.smsCode(mobile));
        reg.findViewById(R.id.btn_register_next).performClick();
        // The first page finishes once the code is accepted and starts the second page with the
        // mobile number, which the first test checks.
        waitUntil("code checked", reg::isFinishing);
        return next(reg, RegisterNextActivity.class);
    }

    private static void secondPage(RegisterNextActivity page, String pwd, String pwd2, boolean agree) {
        type(page, R.id.et_pwd, pwd);
        type(page, R.id.et_pwd2, pwd2);
        type(page, R.id.et_nickname, "新人小王");
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(agree);
        page.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void registersCustomerFromSignInPageAndIsSignedIn() {
        AisuoMainActivity main = launchApp();
        ((RadioButton) main.findViewById(R.id.radioButton4)).performClick();
        waitUntil("sign-in page", () -> shownFragment(main) instanceof MineLoginFragment);
        shownFragment(main).getView().findViewById(R.id.login_fg_iv_register).performClick();
        RegisterNextActivity page = firstPage(next(main, RegisterActivity.class), "13700000001", false);
        assertEquals("13700000001", ((EditText) page.findViewById(R.id.et_mobile)).getText().toString());

        page.findViewById(R.id.tv_serviceagreement).performClick();
        ServiceAgreementActivity agreement = next(page, ServiceAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.webView);
        // The agreement screen loads the service protocol page into its WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/protocol/serviceProtocol"));

        secondPage(page, "pass77", "pass77", true);
        waitUntil("registered and signed in", page::isFinishing);
        // A successful registration reopens the main activity, and a User read from the page holds
        // the new session.
        next(page, AisuoMainActivity.class);
        User user = new User(page);
        assertEquals("13700000001", user.getMobile());
        assertEquals("新人小王", user.getNickname());
        assertEquals("1", user.getType());
        assertTrue(user.getToken() != null);
        // Signing in with the new password shows that the account was stored.
        signIn("13700000001", "pass77");
    }

    @Test
    public void businessGoesOnToCertificationOnceSignedIn() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterNextActivity page = firstPage(reg, "13700000002", true);
        secondPage(page, "pass88", "pass88", true);
        // A business is asked whether to certify now; the test waits until the latest dialog
        // contains the go button.
        waitUntil("certification question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_go) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        // the certification screen opens as soon as the app starts it, and asks for the new user's
        waitUntil("certification opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        RenzhengInfoActivity info = next(page, RenzhengInfoActivity.class);
        waitUntil("certification asked", () -> !info.isPost);
        assertEquals("2", new User(page).getType());
        // The screen uses the new user's session, so it does not redirect to sign-in and shows the
        // edit button.
        assertNull(shadowOf(info).getNextStartedActivity()); // not sent to sign in
        assertTrue(info.findViewById(R.id.titlebar_editor_renzheng).isShown());
    }

    @Test
    public void refusesMissingCodeTakenPhoneWrongCodeAndBadSecondPage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_mobile, "13700000003");
        // With no code typed, and then with a wrong code, the page refuses before any code has
        // been sent.
        reg.findViewById(R.id.btn_register_next).performClick();
        toast("请输入验证码");
        type(reg, R.id.et_getcode, "000000");
        reg.findViewById(R.id.btn_register_next).performClick();
        toast("验证码错误");
        // A phone that is already registered is refused, and no code is issued for it.
        type(reg, R.id.et_mobile, "13800000001");
        reg.findViewById(R.id.btn_getercode).performClick();
        toast("该手机号已注册");
        assertNull(BackendServer.smsCode("13800000001"));

        // The same page then succeeds with the first number and reaches the second page.
        RegisterNextActivity page = firstPage(reg, "13700000003", false);
        // Mismatched passwords, and then an unchecked agreement, each give their own message while
        // the page stays open.
        secondPage(page, "pass99", "pass98", true);
        toast("两次输入的密码不一致");
        secondPage(page, "pass99", "pass99", false);
        toast("请同意婚尚优选协议");
        assertFalse(page.isFinishing());
    }
}
