/*
 * Plain record of one profile's properties: identifiers, a collect count, a real name, a marriage
 * date, a lover nickname, a collected marker and a nested AppUser. Unlike BcProperty, it is not
 * Serializable.
 */
package net.velvovik.wed.bean;

public class CcProperty {
	// appUserId	app用户ID	
	private String appUserId;
	// collectNum	收藏量	
	private String collectNum;
	// appUser	app用户
	private AppUser appUser;
	// realname	真实姓名
	private String realname;
	// marryDate	婚期
	private String marryDate;
	// id	ID
	private String id;
	// loverNickname	新郎昵称
	private String loverNickname;
	// collected	收藏
	private String collected;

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

	public String getLoverNickname() {
		return loverNickname;
	}

	public void setLoverNickname(String loverNickname) {
		this.loverNickname = loverNickname;
	}

	public AppUser getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getMarryDate() {
		return marryDate;
	}

	public void setMarryDate(String marryDate) {
		this.marryDate = marryDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
