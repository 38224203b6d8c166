package net.velvovik.wed.bean;

/**
 * The ad of the sign-in page.
 */
public class LoginAdvBean {

    /**
     * No setter: the field is filled reflectively, so keep its name unchanged.
     */
    private String activityImg;

    public String getActivityImg() {
        return activityImg;
    }
}
