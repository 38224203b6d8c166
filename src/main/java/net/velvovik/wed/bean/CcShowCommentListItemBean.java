/*
 * Holds one order entry: a head image, a show flag, order and user ids as long values, names, and
 * a list of CcShowOrderAppraisesBean appraisals.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class CcShowCommentListItemBean {
	
	private String headImg;
	private String openShow;
	/**
	 * These ids are primitive longs, so an unset id reads as 0 rather than null.
	 */
	private long orderid;
	private long bcuserid;
	private String bcRealName;
	private String bcJobName;
	private List<CcShowOrderAppraisesBean> orderAppraises;
	
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getOpenShow() {
		return openShow;
	}
	public void setOpenShow(String openShow) {
		this.openShow = openShow;
	}
	public long getOrderid() {
		return orderid;
	}
	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}
	public long getBcuserid() {
		return bcuserid;
	}
	public void setBcuserid(long bcuserid) {
		this.bcuserid = bcuserid;
	}
	public String getBcRealName() {
		return bcRealName;
	}
	public void setBcRealName(String bcRealName) {
		this.bcRealName = bcRealName;
	}
	public String getBcJobName() {
		return bcJobName;
	}
	public void setBcJobName(String bcJobName) {
		this.bcJobName = bcJobName;
	}
	public List<CcShowOrderAppraisesBean> getOrderAppraises() {
		return orderAppraises;
	}
	public void setOrderAppraises(List<CcShowOrderAppraisesBean> orderAppraises) {
		this.orderAppraises = orderAppraises;
	}
	@Override
	public String toString() {
		// Builds a debug string from the ids, the names and the appraisal list only, leaving out
		// headImg and openShow. For orderid 12 and bcuserid 7 it starts "CcShowCommentListItemBean
		// [orderid=12, bcuserid=7,", and the list prints through its own toString, or as null when
		// unset.
		return "CcShowCommentListItemBean [orderid=" + orderid + ", bcuserid="
				+ bcuserid + ", bcRealName=" + bcRealName + ", bcJobName="
				+ bcJobName + ", orderAppraises=" + orderAppraises + "]";
	}

}
