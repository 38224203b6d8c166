/*
 * Shows the user's collected images in a pull-to-refresh grid, paging through collect/collectList
 * with type 3 and 18 items a page. A pull-down resets pageindex to 1 and replaces imagelist and
 * the adapter, while a pull-up advances pageindex and appends to imagelist. Tapping a cell opens
 * BcshowBigImageActivity with the whole list. The adapter is given MyHandler, whose messages open
 * a confirm dialog; confirming posts cancelCollect and, on success, removes the item from
 * imagelist at the stored position.
 */
package net.velvovik.wed.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.mine.adapter.MineCollectionImageAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;

/**
 * 
 * 我的收藏
 * 
 */
public class MineCollectionPicActivity extends LanbeliaBaseNetActivity {

	private PullToRefreshGridView collectGridView;
	private List<CollectionImageBean> imagelist;
	private MineCollectionImageAdapter adapter;
	/**
	 * Starts at 1; every getData call sends its current value as pageNum.
	 */
	private int pageindex = 1;
	private MyHandler handler;
	private static final int REFRESH_TYPE_PULL_DOWN = 1;
	private static final int REFRESH_TYPE_PULL_UP = 2;
	private String nomoredata = "已无更多数据";
	private static final int PAGE_SIZE = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_collection_pic_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {

		handler = new MyHandler();

		TextView titlebar_name = (TextView) findViewById(R.id.mine_collection_titlebar_name);
		titlebar_name.setText("灵感集");

		collectGridView = (PullToRefreshGridView) this.findViewById(R.id.mine_collection_grid);

	}

	@Override
	protected void initData() {
		pageindex = 1;
		getData(REFRESH_TYPE_PULL_DOWN);
	}

	/**
	 * @param RefreshType
	 *            1-下拉刷新;2-上拉加载
	 */
	public void getData(final int RefreshType) {
		// 灵感集收藏列表
		final User user = new User(this);

		RequestParams params = new RequestParams();
		// Type 3 is fixed here, so this screen only asks for the image collection.
		params.put("type", 3);
		params.put("appUserId", user.getId());
		params.put("pageNum", pageindex);
		params.put("pageSize", PAGE_SIZE);
		post("http://api.wedding-app.example/collect/collectList", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				BaseBean2<List<CollectionImageBean>> bean = new BaseBean2<List<CollectionImageBean>>();
				Parse p = new Parse();
				bean = p.getImageCollection(result);
				if (RefreshType == REFRESH_TYPE_PULL_DOWN) {
					if (bean.getResult() == 1) {
						imagelist = bean.getData();
						// An empty first page still gets an adapter so the grid clears, but no
						// click listener is set then, so one from an earlier load stays attached.
						if (imagelist.size() > 0) {
							adapter = new MineCollectionImageAdapter(MineCollectionPicActivity.this, imagelist, handler);
							collectGridView.setAdapter(adapter);
							collectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(MineCollectionPicActivity.this, BcshowBigImageActivity.class);
									intent.putExtra("type", 4);
									// The position is sent one higher than the adapter index;
									// tapping the first cell sends 1.
									intent.putExtra("position", position + 1);
									Bundle bundle = new Bundle();
									// The listener reads the imagelist field when tapped, so the
									// big-image screen gets the list as it is then, including
									// pages appended later.
									bundle.putSerializable("data", (Serializable) imagelist);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						} else {
							adapter = new MineCollectionImageAdapter(MineCollectionPicActivity.this, imagelist, handler);
							collectGridView.setAdapter(adapter);
						}
					}
				} else {
					if (bean.getResult() == 1) {
						List<CollectionImageBean> list = bean.getData();
						if (list.size() > 0) {
							// adapter is still null when no pull-down has yet succeeded; the first
							// page loaded by a pull-up then becomes imagelist itself.
							if (adapter == null) {
								imagelist = list;
								adapter = new MineCollectionImageAdapter(MineCollectionPicActivity.this, imagelist, handler);
								collectGridView.setAdapter(adapter);
							} else {
								// Appending changes the list the adapter already holds; setDatas
								// and notify below make the grid show the new cells.
								imagelist.addAll(list);
							}
							adapter.setDatas(imagelist);
							adapter.notifyDataSetChanged();
							// The click listener is set again after each appended page and still
							// points at the same field.
							collectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(MineCollectionPicActivity.this, BcshowBigImageActivity.class);
									intent.putExtra("type", 4);
									intent.putExtra("position", position + 1);
									Bundle bundle = new Bundle();
									bundle.putSerializable("data", (Serializable) imagelist);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						} else {
							ToastAlone.show(MineCollectionPicActivity.this, nomoredata);
						}
					} else {
						// A non-1 reply shows the server's msg.
						ToastAlone.show(MineCollectionPicActivity.this, bean.getMsg());
					}
				}
			}

			@Override
			public void onFailure() {
				// pageindex keeps its advanced value here, so the next pull-up asks for the page
				// after the failed one.
				ToastAlone.noNet(MineCollectionPicActivity.this);
			}
		});
	}

	private void btnToCancelCollection(String id, final int positon) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.wedding-app.example/collect/cancelCollect", params, new LoadingResponseHandler(this, true) {

			@Override
			public void onSuccess(String result) {
				// Only result 1 counts; otherwise nothing is removed and no toast appears. On
				// success the item is removed at once, with no fade.
				if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
				imagelist.remove(positon);
				Toast.makeText(MineCollectionPicActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				adapter.setDatas(imagelist);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure() {
				Toast.makeText(MineCollectionPicActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void setListener() {
		collectGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageindex = 1;
				getData(REFRESH_TYPE_PULL_DOWN);
				// FinishRefresh ends the refresh indicator after one second whether or not the
				// response has come.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageindex++;
				getData(REFRESH_TYPE_PULL_UP);
				new FinishRefresh().execute();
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

	class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// arg1 is the item's position in imagelist and arg2 its collection id; what values 1
			// and 2 both open the same dialog, and other values are ignored.
			int positon = msg.arg1;
			int id = msg.arg2;
			switch (msg.what) {
			case 1:
				showExitDialog(positon, id);
				break;
			case 2:
				showExitDialog(positon, id);
				break;
			default:
				break;
			}
		}
	}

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
			collectGridView.onRefreshComplete();
		}

	}

	/**
	 * 弹出确认删除对话框
	 */
	public void showExitDialog(int positon, int id) {
		// Builds a centered, wrap-content confirm dialog; confirm sends the cancel request with
		// the captured id and position, while cancel or a tap outside just closes it.
		final int list_position = positon;
		final int list_id = id;
		final Dialog exitDialog = new Dialog(this, R.style.myDialogThemeSex);
		// The dialog is shown before its window gets the inflated view and size, which are applied
		// at the end of this method.
		exitDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
		Window window = exitDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);

		TextView myDialogTitle = (TextView) view.findViewById(R.id.textView3);
		myDialogTitle.setText("确定删除？");

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.cancel();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request goes out before the dialog closes; the list changes only when the
				// server answers with result 1.
				btnToCancelCollection(String.valueOf(list_id), list_position);
				exitDialog.cancel();
			}
		});

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		exitDialog.setCanceledOnTouchOutside(true);
	}

}
