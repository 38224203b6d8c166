/*
 * Serializable aggregate for one profile's show page: the user, an auth status string, a video, a
 * property record with int counts, lists of story and image entries, a job, a joined activity and
 * personal information. Each accessor stores or returns the reference as given, so list contents
 * are shared with whoever passed them in.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;
import java.util.List;

public class BcShowDataBean implements Serializable{

	private BcUserBean appUser;
	private String authStatus;
	private BcShowVideoBean bcShowVideo;
	/**
	 * Typed as BcPropertyCommentNum, so the counts arrive as int rather than in the String form
	 * that BcProperty uses.
	 */
	private BcPropertyCommentNum bcProperty;
	private List<BcShowStoryListBean> bcShowStoryList;
	private List<BcShowImgsListBean> bcShowImgsList;
	private JobItemBean job;
	private JoinActivity joinActivity;
	private BcInformationBean personalinfo;
	public JoinActivity getJoinActivity() {
		return joinActivity;
	}

	public void setJoinActivity(JoinActivity joinActivity) {
		this.joinActivity = joinActivity;
	}

	public List<BcShowStoryListBean> getBcShowStoryList() {
		return bcShowStoryList;
	}

	public void setBcShowStoryList(List<BcShowStoryListBean> bcShowStoryList) {
		this.bcShowStoryList = bcShowStoryList;
	}

	public List<BcShowImgsListBean> getBcShowImgsList() {
		return bcShowImgsList;
	}

	public void setBcShowImgsList(List<BcShowImgsListBean> bcShowImgsList) {
		this.bcShowImgsList = bcShowImgsList;
	}

	public JobItemBean getJob() {
		return job;
	}

	public void setJob(JobItemBean job) {
		this.job = job;
	}

	public BcPropertyCommentNum getBcProperty() {
		return bcProperty;
	}

	public void setBcProperty(BcPropertyCommentNum bcProperty) {
		this.bcProperty = bcProperty;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public BcUserBean getAppUser() {
		return appUser;
	}

	public void setAppUser(BcUserBean appUser) {
		this.appUser = appUser;
	}

	/**
	 * A second getter over the same bcShowStoryList field as getBcShowStoryList; both names read
	 * and write one list, so a value set through either is visible through the other.
	 */
	public List<BcShowStoryListBean> getBcShowStoryLists() {
		return bcShowStoryList;
	}

	public void setBcShowStoryLists(List<BcShowStoryListBean> bcShowStoryLists) {
		this.bcShowStoryList = bcShowStoryLists;
	}

	/**
	 * This pair likewise aliases getBcShowImgsList and setBcShowImgsList; if one pair is removed,
	 * the field is still reachable through the other.
	 */
	public List<BcShowImgsListBean> getBcShowImgsLists() {
		return bcShowImgsList;
	}

	public void setBcShowImgsLists(List<BcShowImgsListBean> bcShowImgsLists) {
		this.bcShowImgsList = bcShowImgsLists;
	}

	public BcShowVideoBean getBcShowVideo() {
		return bcShowVideo;
	}

	public void setBcShowVideo(BcShowVideoBean bcShowVideo) {
		this.bcShowVideo = bcShowVideo;
	}

	public BcInformationBean getPersonalinfo() {
		return personalinfo;
	}

	public void setPersonalinfo(BcInformationBean personalinfo) {
		this.personalinfo = personalinfo;
	}

}
