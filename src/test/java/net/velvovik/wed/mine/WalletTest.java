/*
 * Robolectric tests of the wallet: withdrawal and its statement, the refusal rules, setting and
 * changing the pay password, and the withdrawal-account form with its lockout after wrong pay
 * passwords. account() builds a fresh account screen and waits until it shows server data: a
 * balance other than the initial "￥ 0.00" and the expected pay-password row label. withdraw() and
 * payPassword() fill and confirm the two dialogs. message() and alert() pick alerts out of the
 * shown dialogs by their message. Tests often rebuild the screen with account() so that assertions
 * read what the server kept rather than what the current screen changed locally.
 */
package net.velvovik.wed.mine;

import static net.velvovik.wed.mine.MineTest.mineTab;
import static net.velvovik.wed.mine.MineTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.AppTestBase;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.loginandregister.ResetActivityAcount;
import net.velvovik.wed.activity.mine.MineAccountActivity;
import net.velvovik.wed.activity.mine.MineAccountActivityExlpain;
import net.velvovik.wed.activity.mine.MineAccountDetailActivity;
import net.velvovik.wed.activity.mine.MineAccountPayPassWordActivity;
import net.velvovik.wed.activity.mine.MineAccountPayReSetPassWordActivity;
import net.velvovik.wed.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

    /**
     * This is the row label once a pay password exists; before one is set the row reads the other
     * label passed in payPasswordIsSetThenChanged.
     */
    static final String HAS_PASSWORD = "修改平台支付/提现密码";

    /** The account screen, once it shows the balance and the pay password row as given. */
    static MineAccountActivity account(String payRow) {
        MineAccountActivity account = Robolectric.buildActivity(MineAccountActivity.class).setup().get();
        // Both conditions must hold at once. The balance alone could load before the pay-password
        // row, and the next click depends on that row.
        waitUntil("balance", () -> !"￥ 0.00".equals(text(account, R.id.curcash)) && payRow.equals(text(account, R.id.set_reset)));
        return account;
    }

    static String text(Activity a, int id) {
        // EditTexts are TextViews too, so this also reads input fields, as the check of pass1
        // after a mismatch does.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of an alert; "" for another dialog, such as the loading one. */
    static String message(Dialog d) {
        // Alerts without a message give "" as well, so callers can compare with equals and need no
        // null checks.
        CharSequence m = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : null;
        return m == null ? "" : m.toString();
    }

    /** The alert on screen with this message, or null. */
    static AlertDialog alert(String message) {
        // getShownDialogs keeps dialogs that were dismissed since, so isShowing filters them out.
        // The first showing match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && message.equals(message(d))) return (AlertDialog) d;
        }
        return null;
    }

    /** Fills the withdraw dialog and confirms it. */
    static void withdraw(MineAccountActivity account, String money, String password) {
        // Each call opens a new dialog from the apply row and fills that latest dialog. A refusal
        // therefore never reuses the fields of an earlier try.
        account.findViewById(R.id.textView_apply).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.apply_account)).setText(money);
        ((EditText) d.findViewById(R.id.apply_password)).setText(password);
        d.findViewById(R.id.ok).performClick();
    }

    /** Types the pay password into the prompt that guards the Alipay account. */
    static void payPassword(String password) {
        // The prompt is expected to be the latest dialog and to hold a bare EditText as its view.
        // Idling afterwards runs the work the positive button posts.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(password);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawLowersTheBalanceAndShowsInTheStatement() {
        AisuoMainActivity main = mineTab("13800000001");
        shownFragment(main).getView().findViewById(R.id.mine_account).performClick();
        MineAccountActivity account = next(main, MineAccountActivity.class);
        // This account starts with 5000.00 and a pay password.
        waitUntil("balance", () -> "￥ 5000.00".equals(text(account, R.id.curcash)) && HAS_PASSWORD.equals(text(account, R.id.set_reset)));
        withdraw(account, "1200", "123456");
        waitUntil("applied", () -> "您的申请已经发往后台，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交申请已交平台处理", message(ShadowDialog.getLatestDialog()));

        // On a reloaded screen the balance is 5000.00 − 1200 = 3800.00.
        MineAccountActivity again = account(HAS_PASSWORD);
        assertEquals("￥ 3800.00", text(again, R.id.curcash));
        again.findViewById(R.id.textView_apply).performClick();
        // While the first withdrawal is pending, a second apply is refused with an alert and no
        // new form.
        assertEquals("前笔提现正在处理中,暂时不能提现", message(ShadowDialog.getLatestDialog()));

        // On this screen the titlebar_finish view opens the statement.
        again.findViewById(R.id.titlebar_finish).performClick();
        MineAccountDetailActivity statement = next(again, MineAccountDetailActivity.class);
        waitUntil("statement", () -> ((ListView) statement.findViewById(R.id.mine_account_detail_list)).getAdapter() != null);
        // The adapter can be set before its rows are laid out, so the looper is drained before
        // screenText reads them.
        shadowOf(Looper.getMainLooper()).idle();
        String rows = screenText(statement);
        assertTrue(rows, rows.contains("订单号: 提现\n1200.00\n"));
        // The withdrawal summary must appear above the top-up summary in the statement text.
        assertTrue(rows, rows.indexOf("摘   要: 提现申请") < rows.indexOf("摘   要: 账户充值"));

        again.findViewById(R.id.mine_account_exlpain).performClick();
        MineAccountActivityExlpain explain = next(again, MineAccountActivityExlpain.class);
        assertEquals("提现说明", text(explain, R.id.titlebar_name));
        // The explanation screen must load exactly Constants.APPLYEXPLAIN, not merely a URL ending
        // with it.
        assertEquals(Constants.APPLYEXPLAIN, shadowOf((android.webkit.WebView) explain.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void withdrawIsRefusedOverTheBalanceOrWithAWrongPassword() {
        signIn("13800000001", "123456");
        MineAccountActivity account = account(HAS_PASSWORD);
        // The balance is captured first, to show afterwards that none of the refused tries changed
        // it.
        String balance = text(account, R.id.curcash);
        // Each refusal is asserted straight after its click, with no polling. The cases are: 6000
        // over the 5000.00 balance, a wrong password, and an empty amount.
        withdraw(account, "6000", "123456");
        assertEquals("提现金额超过您的余额", ShadowToast.getTextOfLatestToast());
        withdraw(account, "100", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        withdraw(account, "", "123456");
        assertEquals("金额/密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(balance, text(account(HAS_PASSWORD), R.id.curcash));
    }

    @Test
    public void payPasswordIsSetThenChanged() {
        // This second account has no pay password yet, so the row shows the "set" label.
        signIn("13900000001", "123456");
        MineAccountActivity account = account("设置平台支付/提现密码");
        account.findViewById(R.id.textView_apply).performClick();
        assertEquals("请先设置支付密码和支付宝账号", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.mine_account_setting).performClick();
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        account.findViewById(R.id.mine_account_paypassword_forget).performClick();
        assertEquals(ResetActivityAcount.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        account.findViewById(R.id.mine_account_paypassword).performClick();
        // Peeking leaves the intent for next() to use. The same intent is kept so receiveResult
        // can later answer that request.
        Intent setIntent = shadowOf(account).peekNextStartedActivity();
        MineAccountPayPassWordActivity set = next(account, MineAccountPayPassWordActivity.class);
        ((EditText) set.findViewById(R.id.pass1)).setText("111111");
        ((EditText) set.findViewById(R.id.pass2)).setText("222222");
        set.findViewById(R.id.button1).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch also clears the first field.
        assertEquals("", text(set, R.id.pass1));
        ((EditText) set.findViewById(R.id.pass1)).setText("111111");
        ((EditText) set.findViewById(R.id.pass2)).setText("111111");
        set.findViewById(R.id.button1).performClick();
        waitUntil("set", () -> "设置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The set screen's result code is handed back to the account screen by hand. The row label
        // must change from that result alone, without a reload.
        shadowOf(account).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
        assertEquals("修改平台支付/提现密码", text(account, R.id.set_reset));

        MineAccountActivity again = account(HAS_PASSWORD);
        again.findViewById(R.id.mine_account_paypassword).performClick();
        MineAccountPayReSetPassWordActivity reset = next(again, MineAccountPayReSetPassWordActivity.class);
        // Each row is old password, new, repeat, expected toast. The rows trace as: 333333 vs
        // 444444 mismatch; old 999999 is not the 111111 just set; then a valid change with no
        // immediate toast, polled after the loop.
        String[][] tries = {{"111111", "333333", "444444", "两次密码不一致"}, {"999999", "333333", "333333", "原密码错误"}, {"111111", "333333", "333333", null}};
        for (String[] t : tries) {
            ((EditText) reset.findViewById(R.id.pass1)).setText(t[0]);
            ((EditText) reset.findViewById(R.id.pass2)).setText(t[1]);
            ((EditText) reset.findViewById(R.id.pass3)).setText(t[2]);
            reset.findViewById(R.id.button1).performClick();
            if (t[3] != null) assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        waitUntil("changed", () -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));

        MineAccountActivity third = account(HAS_PASSWORD);
        third.findViewById(R.id.mine_account_setting).performClick();
        // The new password 333333, not the first 111111, must now open the account form.
        payPassword("333333");
        waitUntil("account form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.apply_account) != null);
    }

    @Test
    public void alipayAccountIsKeptAndWrongPayPasswordsLock() {
        signIn("13800000001", "123456");
        MineAccountActivity account = account(HAS_PASSWORD);
        account.findViewById(R.id.mine_account_setting).performClick();
        payPassword("123456");
        waitUntil("account form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.apply_account) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        // The form opens prefilled with the account holder's name from the server.
        assertEquals("王美", ((EditText) form.findViewById(R.id.apply_account)).getText().toString());
        ((EditText) form.findViewById(R.id.apply_password)).setText("mei@alipay.example");
        form.findViewById(R.id.ok).performClick();
        waitUntil("kept", () -> alert("你的提现账号已设定") != null);
        // A reloaded screen has to show the account that was just saved.
        account = account(HAS_PASSWORD);
        account.findViewById(R.id.mine_account_setting).performClick();
        payPassword("123456");
        waitUntil("account form again", () -> ShadowDialog.getLatestDialog().findViewById(R.id.apply_password) != null);
        assertEquals("mei@alipay.example", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.apply_password)).getText().toString());

        account.findViewById(R.id.mine_account_setting).performClick();
        // Indices 1 to 4 make four wrong tries, each dismissed with the negative button. The fifth
        // try after the loop hits the limit named in the lock alert.
        for (int i = 1; i < 5; i++) {
            payPassword("000000");
            waitUntil("refused", () -> alert("你密码输入错误") != null);
            alert("你密码输入错误").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        payPassword("000000");
        waitUntil("locked", () -> alert("您的密码输错了5次，已经被暂时锁定，2小时后解锁") != null);
        // account was reassigned above and is not effectively final, so the lambda gets this copy.
        MineAccountActivity locked = account;
        waitUntil("lock read", () -> !locked.isPost);
        account.findViewById(R.id.mine_account_setting).performClick();
        // Once the lock has been read, the same screen answers the setting row with the locked
        // alert.
        assertTrue(alert("你的提现账号已锁定") != null);

        MineAccountActivity again = account(HAS_PASSWORD);
        again.findViewById(R.id.mine_account_setting).performClick();
        // A fresh screen is locked too, so the lock outlives the screen that caused it.
        assertEquals("你的提现账号已锁定", message(ShadowDialog.getLatestDialog()));
    }
}
