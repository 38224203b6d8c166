package net.velvovik.wed.activity.bcorder.bean;

/**
 * Answer that carries an order to pay.
 */
public class BaseBeanPay {

    private int result;
    private String msg;
    private PayOrderData data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public PayOrderData getData() {
        return data;
    }
}
