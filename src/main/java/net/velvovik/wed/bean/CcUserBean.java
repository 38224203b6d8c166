package net.velvovik.wed.bean;

/**
 * 为C端显示相关类
 */
public class CcUserBean {
	// backImg 背景图
	public String backImg;
	// city 所在城市
	public String city;
	// createTime 创建时间
	public String createTime;
	// gender 性别
	public String gender;
	// headImg 头像
	public String headImg;
	// id id
	public String id;
	// lastLoginTime 最后登录时间
	public String lastLoginTime;
	// mobile 手機號
	public String mobile;
	// modifiedTime 最后修改时间
	public String modifiedTime;
	// nickname 昵称
	public String nickname;
	// openGps 是否开放GPS
	public String openGps;
	// openPush 是否开放推送
	public String openPush;
	// openShow 是否开放秀
	public String openShow;
	// password 密碼
	public String password;
	// personalSign 个性签名
	public String personalSign;
	// referralId 推荐人用户ID
	public String referralId;
	// showIndex 秀展示排序值
	public String showIndex;
	// showOrder 秀展示排序方式
	public String showOrder;
	// type '0，未婚新娘，1，化妆师, 2, 婚宴管家
	public String type;
}
