/*
 * Wraps a list of ClassificationUser entries behind one getter and setter, which pass the
 * reference through unchanged.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class ClassificationAllBean {

	private List<ClassificationUser> userList;

	public List<ClassificationUser> getUserList() {
		return userList;
	}

	public void setUserList(List<ClassificationUser> userList) {
		this.userList = userList;
	}

}
