/*
 * Robolectric tests of the pay screen's failing and partial branches. They cover an Alipay answer
 * of unpaid, a balance payment the server refuses after a withdrawal, and the screen's own checks
 * on the balance amount. After each failure, toPay reads the CC order list and asserts that order
 * 2 is still waiting for payment. The After method turns the Alipay paid switch off again, so a
 * test that turned it on does not leak into the next.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Each test pays order 2 of 小美 (3000.00, balance 5000.00) in a way that leaves it unpaid. */
public class PayBranchesTest extends OrderTestBase {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /**
     * The list is filtered to status 2 for user 1. The row text is the only check, so an order in
     * any other status gives false.
     */
    static boolean toPay() {
        return http("http://api.shop.example/orders/jumporderinfoList?usertype=cc&orderstatus=2&userid=1", null).contains("订单2 · 花语婚庆 · 待付款");
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysToPay() {
        signIn("13800000001", "123456");
        OrderZhiFuActivity pay = PayTest.payScreen();
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        // With no method checked and no balance typed, commit is refused on the screen. The
        // expected toast ends with a space.
        assertEquals("请选择支付方式 ", ShadowToast.getTextOfLatestToast());

        ((CheckBox) pay.findViewById(R.id.pay_order_checkbox)).setChecked(true);
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        // The Alipay toast with the full sum 3000.00 comes first. The unpaid answer arrives later
        // and starts no screen.
        assertEquals("使用支付宝钱包付款 3000.00", ShadowToast.getTextOfLatestToast());
        waitUntil("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(toPay());

        // Only a test's own switch makes Alipay answer paid; the screen then shows the paid orders.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        waitUntil("Alipay's answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the switch on, the success answer opens the order list, whose page loads status 3.
        assertTrue(shadowOf(web(next(pay, MineOrderListActivity.class))).getLastLoadedUrl().contains("orderstatus=3"));
    }

    @Test
    public void balanceShortOfTheSumIsNotTaken() {
        signIn("13800000001", "123456");
        OrderZhiFuActivity pay = PayTest.payScreen();
        // Meanwhile 4000 are withdrawn from the wallet: the server refuses the balance payment.
        http("http://api.weddingapp.example/appUser/myApplyCash", "app_user_id=1&money=4000");
        ((EditText) pay.findViewById(R.id.pay_mine_order_money)).setText("3000");
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        PayTest.enterPassword("123456");
        // 5000 - 4000 leaves 1000, below the 3000 asked. The refusal comes only after the pay
        // password, shown as the no-data string.
        waitUntil("refused", () -> !pay.isPost && pay.getString(R.string.fw_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertTrue(toPay());

        // Opened again, the screen offers the 1000 left and asks Alipay for the rest.
        OrderZhiFuActivity again = PayTest.payScreen();
        assertEquals("1000.00", text(again, R.id.pay_order_platform_money));
        ((EditText) again.findViewById(R.id.pay_mine_order_money)).setText(".");
        // A lone dot is no amount, so the 0.01 minimum refuses it.
        again.findViewById(R.id.pay_order_commit_data).performClick();
        assertEquals("使用平台的钱数不能小于0.01", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.pay_mine_order_money)).setText("3000");
        // Typing 3000 is capped at the 1000 balance, shown as 1000.0 with one decimal. The rest
        // due is 3000 - 1000 = 2000.00.
        assertEquals("1000.0", text(again, R.id.pay_mine_order_money));
        assertEquals("2000.00", text(again, R.id.pay_order_all_money));
        again.findViewById(R.id.pay_order_commit_data).performClick();
        // Part of the sum is still due, so commit asks for a payment method.
        assertEquals("请选择支付方式 ", ShadowToast.getTextOfLatestToast());
        // Cleared, the balance takes nothing and the whole sum is due again.
        ((EditText) again.findViewById(R.id.pay_mine_order_money)).setText("");
        assertEquals("3000.00", text(again, R.id.pay_order_all_money));
    }
}
