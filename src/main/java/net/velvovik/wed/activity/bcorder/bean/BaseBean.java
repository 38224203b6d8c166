/*
 * A read-only answer holder: a result code, a message and one BcEditOrder, exposed through getters
 * without setters.
 */
package net.velvovik.wed.activity.bcorder.bean;

/**
 * Answer that carries one order.
 */
public class BaseBean {

    private int result;
    private String msg;
    private BcEditOrder data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public BcEditOrder getData() {
        return data;
    }
}
