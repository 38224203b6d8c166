/*
 * Checks the pay-password limits on the payment screen, using the PayTest helpers to open it,
 * enter a password and find a dialog. Wrong passwords 1 to 3 are answered with the negative
 * button. The 4th is answered with the positive button, which starts the reset-account screen. The
 * 5th brings the lock message, whose positive button closes the screen. A new payment screen then
 * shows the lock even for the right password and starts nothing, and PayBranchesTest.toPay() must
 * still hold.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.loginandregister.ResetActivityAcount;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;

import org.junit.Test;

public class PayPasswordTest extends OrderTestBase {

    /**
     * The message shown for each wrong password before the lock.
     */
    private static final String WRONG = "你密码输入错误";

    @Test
    public void wrongPayPasswordAsksAgainAndFiveLockThePayment() {
        signIn("13800000001", "123456");
        OrderZhiFuActivity pay = PayTest.payScreen();
        ((EditText) pay.findViewById(R.id.pay_mine_order_money)).setText("3000");
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        // Commit is not clicked again inside the loop. Each negative answer must therefore bring
        // the password entry back by itself.
        for (int i = 1; i <= 3; i++) {
            PayTest.enterPassword("654321");
            PayTest.dialog(WRONG).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        PayTest.enterPassword("111111");
        // On the 4th wrong try, the positive answer starts the reset-account screen. The test
        // waits for the start and then checks which screen it is.
        PayTest.dialog(WRONG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("forgotten password", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(ResetActivityAcount.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // Commit is clicked again, and this 5th wrong password gets the lock message instead of
        // the wrong-password one.
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        PayTest.enterPassword("222222");
        PayTest.dialog("您的密码输错了5次，已经被暂时锁定，2小时后解锁").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("closed", pay::isFinishing);

        // Locked, even the right password pays nothing.
        OrderZhiFuActivity again = PayTest.payScreen();
        ((EditText) again.findViewById(R.id.pay_mine_order_money)).setText("3000");
        again.findViewById(R.id.pay_order_commit_data).performClick();
        PayTest.enterPassword("123456");
        PayTest.dialog("您的密码输错了5次，已经被暂时锁定，2小时后解锁");
        // While locked, even the correct password starts no screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(PayBranchesTest.toPay());
    }
}
