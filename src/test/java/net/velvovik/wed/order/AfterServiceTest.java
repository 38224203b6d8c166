/*
 * One end-to-end test of what follows payment: the customer pays order 2 from the balance,
 * confirms the service, opens the comment page, comments from the to-comment list, and ends on the
 * order list with the order completed. The test then signs in as the shop, finds the comment with
 * its grade and text, and checks the shop's wallet balance.
 */
package net.velvovik.wed.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcorder.BcOrderCommentActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.OrderCommentActivity;
import net.velvovik.wed.activity.order.OrderDetailActivity;

import org.junit.Test;

public class AfterServiceTest extends OrderTestBase {

    @Test
    public void ccConfirmsTheServiceAndCommentsAndTheBcIsPaid() {
        signIn("13800000001", "123456");
        MineOrderListActivity list = PayTest.payByBalance(PayTest.payScreen());
        tap(list, page(list), "type:ccxq:4:/orders/orderDetail?orderid=2&");
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        String confirmed = submit(detail, page(detail), "/orders/confirmService");
        tap(detail, confirmed, "type:ccpj/orders/commentPage?orderid=2&");
        // The comment page URL gets the signed-in customer's id appended as userid=1.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("/orders/commentPage?orderid=2&userid=1"));
        // Its other link lists the orders to comment, where this one is commented.
        tap(detail, confirmed, "type:ccqdfw");
        MineOrderListActivity toComment = next(detail, MineOrderListActivity.class);
        assertTrue(shadowOf(web(toComment)).getLastLoadedUrl().contains("orderstatus=4"));
        tap(toComment, page(toComment), "type:ccpj/orders/commentPage?orderid=2&");
        OrderCommentActivity comment = next(toComment, OrderCommentActivity.class);
        String saved = submit(comment, page(comment), "/orders/saveComment", "grade", "4", "content", "布置很用心");
        tap(comment, saved, "type:ccddlb");
        assertTrue(comment.isFinishing());
        assertTrue(page(next(comment, MineOrderListActivity.class)).contains("订单2 · 花语婚庆 · 已完成"));

        // 花语婚庆 has the sum in the wallet and reads the comment from the list.
        signIn("13900000002", "123456");
        MineOrderListActivity bcList = orderList(R.id.mine_orderlist);
        tap(bcList, page(bcList), "type:bcpjfk/orders/orderDetail?orderid=2&");
        assertTrue(page(next(bcList, BcOrderCommentActivity.class)).contains("评价：4星 布置很用心"));
        walletShows("￥ 3000.00");
    }
}
