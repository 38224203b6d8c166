package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * One job.
 */
public class JobItemBean implements Serializable {

    /**
     * No setters: the fields are filled reflectively, so keep their names unchanged.
     */
    private String id;
    private String jobName;

    public String getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }
}
