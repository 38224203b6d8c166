/*
 * Per-user counters with public fields that are read and written directly. The int counts default
 * to 0 and loverNickname to null when not assigned.
 */
package net.velvovik.wed.bean;

public class MineNumDataBean {

    /**
     * 是否经过认证
     */
    public int authStatus;

    public int bcNum;
    public int ccNum;
    public String loverNickname;
    public int picNum;
    public int shouhouNum;
    /**
     * 待评价
     */
    public int waitCommentNum;
    /**
     * 待买家确认
     */
    public int waitConfirmNum;
    /**
     * 待支付
     */
    public int waitPayNum;
    /**
     * 待服务
     */
    public int waitServiceNum;


}
