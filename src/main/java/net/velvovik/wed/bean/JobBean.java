package net.velvovik.wed.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A BC's job with the properties the BC chose.
 */
public class JobBean implements Serializable {

    private String jobName;
    private List<JobPropertyItem> jobPropertyList;

    public String getJobName() {
        return jobName;
    }

    public List<JobPropertyItem> getJobPropertyList() {
        return jobPropertyList;
    }

    /**
     * The only setter: the chosen properties can be replaced, but the job name cannot.
     */
    public void setJobPropertyList(List<JobPropertyItem> jobPropertyList) {
        this.jobPropertyList = jobPropertyList;
    }
}
