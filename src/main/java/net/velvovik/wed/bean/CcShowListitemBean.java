/*
 * Serializable item for one show entry: string ids, an upload time, a description, an image, a
 * user, and a nested Collect, which is itself Serializable.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * 为C端显示相关类
 */
public class CcShowListitemBean implements Serializable{

	// id	ID	长整型；无的话，默认为0
	// appUserId	C用户ID	长整型；无的话，默认为0
	// showImg	秀展示图	168字符能平常显示，需要有图片显示规则：默认图（有）、空白图（无）
	// uplodaTime	上传时间	yyyy-mm-dd hh:mi:ss
	private String id;
	/**
	 * Both ids are String fields here, so an unset value is null, not 0.
	 */
	private String appUserId;
	private String uplodaTime;
	private String description;
	private String showImg;
	private String user;
	/**
	 * Holds this item's Collect entry; because Collect is Serializable, serializing this object
	 * carries it along with the string fields.
	 */
	private Collect collect;

	private String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getUplodaTime() {
		return uplodaTime;
	}

	public void setUplodaTime(String uplodaTime) {
		this.uplodaTime = uplodaTime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getShowImg() {
		return showImg;
	}

	public void setShowImg(String showImg) {
		this.showImg = showImg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collect getCollect() {
		return collect;
	}

	public void setCollect(Collect collect) {
		this.collect = collect;
	}

}
