package net.velvovik.wed.rongim.activity;

import java.util.List;

import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.util.Constants;

/**
 * 黑名单: the users this user has blacklisted; tapping one restores them.
 */
public class BlackListActivity extends UserListActivity {

    @Override
    protected String title() {
        return "黑名单";
    }

    @Override
    protected String listUrl() {
        return Constants.BLACKLIST;
    }

    @Override
    protected void read(String result) {
        // Rows are replaced only when result is 1 and data is present; otherwise the old rows stay
        // and are shown again.
        BaseBean2<List<AppUser>> bean = new Parse().getAppUserCom(result);
        if (bean.getResult() == 1 && bean.getData() != null) {
            users.clear();
            for (AppUser appuser : bean.getData()) {
                // Each row is {id, nickname}, the order UserListActivity reads.
                users.add(new String[] {appuser.getId(), appuser.getNickname()});
            }
        }
    }

    @Override
    protected String question(String nickname) {
        return "将" + nickname + "移出黑名单？";
    }

    @Override
    protected String button() {
        return "移出";
    }

    @Override
    protected String actionUrl() {
        return Constants.DELBLACK;
    }

    @Override
    protected String userParam() {
        // Sent together with appUserId; its value is the tapped row's id.
        return "blackUserid";
    }

    @Override
    protected String done() {
        return "已移出黑名单";
    }
}
