package net.velvovik.wed.bean;

/**
 * One appraise of an order.
 */
public class CcShowOrderAppraisesBean {

    /**
     * Only getters: the fields are filled reflectively, so their names must not change.
     */
    private String content;
    private String datesStr;
    private int grade;

    public String getContent() {
        return content;
    }

    public String getDatesStr() {
        return datesStr;
    }

    public int getGrade() {
        return grade;
    }
}
