/*
 * Runs a refund through both roles. The CC pays order 2 from its balance and asks for a refund
 * from the order's detail, with a reason. It then follows the refund list and detail, and the mine
 * tab's after-sales shortcut. The BC agrees from its own after-sales detail, after which the order
 * shows as refunded and the CC's wallet balance is checked. afterSales opens the shortcut for
 * whichever account is signed in.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.activity.mine.MineBcOrderAfterSalesDetail;
import net.velvovik.wed.activity.mine.MineOrderAfterSales;
import net.velvovik.wed.activity.mine.MineOrderAfterSalesDetail;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderDetailActivity;
import net.velvovik.wed.activity.order.OrderTuiKuanActivity;
import net.velvovik.wed.activity.order.OrderTuiKuanDetailActivity;
import net.velvovik.wed.activity.order.OrderTuiKuanListActivity;

import org.junit.Test;

public class RefundTest extends OrderTestBase {

    /**
     * Goes through the mine tab each time, so the after-sales list belongs to the account signed
     * in at that moment, CC or BC.
     */
    private static MineOrderAfterSales afterSales() {
        AisuoMainActivity main = mineTab();
        main.findViewById(R.id.frame_mine_order_aftersales).performClick();
        return next(main, MineOrderAfterSales.class);
    }

    @Test
    public void ccAsksForRefundAndTheBcAgrees() {
        signIn("13800000001", "123456");
        MineOrderListActivity list = PayTest.payByBalance(PayTest.payScreen());
        String paid = page(list);
        tap(list, paid, "type:cctk/orders/refundPage?orderid=2&");
        // getNextStartedActivity takes this started screen off the queue. Without that, next() on
        // the line below would find the refund page instead of the detail.
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("url").endsWith("/orders/refundPage?orderid=2&userid=1"));
        // Asked from the order's detail, which closes behind the refund page.
        tap(list, paid, "type:ccxq:4:");
        OrderDetailActivity order = next(list, OrderDetailActivity.class);
        tap(order, page(order), "type:cctk/orders/refundPage?orderid=2&");
        assertTrue(order.isFinishing());
        OrderTuiKuanActivity ask = next(order, OrderTuiKuanActivity.class);
        // The reason is URL-encoded and added after the form's hidden fields.
        String asked = submit(ask, page(ask), "/orders/applyRefund", "reason", "婚期改了");
        // The link on the answer page closes the ask screen and starts the refund list.
        tap(ask, asked, "type:cctklb");
        assertTrue(ask.isFinishing());
        OrderTuiKuanListActivity refunds = next(ask, OrderTuiKuanListActivity.class);
        tap(refunds, page(refunds), "type:cctkxq/orders/refundDetail?orderid=2&");
        OrderTuiKuanDetailActivity detail = next(refunds, OrderTuiKuanDetailActivity.class);
        String d = page(detail);
        assertTrue(d.contains("订单2 · 花语婚庆 · 退款中") && d.contains("退款：婚期改了"));
        // Its links open in the same page.
        tap(detail, d, "/orders/orderRefundList");
        assertTrue(page(detail).contains("订单2 · 花语婚庆 · 退款中"));

        // The mine tab's after-sales shortcut lists it too, with its detail and the service agreement.
        MineOrderAfterSales cc = afterSales();
        tap(cc, page(cc), "type:cctkxq/orders/refundDetail?orderid=2&");
        MineOrderAfterSalesDetail ccDetail = next(cc, MineOrderAfterSalesDetail.class);
        String cd = page(ccDetail);
        assertTrue(cd.contains("退款：婚期改了"));
        tap(ccDetail, cd, "type:fwxy");
        assertTrue(page(next(ccDetail, BcCooperationActivity.class)).contains("用户服务协议"));

        // 花语婚庆 agrees from its after-sales detail: the money goes back.
        signIn("13900000002", "123456");
        MineOrderAfterSales bc = afterSales();
        tap(bc, page(bc), "type:bctkxq/orders/refundDetail?orderid=2&");
        MineBcOrderAfterSalesDetail bcDetail = next(bc, MineBcOrderAfterSalesDetail.class);
        String bd = page(bcDetail);
        tap(bcDetail, bd, "type:fwxy");
        assertTrue(page(next(bcDetail, BcCooperationActivity.class)).contains("婚礼服务合同"));
        // agree=1 is posted with the handleRefund form's hidden fields. The answer holds the
        // bctklb link.
        String agreed = submit(bcDetail, bd, "/orders/handleRefund", "agree", "1");
        tap(bcDetail, agreed, "type:bctklb");
        assertTrue(bcDetail.isFinishing());
        // Refetching the after-sales page shows the order as refunded on the BC side, under the
        // CC's name.
        assertTrue(page(bc).contains("订单2 · 小美 · 已退款"));

        signIn("13800000001", "123456");
        // The balance is compared as the wallet label shows it, with a space after the currency
        // sign.
        walletShows("￥ 5000.00");
    }
}
