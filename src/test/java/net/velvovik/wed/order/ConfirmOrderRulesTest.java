/*
 * One test of the shop's confirm-order rules. Each press of the commit button is refused with one
 * toast, in this order: a missing sum (empty or "."), a sum below 0.01, no agreement, and no
 * service item. The screen is opened from the order detail page, which finishes behind it. The
 * screen stays open throughout, its agreement text leads to the contract page, and the customer's
 * list still shows order 3 as waiting for confirmation.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.activity.bcorder.BcOrderDetailActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowConfirmOrderActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderRulesTest extends OrderTestBase {

    @Test
    public void confirmNeedsSumAgreementAndServices() {
        // Opened this time from the order's detail page, which closes behind it.
        signIn("13900000001", "123456");
        MineOrderListActivity list = orderList(R.id.mine_orderlist);
        tap(list, page(list), "type:bcxq:2:/orders/orderDetail?orderid=3&");
        BcOrderDetailActivity detail = next(list, BcOrderDetailActivity.class);
        tap(detail, page(detail), "type:bcjsdd&orderid&3&userid&3");
        assertTrue(detail.isFinishing());
        BcshowConfirmOrderActivity edit = next(detail, BcshowConfirmOrderActivity.class);
        // The form fills in from a request, so the test waits for the customer's nickname before
        // pressing anything.
        waitUntil("order shown", () -> text(edit, R.id.order_nickname).equals("阿杰"));
        EditText money = (EditText) edit.findViewById(R.id.mine_order_money);
        edit.findViewById(R.id.order_commit_data).performClick();
        assertEquals("请输入总金额", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no sum, the same as an empty field.
        money.setText(".");
        edit.findViewById(R.id.order_commit_data).performClick();
        assertEquals("请输入总金额", ShadowToast.getTextOfLatestToast());
        // 0.001 parses as a number and so reaches the minimum-sum check.
        money.setText("0.001");
        edit.findViewById(R.id.order_commit_data).performClick();
        assertEquals("输入的金额必须大于0.01", ShadowToast.getTextOfLatestToast());
        money.setText("100");
        edit.findViewById(R.id.order_commit_data).performClick();
        assertEquals("请同意平台协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) edit.findViewById(R.id.order_checkbox)).setChecked(true);
        edit.findViewById(R.id.order_commit_data).performClick();
        assertEquals("请添加服务项", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.service_add).performClick();
        // Adding a service with empty input is refused with its own toast.
        assertEquals("请输入服务项", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.service_num_dec).performClick();
        assertEquals("1", text(edit, R.id.service_num));
        assertFalse(edit.isFinishing());

        // The agreement's text opens the service contract.
        edit.findViewById(R.id.order_service_contants).performClick();
        BcCooperationActivity contract = next(edit, BcCooperationActivity.class);
        assertEquals("服务合同", text(contract, R.id.titlebar_name));
        assertTrue(page(contract).contains("婚礼服务合同"));

        // Nothing was confirmed.
        assertTrue(page(list).contains("订单3 · 阿杰 · 待确认"));
        // No activity was started from the edit screen, so nothing was confirmed.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }
}
