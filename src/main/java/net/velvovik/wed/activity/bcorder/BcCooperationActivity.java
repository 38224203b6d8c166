package net.velvovik.wed.activity.bcorder;

import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.util.Constants;

/**
 * 服务合同: the service contract or protocol page at the "url" extra, titled by "name"; without them,
 * the service contract.
 */
public class BcCooperationActivity extends WebPageInfoActivity {

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        // Each missing extra falls back to its own default, independently of the other.
        show(name == null ? "服务合同" : name, url == null ? Constants.SERVICECONTRACT : url);
    }
}
