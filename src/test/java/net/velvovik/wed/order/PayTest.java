/*
 * Robolectric test of a full payment. The CC first tries balance plus Alipay, which Alipay
 * refuses, then pays the whole 3000.00 from the balance with the pay password. The order list then
 * shows order 2 waiting for service, with a refund link, and the wallet shows 5000.00 - 3000.00 =
 * 2000.00. The static helpers here are shared with PayBranchesTest: one opens the pay screen from
 * the to-pay list, others find and answer the pay password dialog, and one pays everything from
 * the balance.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends OrderTestBase {

    /** 小美's payment of order 2 (花语婚庆, 3000.00), from the mine tab's "to pay" shortcut and the order's pay link. */
    static OrderZhiFuActivity payScreen() {
        MineOrderListActivity list = orderList(R.id.frame_mine_order_waitpay);
        tap(list, page(list), "type:cczf/orders/paymentDetail?orderid=2&");
        OrderZhiFuActivity pay = next(list, OrderZhiFuActivity.class);
        // The screen is returned only once its sum shows 3000.00, so callers read amounts that are
        // already loaded.
        waitUntil("payment shown", () -> text(pay, R.id.pay_order_summoney).equals("3000.00"));
        return pay;
    }

    static AlertDialog dialog(String message) {
        // Both the showing state and the message must match, so a dismissed dialog or one with
        // another message does not count.
        waitUntil("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void enterPassword(String password) {
        AlertDialog d = dialog("请输入支付密码");
        ((EditText) shadowOf(d).getView()).setText(password);
        // The dialog's own view is the password EditText, and the positive button submits it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pays the whole sum from the balance with the pay password; answers the order list the screen then opens. */
    static MineOrderListActivity payByBalance(OrderZhiFuActivity pay) {
        ((EditText) pay.findViewById(R.id.pay_mine_order_money)).setText("3000");
        // Taking 3000 from the balance leaves 0.00 to pay by other means, before any commit.
        assertEquals("0.00", text(pay, R.id.pay_order_all_money));
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        enterPassword("123456");
        // peek leaves the Intent in place, so next can then take it and check its class.
        waitUntil("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        return next(pay, MineOrderListActivity.class);
    }

    @Test
    public void ccPaysWithBalanceAndPayPassword() {
        signIn("13800000001", "123456");
        OrderZhiFuActivity pay = payScreen();
        assertEquals("5000.00", text(pay, R.id.pay_order_platform_money));
        // A balance-plus-Alipay try that Alipay refuses comes first, on the same screen.
        ((EditText) pay.findViewById(R.id.pay_mine_order_money)).setText("500");
        ((CheckBox) pay.findViewById(R.id.pay_order_checkbox)).setChecked(true);
        pay.findViewById(R.id.pay_order_commit_data).performClick();
        enterPassword("123456");
        waitUntil("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay is asked once, for the rest, and only after the password
        assertEquals(1, ShadowLog.getLogsForTag("hello").stream().filter(l -> l.msg.contains("productName")).count());
        MineOrderListActivity waiting = payByBalance(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The list the screen opens must load user 1's CC orders at status 3.
        assertTrue(shadowOf(web(waiting)).getLastLoadedUrl().contains("usertype=cc&orderstatus=3&userid=1"));
        String html = page(waiting);
        assertTrue(html.contains("订单2 · 花语婚庆 · 待服务"));
        // The refund link for order 2 must be present on the page.
        link(html, "type:cctk/orders/refundPage?orderid=2&");

        // The wallet shows what is left.
        walletShows("￥ 2000.00");
    }
}
