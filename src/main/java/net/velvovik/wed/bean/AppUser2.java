/*
 * Holds a read-only subset of AppUser's fields, all as text. Unlike AppUser it does not implement
 * Serializable, so it cannot go into an Intent extra as is.
 */
package net.velvovik.wed.bean;

/**
 * The user inside a ClassificationUser.
 */
public class AppUser2 {

    private String id;
    private String type;
    private String nickname;
    private String gender;
    private String headImg;
    private String backImg;
    private String personalSign;
    /**
     * Text flag, in the same form as AppUser.openShow.
     */
    private String openShow;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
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

    public String getOpenShow() {
        return openShow;
    }
}
