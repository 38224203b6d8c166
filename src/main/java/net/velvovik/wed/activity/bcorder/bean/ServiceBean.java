/*
 * A mutable record of one service item of an order. It has getters and setters for its id, text
 * content, remark and quantity, plus a setter for the id of the order it belongs to.
 */
package net.velvovik.wed.activity.bcorder.bean;

/**
 * One service item of an order.
 */
public class ServiceBean {

    private int id;
    private String orderid;
    private String content;
    private String remark;
    /**
     * The quantity of this item; as an int, it reads zero until set.
     */
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
