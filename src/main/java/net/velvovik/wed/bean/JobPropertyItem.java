/*
 * Serializable form of a job property with int ids and flag, plus its list of
 * JobPropertyValueListItem values. Those values are Serializable too, so the whole item can be
 * serialized whenever the List implementation can.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;
import java.util.List;

public class JobPropertyItem implements Serializable {
    /**
     * Unset int fields read 0, so a zero here cannot be told apart from a value that was never
     * supplied.
     */
    private int ismulti;
    private int jobId;
    private String jobProperty;
    private int id;


    private List<JobPropertyValueListItem> jobPropertyValueList;

    public List<JobPropertyValueListItem> getJobPropertyValueList() {
        return jobPropertyValueList;
    }

    public void setJobPropertyValueList(List<JobPropertyValueListItem> jobPropertyValueList) {
        this.jobPropertyValueList = jobPropertyValueList;
    }


    public int getIsmulti() {
        return ismulti;
    }

    public void setIsmulti(int ismulti) {
        this.ismulti = ismulti;
    }

    public String getJobProperty() {
        return jobProperty;
    }

    public void setJobProperty(String jobProperty) {
        this.jobProperty = jobProperty;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
