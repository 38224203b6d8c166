/*
 * Lists the BCs taking part in one event and opens a BC's show on tap. initData posts the extra
 * "id" to GETBCID_URL. A successful answer fills appuserlist and builds the adapter from it.
 * setListener maps a tapped position back into that same list. Until a good answer arrives, the
 * list has no adapter and the empty view shows instead.
 */
package net.velvovik.wed.activity.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.huodong.adapter.HouDongBcListAdapter;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.RecommendBcBean;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 活动: the BCs taking part in the event of an ad ("id"); a row opens the BC's show.
 */
public class HuoDongActivity extends LanbeliaBaseNetActivity {

    private ListView listview;
    /**
     * Set only by a successful answer. The adapter is built from this exact list, so adapter
     * positions index straight into it.
     */
    private List<AppUser> appuserlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the window feature to be requested before setContentView, so these two
        // calls cannot swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_titled_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.titlebar_name)).setText("活动");
        listview = (ListView) findViewById(R.id.titled_list);
        // ListView shows this view whenever its adapter is null or empty, which covers both the
        // time before loading and a failed or empty answer.
        listview.setEmptyView(findViewById(R.id.titled_list_empty));
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // The event id comes from the launching intent. If the extra is absent, null is put as the
        // value.
        params.put("id", getIntent().getStringExtra("id"));
        post(Constants.GETBCID_URL, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<RecommendBcBean> bean = new Parse().getHuoDong(result);
                // Result 1 means success. The adapter is only set when data and its user list are
                // both present, so a bad answer leaves the empty view up.
                if (bean.getResult() == 1 && bean.getData() != null && bean.getData().getAppUserList() != null) {
                    appuserlist = bean.getData().getAppUserList();
                    listview.setAdapter(new HouDongBcListAdapter(HuoDongActivity.this, appuserlist));
                }
            }

            @Override
            public void onFailure() {
                // Shows the shared no-network toast.
                ToastAlone.noNet(HuoDongActivity.this);
            }
        });
    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUser appuser = appuserlist.get(position);
                // openShow is compared as text: only "1" opens the show, while any other value,
                // including null, gives the unopenBcshow toast.
                if ("1".equals(appuser.getOpenShow())) {
                    Intent intent = new Intent(HuoDongActivity.this, BcshowActivity.class);
                    // Opens the BC's show read-only, keyed by the AppUser's id as a String in the
                    // "id" extra.
                    intent.putExtra("flagtype", Constants.FLAGTYPE_READ);
                    intent.putExtra("id", appuser.getId());
                    startActivity(intent);
                } else {
                    ToastAlone.show(HuoDongActivity.this, R.string.unopenBcshow);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
