package net.velvovik.wed.bean;

//《个人（化妆师）秀表》
public class BcCcShowTotalBean {
	// id	id
	private String id;
	// mobile	手机號	
	private String mobile;
	// password	密碼
	private String password;
	// type	'0，未婚新娘，1，化妆师, 2, 婚宴管家
	private String type;
	// backImg	背景图片
	private String backImg;
	// headImg	头像
	private String headImg;
	// nickname	昵称
	private String nickname;
	// gender	性別
	private String gender;
	// referralId	推荐人用户ID
	private String referralId;
	// personalSign	个性签名
	private String personalSign;
	// city	所在城市
	private String cityId;
	// citycn	所在城市名称
	private String citycn;
	// showIndex	秀展示排序值
	private String showIndex;
	// showOrder	秀展示排序方式
	private String showOrder;
	// lastLoginTime	最后登录时间
	private String lastLoginTime;
	// openGps	是否开放GPS
	private String openGps;
	// openShow	是否开放秀
	private String openShow;
	// openPush	是否开放推送
	private String openPush;
	// createTime	创建时间
	private String createTime;
	// modifiedTime	'最后修改时间',
	private String modifiedTime;
	
}
