/*
 * Holds a job property entry: its id, a multi-select flag, the owning job id, the property text
 * and the list of its allowed values. All of these are strings or a list behind plain accessors.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class JobList2Bean {

    private String id;
    /**
     * ismulti is a String here but an int in JobPropertyItem, so code moving data between the two
     * must convert it.
     */
    private String ismulti;
    private String jobId;
    private String jobProperty;
    private List<JobPropertyValueList> jobPropertyValueList;

    public List<JobPropertyValueList> getJobPropertyValueList() {
        return jobPropertyValueList;
    }

    public void setJobPropertyValueList(List<JobPropertyValueList> jobPropertyValueList) {
        this.jobPropertyValueList = jobPropertyValueList;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobProperty() {
        return jobProperty;
    }

    public void setJobProperty(String jobProperty) {
        this.jobProperty = jobProperty;
    }

    public String getIsmulti() {
        return ismulti;
    }

    public void setIsmulti(String ismulti) {
        this.ismulti = ismulti;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



}
