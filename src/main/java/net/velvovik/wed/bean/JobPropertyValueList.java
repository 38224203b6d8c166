/*
 * Holds one selectable value of a job property as three strings: its id, the id of its parent
 * property and the value text. Each sits behind a plain getter and setter with no checks.
 */
package net.velvovik.wed.bean;

public class JobPropertyValueList {

    private String id;
    private String jobPropertyId;
    private String jobPropertyValue;

    public String getJobPropertyId() {
        return jobPropertyId;
    }

    public void setJobPropertyId(String jobPropertyId) {
        this.jobPropertyId = jobPropertyId;
    }

    public String getJobPropertyValue() {
        return jobPropertyValue;
    }

    public void setJobPropertyValue(String jobPropertyValue) {
        this.jobPropertyValue = jobPropertyValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
