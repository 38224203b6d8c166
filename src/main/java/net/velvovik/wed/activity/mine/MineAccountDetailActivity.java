/*
 * Lists the signed-in user's income and expense records. initData posts the user id to the
 * payment-detail endpoint. On success, Gson turns the response into a BaseBean of
 * AcountDetailBean, and that list backs a new MineAccountDetailAdapter on the ListView.
 */
package net.velvovik.wed.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.mine.adapter.MineAccountDetailAdapter;
import net.velvovik.wed.bean.AcountDetailBean;
import net.velvovik.wed.bean.BaseBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

public class MineAccountDetailActivity extends LanbeliaBaseNetActivity {

	private List<AcountDetailBean> data;
	private User user;
	private ListView detail_list;
	private List<AcountDetailBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_account_detail_activity);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		user = new User(mContext);
		TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("收支明细");
		TextView finish= (TextView) findViewById(R.id.titlebar_finish);
		// The title bar's right-hand action is hidden here, since this screen is itself the detail
		// view opened from it.
		finish.setVisibility(View.GONE);
		detail_list = (ListView) findViewById(R.id.mine_account_detail_list);

	}

	@Override
	protected void initData() {
		getData();
	}
	/**
	 * 获取网络数据
	 */
	private void getData() {

		RequestParams params = new RequestParams();
		params.put("userid", user.getId());
		Log.e("............", user.getId());
		post("http://api.weddingapp.example/appUser/myPaymentDetailList", params, new LoadingResponseHandler(MineAccountDetailActivity.this, false) {

			@Override
			public void onSuccess(String result) {
				
				// The anonymous TypeToken keeps the generic type, so Gson fills BaseBean with
				// AcountDetailBean items. Each success builds a fresh adapter. On failure the list
				// stays empty.
				BaseBean<AcountDetailBean> bean = new Gson().fromJson(result, new TypeToken<BaseBean<AcountDetailBean>>() {}.getType());
				data= bean.getData();
				MineAccountDetailAdapter adapter = new MineAccountDetailAdapter(MineAccountDetailActivity.this, data);
				detail_list.setAdapter(adapter);
				
			}

			@Override
			public void onFailure() {

			}
		});
	}
	@Override
	protected void setListener() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled. It closes this screen and returns to the account
		// screen.
		case R.id.titlebar_back:
			finish();
			break;

		default:
			break;
		}

	}

}
