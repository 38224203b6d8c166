/*
 * Serializable variant of the BcProperty record in which the collect, bad-review, praise and
 * has-content counts are int fields, while the identifiers, years, flags and other stay String.
 * BcShowDataBean holds this type as its bcProperty. The accessors only store and return values.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class BcPropertyCommentNum implements Serializable{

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
	 * The int counts default to 0 when never set, so readers of these getters cannot tell a
	 * missing count from a real zero.
	 */
	private int collectNum;
	private String bornYear;
	private String workYear;
	private JobBean job;
	private String serviceDoor;
	private String serviceRemote;
	private String collected;
	private int badReviewNum;
	/**
	 * BcProperty has no matching field; like the other counts, it has a plain getter and setter.
	 */
	private int hasContentNum;
	private int praiseNum;
	private String other;
	private AppUser appUser;

	
	/**
	 * Returns the primitive directly, so callers can do arithmetic without parsing; for example,
	 * adding praiseNum 1499 and badReviewNum 1 gives 1500, and very large counts wrap on int
	 * overflow.
	 */
	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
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

	public AppUser getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getBadReviewNum() {
		return badReviewNum;
	}

	public void setBadReviewNum(int badReviewNum) {
		this.badReviewNum = badReviewNum;
	}

	public int getHasContentNum() {
		return hasContentNum;
	}

	public void setHasContentNum(int hasContentNum) {
		this.hasContentNum = hasContentNum;
	}
	

}
