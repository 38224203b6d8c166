package net.velvovik.wed.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        tap(detail, confirmed, "type:ccqdfw");
        assertEquals(4, next(detail, MineOrderListActivity.class).getIntent().getIntExtra("orderstatus", 0));

        tap(detail, confirmed, "type:ccpj/orders/commentPage?orderid=2&");
        OrderCommentActivity comment = next(detail, OrderCommentActivity.class);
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
