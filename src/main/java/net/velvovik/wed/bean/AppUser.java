/*
 * Holds an app user as the server sends it, with every field kept as text and readable only
 * through getters, since there are no setters. It is Serializable, so it can be carried in an
 * Intent extra. In these files HuoDongActivity reads getOpenShow and getId, opening a show only
 * when openShow is "1".
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * An app user as the server sends it; every field is kept as text.
 */
public class AppUser implements Serializable {

    /**
     * Sent as the String "id" extra when opening this user's show.
     */
    private String id;
    private String type;
    private String mobile;
    private String password;
    private String token;
    private String rongToken;
    private String nickname;
    private String gender;
    private String headImg;
    private String backImg;
    private String personalSign;
    /**
     * Kept as text like the rest, so parse it before comparing it with the int ids used elsewhere,
     * such as CityModel's.
     */
    private String cityId;
    private String citycn;
    private String collected;
    private String createTime;
    private String lastLoginTime;
    private String modifiedTime;
    private String openGps;
    private String openPush;
    /**
     * Text, not a boolean. HuoDongActivity treats only "1" as an open show.
     */
    private String openShow;
    private String referralId;
    private String showIndex;
    private String showOrder;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getRongToken() {
        return rongToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCitycn() {
        return citycn;
    }

    public String getCollected() {
        return collected;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getOpenGps() {
        return openGps;
    }

    public String getOpenPush() {
        return openPush;
    }

    public String getOpenShow() {
        return openShow;
    }

    public String getReferralId() {
        return referralId;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public String getShowOrder() {
        return showOrder;
    }
}
