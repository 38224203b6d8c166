/*
 * Shows the withdrawal explanation from Constants.APPLYEXPLAIN in the inherited web page, titled
 * 提现说明.
 */
package net.velvovik.wed.activity.mine;

import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.util.Constants;

/**
 * 提现说明: the withdrawal explanation page.
 */
public class MineAccountActivityExlpain extends WebPageInfoActivity {

    @Override
    protected void initData() {
        show("提现说明", Constants.APPLYEXPLAIN);
    }
}
