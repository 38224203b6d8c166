package net.velvovik.wed.activity.bcorder.bean;

/**
 * The platform's share of an order.
 */
public class Cashmap {

    /**
     * The amount is kept as text.
     */
    private String money;

    public String getMoney() {
        return money;
    }
}
