/*
 * Holds an order after editing: the order itself, lists of appraisal and refusal strings, the
 * ServiceBean entries, a refund string and the user info. The getters and setters store and return
 * the given references as they are, so a list read from here is the same object that was set, and
 * changes to it show up in this holder.
 */
package net.velvovik.wed.activity.bcorder.bean;

import java.util.LinkedList;

/**
 * describe: 订单编辑后的数据结构
 */


public class BcEditOrder {
    private OrderBean order;
    private LinkedList<String> orderAppraise;
    private LinkedList<String> orderRefuse;
    /**
     * These are the same ServiceBean entries that BcOrderEditListAdapter displays and deletes.
     */
    private LinkedList<ServiceBean> orderService;
    private String refund;
    private UserInfo user;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public LinkedList<String> getOrderAppraise() {
        return orderAppraise;
    }

    public void setOrderAppraise(LinkedList<String> orderAppraise) {
        this.orderAppraise = orderAppraise;
    }

    public LinkedList<String> getOrderRefuse() {
        return orderRefuse;
    }

    public void setOrderRefuse(LinkedList<String> orderRefuse) {
        this.orderRefuse = orderRefuse;
    }

    public LinkedList<ServiceBean> getOrderService() {
        return orderService;
    }

    public void setOrderService(LinkedList<ServiceBean> orderService) {
        this.orderService = orderService;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
