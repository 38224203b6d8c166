/*
 * A read-only holder of an order's BC details: a mobile number and bcproperty, both Strings
 * without setters.
 */
package net.velvovik.wed.activity.bcorder.bean;

/**
 * The BC of an order.
 */
public class UserInfo {

    private String mobile;
    private String bcproperty;

    public String getMobile() {
        return mobile;
    }

    public String getBcproperty() {
        return bcproperty;
    }
}
