/*
 * Wraps a list of JobItemBean; the accessors are named jobLists while the field is jobList.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class JobListBean {

	private List<JobItemBean> jobList;


	public List<JobItemBean> getJobLists() {
		return jobList;
	}

	public void setJobLists(List<JobItemBean> JobLists) {
		jobList = JobLists;
	}
}
