/*
 * Shows one of two kinds of the user's collected entries, picked by the FLAG_TYPE extra, in a
 * pull-to-refresh list that pages through the collect/collectList service 18 items at a time. A
 * pull-down resets pageindex to 1 and replaces the list and adapter, while a pull-up advances
 * pageindex and appends the new page to the shared bccclist. The adapter is given MyHandler, whose
 * messages lead to btnToCancelCollection, which posts a cancel request and, on success, fades out
 * and removes the row. Each request reads pageindex when it is built, so callers set it before
 * calling getData.
 */
package net.velvovik.wed.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.mine.adapter.MineCollectionBccAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;

/**
 * 
 * 我的收藏
 * 
 */
public class MineCollectionBccActivity extends LanbeliaBaseNetActivity {

	/**
	 * Intent extra key holding FLAG_TYPE_BC or FLAG_TYPE_CC; the same value is sent to the server
	 * as the type parameter.
	 */
	public static final String FLAG_TYPE = "flag_type";
	public static final int FLAG_TYPE_BC = 1; // 婚礼人
	public static final int FLAG_TYPE_CC = 2; // 新人

	private static final String TAG = "MineCollection";
	private MyHandler handler;
	private PullToRefreshListView collectListView;
	private List<HomepageBCCShowBean> bccclist;
	private MineCollectionBccAdapter bcccadapter;
	/**
	 * Starts at 1, is reset to 1 on every pull-down and raised by one on every pull-up before the
	 * request.
	 */
	private int pageindex = 1;
	private static final int REFRESH_TYPE_PULL_DOWN = 1;
	private static final int REFRESH_TYPE_PULL_UP = 2;
	private static final int PAGE_SIZE = 18;
	private int mCurFlagType;
	private String nomoredata = "已无更多数据";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and the flag is read before
		// super.onCreate so it is already set for any overridden hook run during that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_collection_bcc_activity);
		// A missing extra falls back to FLAG_TYPE_BC.
		mCurFlagType = getIntent().getIntExtra(FLAG_TYPE, FLAG_TYPE_BC);
		Log.d(TAG, "onCreate: mCurFlagType = " + mCurFlagType);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {

		handler = new MyHandler();

		TextView titlebar_name = (TextView) findViewById(R.id.mine_collection_titlebar_name);

		// Any other flag value leaves the title text as the layout has it.
		switch (mCurFlagType) {
		case FLAG_TYPE_BC:
			titlebar_name.setText("婚礼人");
			break;

		case FLAG_TYPE_CC:
			titlebar_name.setText("新人");
			break;
		default:
			break;
		}

		collectListView = (PullToRefreshListView) this.findViewById(R.id.mine_collection_list);
	}

