/*
 * Pairs the edited-order result with its Cashmap after an order is submitted; both fields are
 * plain references, set and returned as given.
 */
package net.velvovik.wed.activity.bcorder.bean;

/**
 * describe: 提交订单后的所有数据
 */


public class PayOrderData {
    private BcEditOrder orderres;
    private Cashmap cashmap;

    public BcEditOrder getOrderres() {
        return orderres;
    }

    public void setOrderres(BcEditOrder orderres) {
        this.orderres = orderres;
    }

    public Cashmap getCashmap() {
        return cashmap;
    }

    public void setCashmap(Cashmap cashmap) {
        this.cashmap = cashmap;
    }
}
