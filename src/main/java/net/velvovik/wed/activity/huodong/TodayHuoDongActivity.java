package net.velvovik.wed.activity.huodong;

import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.bean.HomepageTopBean;
import net.velvovik.wed.fragment.homepage.adapter.HomepageTopAdapter;

/**
 * 今日活动: today's event page. The home pager sends its ad under HomepageTopAdapter.SER_KEY, the CC
 * entry pager sends "activityurl".
 */
public class TodayHuoDongActivity extends WebPageInfoActivity {

    @Override
    protected void initData() {
        // The serialized ad wins; only without it is the "activityurl" extra read, as the CC entry
        // pager sends it.
        HomepageTopBean bean = (HomepageTopBean) getIntent().getSerializableExtra(HomepageTopAdapter.SER_KEY);
        show("今日活动", bean != null ? bean.getActivityUrl() : getIntent().getStringExtra("activityurl"));
    }
}
