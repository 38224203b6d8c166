/*
 * Holds the read-only user of a BC show (id, nickname, gender, avatar and background image), all
 * as text. It is Serializable for use in extras.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

/**
 * The user of a BC show.
 */
public class BcUserBean implements Serializable {

    private String id;
    private String nickname;
    private String gender;
    private String headImg;
    private String backImg;

    public String getId() {
        return id;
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
}