	@Override
	protected void initData() {
		pageindex = 1;
		getData(mCurFlagType, REFRESH_TYPE_PULL_DOWN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK reloads from page 1; other results keep the current
		// list.
		if (resultCode == RESULT_OK) {
			initData();
		}
	}

	@Override
	protected void setListener() {

		collectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex = 1;
				getData(mCurFlagType, REFRESH_TYPE_PULL_DOWN);
				// FinishRefresh closes the refresh indicator after a fixed second, not when the
				// response arrives.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is advanced before the request and is rolled back on a failed
				// request but not on an empty page, so the next pull-up asks for the page after that.
				pageindex++;
				getData(mCurFlagType, REFRESH_TYPE_PULL_UP);
				new FinishRefresh().execute();
			}
		});
	}

	/** Builds the list and its adapter when no load has yet, so a pulled-up page has a list to join. */
	private void listForPages() {
		if (bccclist == null) {
			bccclist = new ArrayList<HomepageBCCShowBean>();
			bcccadapter = new MineCollectionBccAdapter(bccclist, MineCollectionBccActivity.this, handler);
			collectListView.setAdapter(bcccadapter);
		}
	}

	/**
	 * @param type
	 *            type[1-婚礼人;2-新人]
	 * @param RefreshType
	 *            1-下拉刷新;2-上拉加载
	 */
	public void getData(final int type, final int RefreshType) {
		// 收藏列表
		final User user = new User(this);

		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("appUserId", user.getId());
		// pageNum is read from the field at call time; for example, after two pull-ups from a
		// fresh load pageindex is 3 and the third page of 18 is asked for.
		params.put("pageNum", pageindex);
		params.put("pageSize", PAGE_SIZE);

		post("http://api.wedding-app.example/collect/collectList", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "getData: pageindex = " + pageindex + ",result = " + result);
				// Both types parse with getBcCollection into the same bean type; a type other than
				// 1 or 2 leaves the screen unchanged.
				if (type == 1) {
					BaseBean2<List<HomepageBCCShowBean>> bean = new BaseBean2<List<HomepageBCCShowBean>>();
					Parse p = new Parse();
					bean = p.getBcCollection(result);

					if (RefreshType == REFRESH_TYPE_PULL_DOWN) {
						List<HomepageBCCShowBean> data = bean.getData();
						// On a pull-down a null list or a non-1 result leaves the previous adapter
						// and list in place.
						if (bean.getResult() == 1 && data != null) {
							// Replacing the list drops any pages appended by earlier pull-ups.
							bccclist = data;
							bcccadapter = new MineCollectionBccAdapter(bccclist, MineCollectionBccActivity.this, handler);
							collectListView.setAdapter(bcccadapter);
						}
					} else {
						// On a pull-up a non-1 result is dropped here without a message, whereas
						// the type-2 branch shows the server's msg.
						if (bean.getResult() == 1) {
							List<HomepageBCCShowBean> list = bean.getData();
							if (list.size() > 0) {
								// A pull-up that succeeds before any pull-down has loaded needs
								// listForPages to create the list and adapter first.
								listForPages();
								bccclist.addAll(list);
								// The adapter is handed the merged list and notified so the
								// ListView redraws with the new rows at the end.
								bcccadapter.setDatas(bccclist);
								bcccadapter.notifyDataSetChanged();
							} else {
								ToastAlone.show(MineCollectionBccActivity.this, nomoredata);
							}
						}
					}
				} else if (type == 2) {
					BaseBean2<List<HomepageBCCShowBean>> bean = new BaseBean2<List<HomepageBCCShowBean>>();
					Parse p = new Parse();
					bean = p.getBcCollection(result);
					if (RefreshType == REFRESH_TYPE_PULL_DOWN) {
						// Here result 1 alone decides, and the parsed data is used as returned; a
						// non-1 result keeps the old list.
						if (bean.getResult() == 1) {
							bccclist = bean.getData();
							bcccadapter = new MineCollectionBccAdapter(bccclist, MineCollectionBccActivity.this, handler);
							collectListView.setAdapter(bcccadapter);
						}
					} else {
						if (bean.getResult() == 1) {
							List<HomepageBCCShowBean> list = bean.getData();
							if (list.size() > 0) {
								listForPages();
								bccclist.addAll(list);
								bcccadapter.setDatas(bccclist);
								bcccadapter.notifyDataSetChanged();
							} else {
								ToastAlone.show(MineCollectionBccActivity.this, nomoredata);
							}
						} else {
							ToastAlone.show(MineCollectionBccActivity.this, bean.getMsg());
						}
					}
				}
			}

			@Override
			public void onFailure() {
				// Only a pull-up rolls back its increment, so a failed page is asked for again on
				// the next pull-up; a pull-down's pageindex is already 1.
				if (RefreshType == REFRESH_TYPE_PULL_UP) {
					pageindex--;
				}
				ToastAlone.noNet(MineCollectionBccActivity.this);
			}
		});
	}

	/**
	 * obj is the row view from the handler message, id the collection id and pos the row's index
	 * in bccclist, fixed when the message is handled.
	 */
	private void btnToCancelCollection(final Object obj, String id, int pos) {
		final int position = pos;
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.wedding-app.example/collect/cancelCollect", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				// The reply is read as a raw BaseBean2 only for its result; anything but 1 leaves
				// the list untouched and shows nothing.
				if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
				// Removal happens only for flag 1 or 2; any other flag gets no toast and no
				// change.
				if (mCurFlagType == 1 || mCurFlagType == 2) {
					Toast.makeText(MineCollectionBccActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					Animation anim = getAlphaAnimation();
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							bccclist.remove(position);
							bcccadapter.setDatas(bccclist);
							bcccadapter.notifyDataSetChanged();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

					if (obj instanceof View) {
						View view = (View) obj;
						view.startAnimation(anim);
					} else {
						bccclist.remove(position);
						bcccadapter.setDatas(bccclist);
						bcccadapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(MineCollectionBccActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_collection_titlebar_back:
			finish();
			break;
		}
	}

	/**
	 * Every message, whatever its what, is taken as a cancel request: arg1 is the row position,
	 * arg2 the collection id turned into a string, obj the row view.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			btnToCancelCollection(msg.obj, String.valueOf(msg.arg2), msg.arg1);
		}
	}

	/**
	 * Sleeps one second on a background thread, then on the UI thread ends the pull-to-refresh
	 * animation.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			collectListView.onRefreshComplete();
		}

	}

	/**
	 * 取消收藏动画效果
	 * 
	 * @return
	 */
	public Animation getAlphaAnimation() {
		// Fades from fully opaque to transparent over 1000 ms, slowing near the end.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(500 * 2);// 设置动画持续时间
		return animation;
	}
}
