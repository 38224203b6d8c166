package net.velvovik.wed.activity.bcorder;

import net.velvovik.wed.activity.WebPageInfoActivity;

/**
 * 订单评价: the BC's comment page of an order at the "url" extra. Its "type:bcddlb" link, back to the
 * order list, closes it.
 */
public class BcOrderCommentActivity extends WebPageInfoActivity {

    @Override
    protected void initData() {
        // The title is fixed; only the url comes from the extra.
        show("评价", getIntent().getStringExtra("url"));
    }

    @Override
    protected boolean onLink(String url) {
        // The link is caught before loading; returning true keeps the WebView from opening the
        // "type:" address.
        if (url.startsWith("type:bcddlb")) {
            finish();
            return true;
        }
        return false;
    }
}
