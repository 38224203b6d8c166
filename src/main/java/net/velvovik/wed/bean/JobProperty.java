/*
 * Serializable record of one job property value: its own id, the jobPropertyId it belongs to, and
 * the value text. The Long ids are boxed, so they read null until set.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class JobProperty implements Serializable{

	private Long id;
	private Long jobPropertyId;
	private String jobPropertyValue;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getJobPropertyId() {
		return jobPropertyId;
	}
	public void setJobPropertyId(Long jobPropertyId) {
		this.jobPropertyId = jobPropertyId;
	}
	public String getJobPropertyValue() {
		return jobPropertyValue;
	}
	public void setJobPropertyValue(String jobPropertyValue) {
		this.jobPropertyValue = jobPropertyValue;
	}
}
