package net.velvovik.wed.bean;

import java.util.List;

/**
 * The friends list and the count of new friend requests.
 */
public class FriendListBean {

    /**
     * friendsList may be null; NewFriendListActivity checks it before reading rows.
     */
    private List<FriendBean> friendsList;
    private int newFriendsCount;

    public List<FriendBean> getFriendsList() {
        return friendsList;
    }

    public int getNewFriendsCount() {
        return newFriendsCount;
    }
}
