/*
 * Has the same shape as BaseBean, fixed to a JobPropertyItem list: result, msg and the data, each
 * only readable.
 */
package net.velvovik.wed.bean;

import java.util.List;

/**
 * Answer of job/selectJob: the job's properties.
 */
public class BaseJobBean {

    private int result;
    private String msg;
    private List<JobPropertyItem> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<JobPropertyItem> getData() {
        return data;
    }
}
