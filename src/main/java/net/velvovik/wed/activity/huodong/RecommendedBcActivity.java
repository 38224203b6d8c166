/*
 * Shows an ad's web page and, when the ad names a BC, adds a button to that BC's show. initData
 * first hands the "activityurl" extra to the inherited show, then posts the ad "id" to
 * GETBCID_URL. On a successful answer with a bcId, it stores the id and reveals titlebar_finish.
 * onClick uses the stored bcId and passes any other click to the parent page.
 */
package net.velvovik.wed.activity.huodong;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.WebPageInfoActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.RecommendBcBean;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 推荐商家: the page of an ad ("activityurl") that recommends one BC, with a button to that BC's
 * show; the BC comes from the ad's "id".
 */
public class RecommendedBcActivity extends WebPageInfoActivity {

    /**
     * Null until a successful answer. The button that reads it only becomes visible after it is
     * set.
     */
    private String bcId;

    @Override
    protected void initData() {
        show("推荐商家", getIntent().getStringExtra("activityurl"));
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("id"));
        post(Constants.GETBCID_URL, params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<RecommendBcBean> bean = new Parse().getHuoDong(result);
                // Requires result 1, data and a non-null bcId. Otherwise, and also on failure, the
                // titlebar button stays hidden.
                if (bean.getResult() == 1 && bean.getData() != null && bean.getData().getBcId() != null) {
                    bcId = bean.getData().getBcId();
                    TextView tobc = (TextView) findViewById(R.id.titlebar_finish);
                    tobc.setText("TA的秀");
                    tobc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The finish button is reused as "TA的秀". Every other view, such as back, is left to the
        // parent page.
        if (v.getId() == R.id.titlebar_finish) {
            Intent intent = new Intent(this, BcshowActivity.class);
            intent.putExtra("flagtype", Constants.FLAGTYPE_READ);
            intent.putExtra("id", bcId);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
