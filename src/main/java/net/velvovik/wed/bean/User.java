/*
 * Stores the signed-in user's profile and session values in the private SharedPreferences file
 * "aisuo_user", so they outlive the object and the process. Each persisted accessor reopens that
 * file through the stored Context. A getter reads one key with a null default, or false for the
 * login flag. A setter writes one key and commits it synchronously; the preferences and editor
 * fields are simply reassigned on every call. setUser copies an AppUser into the file key by key,
 * and clear wipes the whole file, while the four flags openreceivemsg, openvoice, openshake and
 * openstrangermsg live only in memory.
 */
package net.velvovik.wed.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class User implements Serializable {
	/*
	 * 存储用户信息
	 */

	private String backImg;
	private String cityId;
	private String citycn;
	private String collected;
	private String createTime;
	private String gender;
	private String headImg;
	private String id;
	private String lastLoginTime;
	private String mobile;
	private String modifiedTime;
	private String nickname;
	private String openGps;
	private String openPush;
	private String openShow;
	private String personalSign;
	private String referralId;
	private String rongToken;
	private String showIndex;
	private String showOrder;
	private String type;
	private String token;
	private String password;
	
	
	
	
	/**
	 * These four flags, unlike the other values, are plain instance fields and are not written to
	 * the preferences file, so a freshly constructed User starts with all four null and clear does
	 * not reset them.
	 */
	private String openreceivemsg;
	private String openvoice;
	private String openshake;
	private String openstrangermsg;
	
	
	
	
	public String getOpenreceivemsg() {
		return openreceivemsg;
	}

	public void setOpenreceivemsg(String openreceivemsg) {
		this.openreceivemsg = openreceivemsg;
	}


	public String getOpenvoice() {
		return openvoice;
	}

	public void setOpenvoice(String openvoice) {
		this.openvoice = openvoice;
	}

	public String getOpenshake() {
		return openshake;
	}

	public void setOpenshake(String openshake) {
		this.openshake = openshake;
	}

	public String getOpenstrangermsg() {
		return openstrangermsg;
	}

	public void setOpenstrangermsg(String openstrangermsg) {
		this.openstrangermsg = openstrangermsg;
	}
	
	
	
	

	/**
	 * Marked transient, so Java serialization skips these three; after a User is deserialized,
	 * context is null and every preference-backed accessor would throw NullPointerException until
	 * a Context is assigned again.
	 */
	public transient Context context;
	public transient SharedPreferences preferences;
	public transient SharedPreferences.Editor editor;

	/**
	 * getLoginType and setLoginType go through the "loginType" preference key and neither reads
	 * nor writes this field, so its value can differ from the stored login state.
	 */
	public boolean loginType;

	/**
	 * The Context is kept for the object's lifetime and is the only thing the persisted accessors
	 * need; it must be non-null before any of them is called.
	 */
	public User(Context context) {
		this.context = context;
	}

	// 清除全部
	public void clear() {
		// editor.clear() followed by commit removes every key in "aisuo_user", including
		// loginType, token and rongToken, so afterwards getLoginType returns false and every
		// string getter returns null.
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	// 此方法用来设置各项的值

	public void setUser(AppUser user) {

		// Each setter here opens its own editor and commits separately, so this method performs
		// about two dozen synchronous disk writes in sequence. If one commit fails, the keys
		// already written stay changed. userid, username and the login flag are not touched by
		// this copy.
		setBackImg(user.getBackImg());
		setToken(user.getToken());
		setType(user.getType());
		// setPassword ignores its argument and removes the "password" key, so the password carried
		// by the AppUser is never stored and getPassword returns null after this call.
		setPassword(user.getPassword());
		setCityId(user.getCityId());
		// The AppUser field citycn is saved under the key "cityname", so it is read back through
		// getCityName, not through a getCitycn method.
		setCityName(user.getCitycn());
		setCollected(user.getCollected());
		setCreateTime(user.getCreateTime());
		setGender(user.getGender());
		setHeadImg(user.getHeadImg());
		setId(user.getId());
		setLastLoginTime(user.getLastLoginTime());
		setMobile(user.getMobile());
		setModifiedTime(user.getModifiedTime());
		setNickname(user.getNickname());
		setOpenGps(user.getOpenGps());
		setOpenPush(user.getOpenPush());
		setOpenShow(user.getOpenShow());
		setPersonalSign(user.getPersonalSign());
		setReferralId(user.getReferralId());
		setRongToken(user.getRongToken());
		setShowIndex(user.getShowIndex());
		setShowOrder(user.getShowOrder());
	}

	/**
	 * 获取登陆状态
	 */
	public Boolean getLoginType() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Returns false when the key has never been written or after clear, so a fresh install
		// reads as logged out.
		return preferences.getBoolean("loginType", false);
	}

	/**
	 * The parameter is a boxed Boolean passed to putBoolean, which takes a primitive; a null
	 * argument is unboxed and throws NullPointerException before anything is written.
	 */
	public void setLoginType(Boolean loginType) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putBoolean("loginType", loginType);
		editor.commit();
	}

	/**
	 * 融云Token
	 */

	public String getRongToken() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Like every string getter in this class, this returns null when the key is absent, so
		// callers must handle null rather than an empty string.
		return preferences.getString("rongToken", null);
	}

	public void setRongToken(String rongToken) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Per the SharedPreferences.Editor contract, putString with a null value removes the key,
		// so copying an AppUser whose value is null erases any previously stored value instead of
		// keeping it.
		editor.putString("rongToken", rongToken);
		editor.commit();
	}

	/**
	 * 用户头像
	 */

	public String getHeadImg() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("headImg", null);
	}

	public void setHeadImg(String headImg) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("headImg", headImg);
		editor.commit();
	}

	/**
	 * 用户背景图片
	 */

	public String getBackImg() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("backImg", null);
	}

	public void setBackImg(String backImg) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("backImg", backImg);
		editor.commit();
	}

	/**
	 * 创建时间
	 */

	public String getCreateTime() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("createTime", null);
	}

	public void setCreateTime(String createTime) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("createTime", createTime);
		editor.commit();
	}

	/**
	 * 城市ID
	 */

	public String getCityId() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// The key is the lowercase "cityid", not "cityId"; any other code reading this file
		// directly must use the same spelling.
		return preferences.getString("cityid", null);
	}

	public void setCityId(String cityid) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("cityid", cityid);
		editor.commit();
	}

	/**
	 * 城市名称
	 */
	public String getCityName() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Shares a key with nothing else; setUser fills it from AppUser.getCitycn.
		return preferences.getString("cityname", null);
	}

	public void setCityName(String cityname) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("cityname", cityname);
		editor.commit();
	}

	/**
	 * 手机
	 */
	public String getMobile() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("mobile", null);
	}

	public void setMobile(String mobile) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}

	/**
	 * 昵称
	 */
	public String getNickname() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("nickname", null);
	}

	public void setNickname(String nickname) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("nickname", nickname);
		editor.commit();
	}

	/**
	 * 推荐人ID
	 */
	public String getReferralId() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("referralId", null);
	}

	public void setReferralId(String referralId) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("referralId", referralId);
		editor.commit();
	}

	/**
	 * 用户性别
	 */
	public String getGender() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("gender", null);
	}

	public void setGender(String gender) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("gender", gender);
		editor.commit();
	}

	/**
	 * 是否开启推送
	 */
	public String getOpenPush() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("openPush", null);
	}

	public void setOpenPush(String openPush) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("openPush", openPush);
		editor.commit();
	}

	/**
	 * 是否显示
	 */
	public String getOpenShow() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("openShow", null);
	}

	public void setOpenShow(String openShow) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("openShow", openShow);
		editor.commit();
	}

	/**
	 * 是否开启定位
	 */
	public String getOpenGps() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("openGps", null);
	}

	public void setOpenGps(String openGps) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("openGps", openGps);
		editor.commit();
	}

	/**
	 * 显示位置
	 */
	public String getShowIndex() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("showIndex", null);
	}

	public void setShowIndex(String showIndex) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("showIndex", showIndex);
		editor.commit();
	}

	/**
	 * 显示顺序
	 */
	public String getShowOrder() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("showOrder", null);
	}

	public void setShowOrder(String showOrder) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("showOrder", showOrder);
		editor.commit();
	}


	/**
	 * Stored under "modifiedTime" and filled by setUser from AppUser.getModifiedTime; returns null
	 * if never set.
	 */
	public String getModifiedTime() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("modifiedTime", null);
	}

	public void setModifiedTime(String modifiedTime) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("modifiedTime", modifiedTime);
		editor.commit();
	}
	
	
	/**
	 * 个性签名
	 */
	public String getPersonalSign() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("personalSign", null);
	}

	public void setPersonalSign(String personalSign) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("personalSign", personalSign);
		editor.commit();
	}

	/**
	 * 最后登录时间
	 */
	public String getLastLoginTime() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("lastLoginTime", null);
	}

	public void setLastLoginTime(String lastLoginTime) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("lastLoginTime", lastLoginTime);
		editor.commit();
	}

	/**
	 * ID
	 */

	public String getId() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// "id" is a separate key from "userid" read by getUserId; setUser writes only "id", so the
		// two can hold different values or one can be null while the other is set.
		return preferences.getString("id", null);
	}

	public void setId(String id) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("id", id);
		editor.commit();
	}

	/**
	 * 用户类型
	 */

	public String getType() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("type", null);
	}

	public void setType(String type) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("type", type);
		editor.commit();
	}

	/**
	 * 收藏
	 */

	public String getCollected() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("collected", null);
	}

	public void setCollected(String collected) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("collected", collected);
		editor.commit();
	}

	/**
	 * token
	 */

	public String getToken() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		return preferences.getString("token", null);
	}

	public void setToken(String token) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * userid
	 */

	public String getUserId() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Only setUserId writes this key; nothing else in this class fills it.
		return preferences.getString("userid", null);
	}

	public void setUserId(String userid) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("userid", userid);
		editor.commit();
	}

	/**
	 * username
	 */

	public String getUsername() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Only setUsername writes "username"; setUser does not copy any username, so this stays
		// null unless set explicitly.
		return preferences.getString("username", null);
	}

	public void setUsername(String username) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putString("username", username);
		editor.commit();
	}

	/**
	 * user password: not kept on the device, so setting it removes any stored copy
	 */

	public String getPassword() {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		// Because setPassword only removes this key, a non-null result can only come from another
		// writer to the "aisuo_user" file.
		return preferences.getString("password", null);
	}

	public void setPassword(String password) {
		preferences = context.getSharedPreferences("aisuo_user",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// remove followed by commit deletes the stored key immediately; the password argument is
		// never read, so calling this with any value, including null, has the same effect.
		editor.remove("password");
		editor.commit();
	}
}
