/*
 * Checks the web-page order lists of both roles and the screens their links open. Each link is
 * handed to the screen's WebViewClient and the test asserts what starts, which toast shows or what
 * the WebView reloads. The CC test narrows its list by status in the page, then checks each link
 * on an order's detail page and the title-bar chat. The BC test opens comment and detail screens,
 * then posts the refuse form and reads the list again. waitChat sees a chat only through log lines
 * under the RongIM tag.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.activity.bcorder.BcOrderCommentActivity;
import net.velvovik.wed.activity.bcorder.BcOrderDetailActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderDetailActivity;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OrderListTest extends OrderTestBase {

    /**
     * Polls the RongIM log tag until a message starts with "chat with " and the given text.
     * Anything after that prefix is allowed, so waitChat("4 (name)") matches "chat with 4 (name)"
     * whatever follows.
     */
    static void waitChat(String with) {
        waitUntil("chat with " + with, () -> ShadowLog.getLogsForTag("RongIM").stream().anyMatch(l -> l.msg.startsWith("chat with " + with)));
    }

    @Test
    public void ccListsOrdersByStatusAndOpensDetailContractAndChat() {
        signIn("13800000001", "123456");
        MineOrderListActivity list = orderList(R.id.mine_orderlist);
        // The mine tab's order row opens the CC's list with order status 0 for user 1, and that
        // page holds orders of several statuses.
        assertTrue(shadowOf(web(list)).getLastLoadedUrl().contains("usertype=cc&orderstatus=0&userid=1"));
        String all = page(list);
        assertTrue(all.contains("订单2 · 花语婚庆 · 待付款") && all.contains("订单1 · 光影摄影 · 已完成"));
        // The status filter reloads the same WebView rather than starting a screen, so the page
        // fetched next is the list for status 2.
        tap(list, all, "type:ccddlb/orders/jumporderinfoList?usertype=cc&orderstatus=2&");
        String toPay = page(list);
        assertTrue(toPay.contains("订单2 · 花语婚庆 · 待付款") && !toPay.contains("订单1"));

        // The prefix starts with "type:", so tap passes it on as is. Only links starting with "/"
        // get the page's origin put in front.
        tap(list, toPay, "type:ccxq:4:/orders/orderDetail?orderid=2&");
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        String d = page(detail);
        assertTrue(d.contains("电话：13900000002") && d.contains("婚礼策划 ×1 含布置"));
        tap(detail, d, "type:cczf/orders/paymentDetail?orderid=2&");
        // The payment screen gets the path from the link, with the signed-in user's id appended as
        // userid=1.
        assertTrue(next(detail, OrderZhiFuActivity.class).getIntent().getStringExtra("url").endsWith("/orders/paymentDetail?orderid=2&userid=1"));
        tap(detail, d, "type:ccscdd");
        // This link starts another order list, with the orderstatus extra set to 1.
        assertEquals(1, next(detail, MineOrderListActivity.class).getIntent().getIntExtra("orderstatus", 0));
        tap(detail, d, "type:ccsj4");
        // This link starts nothing; it only shows a toast.
        assertEquals("商家", ShadowToast.getTextOfLatestToast());
        tap(detail, d, "type:fwxy");
        assertTrue(page(next(detail, BcCooperationActivity.class)).contains("用户服务协议"));

        // The title bar's chat button starts the chat with the order's other party. It is observed
        // through the log.
        detail.findViewById(R.id.titlebar_say).performClick();
        waitChat("4 (花语婚庆)");
    }

    @Test
    public void bcListsOrdersAndOpensCommentDetailAndRefuses() {
        signIn("13900000001", "123456");
        MineOrderListActivity list = orderList(R.id.mine_orderlist);
        String all = page(list);
        assertTrue(all.contains("订单3 · 阿杰 · 待确认") && all.contains("订单1 · 小美 · 已完成"));
        // A comment link for finished order 1 starts the comment screen, which shows the rating
        // and text.
        tap(list, all, "type:bcpjfk/orders/orderDetail?orderid=1&");
        assertTrue(page(next(list, BcOrderCommentActivity.class)).contains("评价：5星 拍得非常好，很专业"));

        tap(list, all, "type:bcxq:1:/orders/orderDetail?orderid=1&");
        BcOrderDetailActivity done = next(list, BcOrderDetailActivity.class);
        // The detail of the finished order has its own comment link. The screen it starts gets the
        // path with userid=3 appended.
        tap(done, page(done), "type:bcfk/orders/orderDetail?orderid=1&");
        assertTrue(next(done, BcOrderCommentActivity.class).getIntent().getStringExtra("url").endsWith("/orders/orderDetail?orderid=1&userid=3"));

        // A fresh list is opened, and the earlier HTML still supplies its link. The check at the
        // end reads this new list's page.
        list = orderList(R.id.mine_orderlist);
        tap(list, all, "type:bcxq:2:/orders/orderDetail?orderid=3&");
        BcOrderDetailActivity detail = next(list, BcOrderDetailActivity.class);
        String d = page(detail);
        tap(detail, d, "type:fwxy");
        assertTrue(page(next(detail, BcCooperationActivity.class)).contains("婚礼服务合同"));
        detail.findViewById(R.id.titlebar_say).performClick();
        waitChat("2 (阿杰)");

        // Refused on the page: its link closes the detail, and the list shows the order refused.
        String refused = submit(detail, d, "/orders/refuseOrder");
        tap(detail, refused, "type:bcddjj");
        assertEquals("成功拒绝订单", ShadowToast.getTextOfLatestToast());
        // Tapping that link closes the detail screen.
        assertTrue(detail.isFinishing());
        // page refetches the list's URL, so the order now shows as refused. Its second paragraph
        // ends after the address, with no sum, right before the detail link.
        assertTrue(page(list).contains("订单3 · 阿杰 · 已拒绝</p><p>2027-04-20 8:00 · 上海市外滩</p><a href=\"type:bcxq"));
    }
}
