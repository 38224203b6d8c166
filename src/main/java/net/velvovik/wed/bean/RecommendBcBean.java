/*
 * Bundles a bc id with a list of AppUser entries and a HomepageTopBean held as todayActivity. Each
 * setter stores the given value as-is, with no checks.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class RecommendBcBean {

	private String bcId;
	private List<AppUser> appUserList;
	private HomepageTopBean todayActivity;
	
	public HomepageTopBean getTodayActivity() {
		return todayActivity;
	}

	public void setTodayActivity(HomepageTopBean todayActivity) {
		this.todayActivity = todayActivity;
	}

	public String getBcId() {
		return bcId;
	}

	public void setBcId(String bcId) {
		this.bcId = bcId;
	}

	public List<AppUser> getAppUserList() {
		return appUserList;
	}

	public void setAppUserList(List<AppUser> appUserList) {
		this.appUserList = appUserList;
	}
	
}
