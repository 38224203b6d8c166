/*
 * Walks one order from a BC's confirmation to the CC's payment screen, on screens partly driven by
 * web pages. The BC opens the order from the mine tab's wait-commit shortcut and raises the
 * service count twice. It adds two services, deletes the second from its row, sets the sum, remark
 * and checkbox, and commits. Then the CC opens the order from its to-pay list, and the test checks
 * that the payment screen shows the BC, the one remaining service and the sum. The page, link and
 * screen-to-screen steps go through the OrderTestBase helpers.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.bigima.BcshowConfirmOrderActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ConfirmOrderTest extends OrderTestBase {

    /**
     * Types a service into the form and clicks add, then waits for the service list to gain
     * exactly one row. For example, with one row before, the wait ends only when the adapter
     * counts 2. The count is read before the click so the wait can tell when the new row has
     * arrived.
     */
    private static void addService(BcshowConfirmOrderActivity edit, String name, String remark) {
        int before = services(edit).getAdapter().getCount();
        ((EditText) edit.findViewById(R.id.service_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.service_edit_other)).setText(remark);
        edit.findViewById(R.id.service_add).performClick();
        waitUntil("service added", () -> services(edit).getAdapter().getCount() == before + 1);
    }

    private static ListView services(BcshowConfirmOrderActivity edit) {
        return (ListView) edit.findViewById(R.id.order_listview);
    }

    @Test
    @Config(qualifiers = "h900dp") // the pay screen's service list gets the height the rows above leave
    public void bcConfirmsOrderWithServicesAndTheCcGetsItToPay() {
        // 光影摄影 accepts 阿杰's order 3 from the mine tab's "to confirm" shortcut.
        signIn("13900000001", "123456");
        MineOrderListActivity list = orderList(R.id.frame_mine_order_waitcommit);
        // The shortcut must load the list for the bc user type, order status 1 and this BC's user
        // id 3.
        assertTrue(shadowOf(web(list)).getLastLoadedUrl().contains("usertype=bc&orderstatus=1&userid=3"));
        // The link prefix names order 3. Through tap, the list's WebViewClient must accept the
        // link, which starts the confirm screen read on the next line.
        tap(list, page(list), "type:bcjsdd&orderid&3&");
        BcshowConfirmOrderActivity edit = next(list, BcshowConfirmOrderActivity.class);
        // The order's fields arrive after the screen starts, so the wait on the nickname comes
        // before the date and address checks.
        waitUntil("order shown", () -> text(edit, R.id.order_nickname).equals("阿杰"));
        assertEquals("2027-04-20 8:00", text(edit, R.id.order_service_date));
        assertEquals("上海市外滩", text(edit, R.id.order_service_address));
        // Two clicks on the increment control. The resulting count is not asserted here.
        edit.findViewById(R.id.service_num_inc).performClick();
        edit.findViewById(R.id.service_num_inc).performClick();
        addService(edit, "婚礼跟拍", "含底片");
        addService(edit, "航拍", "");
        // The second one is deleted from its row, on the server too.
        ListView rows = services(edit);
        // getView builds row 1, the second service added, and clicks that row's delete control.
        // The row count drops to 1 straight away, before any server answer.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_order_detele).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        ((EditText) edit.findViewById(R.id.mine_order_money)).setText("2500");
        ((EditText) edit.findViewById(R.id.mine_ccinformation_signature)).setText("期待合作");
        ((CheckBox) edit.findViewById(R.id.order_checkbox)).setChecked(true);
        // Waits until isPost is false again, so the commit below is not clicked while the delete
        // request is still out.
        waitUntil("delete answered", () -> !edit.isPost);
        edit.findViewById(R.id.order_commit_data).performClick();
        // A successful commit finishes the confirm screen. The list it starts is read next.
        waitUntil("confirmed", edit::isFinishing);

        MineOrderListActivity bcList = next(edit, MineOrderListActivity.class);
        // After confirming, the BC is shown the list for status 2. The row shows the typed 2500 as
        // ￥2500.00, with two decimals.
        assertTrue(shadowOf(web(bcList)).getLastLoadedUrl().contains("orderstatus=2"));
        assertTrue(page(bcList).contains("订单3 · 阿杰 · 待付款</p><p>2027-04-20 8:00 · 上海市外滩 · ￥2500.00"));

        // 阿杰 finds it under "to pay" and opens its payment: the BC, the services and the sum.
        signIn("13800000002", "123456");
        MineOrderListActivity ccList = orderList(R.id.frame_mine_order_waitpay);
        // The payment link's path comes after the type prefix and carries orderid=3.
        tap(ccList, page(ccList), "type:cczf/orders/paymentDetail?orderid=3&");
        OrderZhiFuActivity pay = next(ccList, OrderZhiFuActivity.class);
        // The sum is filled in after loading, so the test waits for it. It is the same 2500 with
        // two decimals.
        waitUntil("payment shown", () -> text(pay, R.id.pay_order_summoney).equals("2500.00"));
        assertEquals("光影摄影", text(pay, R.id.pay_order_nickname));
        assertEquals("摄影师", text(pay, R.id.pay_order_service_name));
        assertEquals("13900000001", text(pay, R.id.pay_order_service_phone));
        // The service rows are drawn later than the header fields. Only the kept service may
        // appear; the deleted one must not.
        waitUntil("services drawn", () -> screenText(pay).contains("婚礼跟拍"));
        assertFalse(screenText(pay).contains("航拍"));
    }
}
