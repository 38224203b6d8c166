package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * One ad of the home page pager.
 */
public class HomepageTopBean implements Serializable {

    private String id;
    private String activityImg;
    /**
     * 1, 2 or 3: which page the ad opens
     */
    private String activityType;
    private String activityUrl;

    public String getId() {
        return id;
    }

    public String getActivityImg() {
        return activityImg;
    }

    /**
     * activityType is text; compare it with "1", "2" or "3" as strings.
     */
    public String getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
