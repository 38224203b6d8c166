/*
 * Serializable record of one profile's properties: identifiers, counts, years, service flags, a
 * free-form other string, and nested JobBean and AppUser objects. Every scalar, the counts
 * included, is held as a String, so callers parse values before comparing or adding them, and
 * fields that are never set stay null.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class BcProperty implements Serializable{

	// id : 4536687
	// appUserId : 4509586
	// collectNum : 1500
	// bornYear : 1994
	// workYear : 0
	// serviceDoor : 是
	// serviceRemote : 是
	// collected : 未收藏
	// badReviewNum : 1
	// praiseNum : 1499
	// other : JSON 字符串，包含 serviceRemote、serviceDoor、friendsDesc、bornYear、id、
	// bcProperty、serviceLanguage、collected 等
	private String id;
	private String jobId;
	private String appUserId;
	/**
	 * This count, badReviewNum and praiseNum are text here, while BcPropertyCommentNum holds them
	 * as int, so code that moves values between the two must convert them; for example
	 * Integer.parseInt("1500") gives 1500, and a non-numeric string throws NumberFormatException.
	 */
	private String collectNum;
	private String bornYear;
	private String workYear;
	private JobBean job;
	private String serviceDoor;
	private String serviceRemote;
	private String collected;
	private String badReviewNum;
	private String praiseNum;
	/**
	 * Stored as a single string; this class does not parse it, so any structure inside is read by
	 * whatever code consumes the value.
	 */
	private String other;
	private AppUser appUser;

	public AppUser getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getBornYear() {
		return bornYear;
	}

	public void setBornYear(String bornYear) {
		this.bornYear = bornYear;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public JobBean getJob() {
		return job;
	}

	public void setJob(JobBean job) {
		this.job = job;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getServiceDoor() {
		return serviceDoor;
	}

	public void setServiceDoor(String serviceDoor) {
		this.serviceDoor = serviceDoor;
	}

	public String getServiceRemote() {
		return serviceRemote;
	}

	public void setServiceRemote(String serviceRemote) {
		this.serviceRemote = serviceRemote;
	}

	public String getBadReviewNum() {
		return badReviewNum;
	}

	public void setBadReviewNum(String badReviewNum) {
		this.badReviewNum = badReviewNum;
	}

}
