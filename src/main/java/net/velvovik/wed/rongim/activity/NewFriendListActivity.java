package net.velvovik.wed.rongim.activity;

import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.bean.FriendListBean;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.util.Constants;

/**
 * 新的好友: the friend requests waiting for this user; tapping one accepts it.
 */
public class NewFriendListActivity extends UserListActivity {

    @Override
    protected String title() {
        return "新的好友";
    }

    @Override
    protected String listUrl() {
        return Constants.PROCESSING_FRIEND;
    }

    @Override
    protected void read(String result) {
        BaseBean2<FriendListBean> bean = new Parse().getFriendList(result);
        // friendsList is checked as well, since data can come without a list; on any failure the
        // old rows stay.
        if (bean.getResult() == 1 && bean.getData() != null && bean.getData().getFriendsList() != null) {
            users.clear();
            for (FriendBean friend : bean.getData().getFriendsList()) {
                // Each row is {id, nickname}, read by UserListActivity as [0] and [1].
                users.add(new String[] {friend.getId(), friend.getNickname()});
            }
        }
    }

    @Override
    protected String question(String nickname) {
        return "接受" + nickname + "的好友请求？";
    }

    @Override
    protected String button() {
        return "接受";
    }

    @Override
    protected String actionUrl() {
        // Accepting a request posts to the add-friend path, with friendUserid set to the
        // requester's id.
        return Constants.ADDFRIEND;
    }

    @Override
    protected String userParam() {
        return "friendUserid";
    }

    @Override
    protected String done() {
        return "已添加好友";
    }
}
