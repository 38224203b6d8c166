package net.velvovik.wed.bean;

/**
 * One ad of the CC entry page.
 */
public class CcShowAdListBean {

    private String id;
    private String activityName;
    private String activityImg;
    /**
     * 1, 2 or 3: which page the ad opens
     */
    private String activityType;
    /**
     * activityType is text, so compare it with "1", "2" or "3" as strings.
     */
    private String activityUrl;

    public String getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
