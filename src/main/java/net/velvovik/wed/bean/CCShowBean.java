/*
 * Exposes the user, nickname, show list and order list as public fields.
 */
package net.velvovik.wed.bean;

import java.util.List;

public class CCShowBean {

	public CcUserBean appUser;
	public String loverNickname;
	public List<CcShowListitemBean> ccShowList;
	public List<CcShowCommentListItemBean> orders;
}
