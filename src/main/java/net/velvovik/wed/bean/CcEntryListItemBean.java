/*
 * Holds one couple in the CC entry list, with every field, numbers included, held as text.
 */
package net.velvovik.wed.bean;

/**
 * One couple in the CC entry list.
 */
public class CcEntryListItemBean {

    private String id;
    private String nickname;
    private String headImg;
    private String personalSign;
    /**
     * Text count: parse it before doing arithmetic or sorting it numerically.
     */
    private String collectNum;
    /**
     * km, as text
     */
    private String distance;
    /**
     * milliseconds, as text
     */
    private String modifiedTime;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
