/*
 * Serializable counterpart of JobPropertyValueList that uses int ids instead of strings. An id
 * read before it is set returns 0 rather than null, and converting from the string form needs
 * parsing that fails on non-numeric text.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class JobPropertyValueListItem implements Serializable {
    private int jobPropertyId;
    private String jobPropertyValue;
    private int id;

    public int getJobPropertyId() {
        return jobPropertyId;
    }

    public void setJobPropertyId(int jobPropertyId) {
        this.jobPropertyId = jobPropertyId;
    }

    public String getJobPropertyValue() {
        return jobPropertyValue;
    }

    public void setJobPropertyValue(String jobPropertyValue) {
        this.jobPropertyValue = jobPropertyValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
