/*
 * Plain record of one listed user that mirrors BcProperty's fields, but with a JobItemBean job and
 * an AppUser2 user in place of JobBean and AppUser, and without Serializable. Every scalar, the
 * counts included, is a String, so callers parse them before arithmetic, and fields that are never
 * set stay null.
 */
package net.velvovik.wed.bean;

public class ClassificationUser {

	private String id;
	private String appUserId;
	private String collectNum;
	private String bornYear;
	private String workYear;
	private JobItemBean job;
	private String serviceDoor;
	private String serviceRemote;
	private String collected;
	/**
	 * The review and praise counts are text; for example, a praiseNum of "1499" needs
	 * Integer.parseInt before it can be compared as a number.
	 */
	private String badReviewNum;
	private String praiseNum;
	private String other;
	/**
	 * Typed AppUser2 rather than the AppUser that BcProperty uses, so code converting between the
	 * two records deals with different declared user types.
	 */
	private AppUser2 appUser;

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

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * Declared after its accessors; a Java field is visible throughout its class wherever it is
	 * declared, so getJobId and setJobId above compile against it.
	 */
	private String jobId;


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

	public AppUser2 getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser2 appUser) {
		this.appUser = appUser;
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

	public JobItemBean getJob() {
		return job;
	}

	public void setJob(JobItemBean job) {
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
