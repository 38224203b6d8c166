/*
 * Pairs one holdImg string with a list of CcShowAdListBean entries; the accessors pass the list
 * reference through unchanged.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class CcShowAdBean {
	private String holdImg;
	private List<CcShowAdListBean> advList;
	
	public List<CcShowAdListBean> getAdvList() {
		return advList;
	}
	public void setAdvList(List<CcShowAdListBean> advList) {
		this.advList = advList;
	}
	public String getHoldImg() {
		return holdImg;
	}
	public void setHoldImg(String holdImg) {
		this.holdImg = holdImg;
	}
	

}
