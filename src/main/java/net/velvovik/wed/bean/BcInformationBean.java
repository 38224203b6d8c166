/*
 * Serializable holder that groups a service-language string with a nested BcProperty and a Friends
 * object; the accessors store and return the references they are given, with no copying or checks.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class BcInformationBean implements Serializable{
	private String serviceLanguage;
	private BcProperty bcProperty;
	private Friends friends;
	public String getServiceLanguage() {
		return serviceLanguage;
	}
	public void setServiceLanguage(String serviceLanguage) {
		this.serviceLanguage = serviceLanguage;
	}
	public BcProperty getBcProperty() {
		return bcProperty;
	}
	public void setBcProperty(BcProperty bcProperty) {
		this.bcProperty = bcProperty;
	}
	public Friends getFriends() {
		return friends;
	}
	public void setFriends(Friends friends) {
		this.friends = friends;
	}
}
