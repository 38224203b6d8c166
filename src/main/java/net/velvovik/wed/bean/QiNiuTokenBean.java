package net.velvovik.wed.bean;

/**
 * The Qiniu upload token.
 */
public class QiNiuTokenBean {

    /**
     * Read-only: the field is filled reflectively, so keep the name uptoken.
     */
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }
}
