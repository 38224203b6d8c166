/*
 * A read-only holder of an order's display fields. Every field, money and the service date and
 * time included, is a String, so callers must parse them before any arithmetic or date handling.
 */
package net.velvovik.wed.activity.bcorder.bean;

/**
 * An order: who, when, where and how much.
 */
public class OrderBean {

    private String nickname;
    private String head_img;
    private String servicedate;
    private String servicetime;
    private String address;
    private String money;
    private String memo;

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getServicedate() {
        return servicedate;
    }

    public String getServicetime() {
        return servicetime;
    }

    public String getAddress() {
        return address;
    }

    public String getMoney() {
        return money;
    }

    public String getMemo() {
        return memo;
    }
}
