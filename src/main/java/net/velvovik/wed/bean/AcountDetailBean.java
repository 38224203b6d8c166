/*
 * Holds one account-detail record as seven plain String properties, each exposed through a getter
 * and setter with no validation or conversion.
 */
package net.velvovik.wed.bean;

public class AcountDetailBean {

	private String id;
	private String userid;
	private String orderid;
	private String type;
	/**
	 * The amount is kept as text, so any arithmetic on it needs the caller to parse it first; an
	 * unset value stays null.
	 */
	private String money;
	private String dates;
	private String abstracts;
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public String getDates() {
		return dates;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoney() {
		return money;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserid() {
		return userid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

}
