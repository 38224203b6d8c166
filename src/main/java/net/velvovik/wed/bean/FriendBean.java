package net.velvovik.wed.bean;

/**
 * One friend in the friends list.
 */
public class FriendBean {

    /**
     * No setters: the fields are filled reflectively, so their names must stay as they are.
     */
    private String id;
    private String nickname;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }
}
