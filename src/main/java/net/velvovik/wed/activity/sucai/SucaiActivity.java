/*
 * Shows one first-level material category as a pull-to-refresh list of third-level items, with a
 * filter panel of second-level categories drawn as checkbox chips. getSucaiTopData loads a page:
 * in mode 1 it replaces the list and rebuilds the chips, and in mode 2 it appends. Tapping a chip
 * calls getSucaiBottomData, which replaces the list with that category's items. dataBot is the
 * shared list behind the adapter; it is sent to the big-image screen and can come back from it.
 * Collect taps from adapter rows go through callBack to the collect or cancel requests, which
 * update the row by its position.
 */
package net.velvovik.wed.activity.sucai;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.sucai.adapter.SucaiBotAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.MaterialList;
import net.velvovik.wed.bean.MaterialList2;
import net.velvovik.wed.bean.SecondMaterialList;
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.DTitleBar;
import net.velvovik.wed.view.FlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SucaiActivity extends LanbeliaBaseNetActivity {

	private PullToRefreshListView listView;
	private SucaiBotAdapter adapterBot;
	private DTitleBar titleBar;
	/**
	 * Rows behind adapterBot; the reference itself is reassigned by a page-1 load and by
	 * onActivityResult, and the adapter is handed the new list each time.
	 */
	private List<ThirdMaterialList> dataBot = new ArrayList<ThirdMaterialList>();
	private RelativeLayout relativeLayout_animation;
	/**
	 * Second-level categories shown as filter chips; cleared and refilled on every page-1 load.
	 */
	List<SecondMaterialList> dataShaixun = new ArrayList<SecondMaterialList>();
	/**
	 * First-level category id from the "sucaiId1" extra, sent as firstMaterialId.
	 */
	private String id;
	private boolean flag;
	private FlowLayout flowLayout;
	/**
	 * 1-based page number sent as pageNum: pull-down resets it to 1 and pull-up increments it
	 * before requesting, so two pull-ups from the start ask for page 3.
	 */
	private int pageindex = 1;
	/**
	 * Toast text for a load-more that returns an empty page.
	 */
	private String nomoredata = "已无更多数据";
	private ImageView iv_shaixuan;
	private ImageView sucai_image_bg;
	private User user;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sucai);
		super.onCreate(savedInstanceState);
		// Initial load in mode 1, using the starting pageindex of 1.
		getSucaiTopData(1);
	}
	
	@Override
	protected void initView() {
		// Both extras come from the launching intent; name also titles the bar and is forwarded to
		// the big-image screen.
		id = this.getIntent().getStringExtra("sucaiId1");
		name = this.getIntent().getStringExtra("sucaiName");
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitleName(name);
		relativeLayout_animation = (RelativeLayout) findViewById(R.id.relativeLayout_animation);
		listView = (PullToRefreshListView) findViewById(R.id.plistView);
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		iv_shaixuan = (ImageView) findViewById(R.id.iv_shaixuan);
		sucai_image_bg = (ImageView) findViewById(R.id.sucai_image_bg);
	}
	
	@Override
	protected void initData() {
		// Supplies the token, login type and user id that the requests and the collect check read.
		user = new User(mContext);
	}
	
	/**筛选--二级素材数据展示方法
	 * @param secondMaterialList
	 */
	private void getdata2(List<SecondMaterialList> secondMaterialList) {
		// Old chips are removed so that each page-1 load rebuilds the panel from scratch.
		flowLayout.removeAllViews();
		Random random = new Random();
		// Holds every chip so that one click handler can recolor all of them.
		final List<CheckBox> checkboxlist = new ArrayList<>();
		for (final SecondMaterialList bean : secondMaterialList) {
			final CheckBox ck2 = new CheckBox(this);
			checkboxlist.add(ck2);
			ck2.setTextColor(getResources().getColor(R.color.text_gray));
			ck2.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			ck2.setText(bean.getMaterialName());
			ck2.setGravity(Gravity.CENTER);
			// setWidth and the layout height both take pixels, so each chip is 130 by 70 px
			// whatever the screen density.
			ck2.setWidth(130);
			ck2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 70));
			flowLayout.addView(ck2);
			ck2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loads the items of the tapped chip's second-level category into the list.
					getSucaiBottomData(bean.getId());
					// 根据点击的条目:该条目变色,其他初始状态
					for (int j = 0; j < checkboxlist.size(); j++) {
						if (checkboxlist.get(j).isChecked()) {
							checkboxlist.get(j).setTextColor(getResources().getColor(R.color.sucaihong));
							getSucaiBottomData(bean.getId());
							checkboxlist.get(j).setChecked(false);
							relativeLayout_animation.setVisibility(View.GONE);
							sucai_image_bg.setClickable(false);
						} else {
							checkboxlist.get(j).setTextColor(getResources().getColor(R.color.text_gray));
						}
					}
				}
			});
		}
	}

	@Override
	protected void setListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and uses mode 1, which replaces the list.
				pageindex = 1;
				getSucaiTopData(1);
				// Ends the refresh indicator after a fixed one-second delay, not when the request
				// completes.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request so pageNum names the next page, e.g. 1 becomes 2.
				pageindex++;
				getSucaiTopData(2);
				new FinishRefresh().execute();
			}
		});

		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The filter button is hidden during touch or fling scrolling and shown again once
				// scrolling stops.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
					iv_shaixuan.setVisibility(View.VISIBLE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 快速滚动
					iv_shaixuan.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动
					iv_shaixuan.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(SucaiActivity.this, BcshowBigImageActivity.class);
				in.putExtra("type", 5);
				in.putExtra("name", name);
				in.putExtra("position", position);
				Bundle bundle = new Bundle();
				// The whole list is passed together with the tapped position; the cast requires
				// the list object to be Serializable.
				bundle.putSerializable("data", (Serializable) dataBot);
				in.putExtras(bundle);
				// Request code 1; any updated list comes back through onActivityResult with result
				// code 2.
				startActivityForResult(in, 1);
			}
		});
		sucai_image_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the background behind the panel closes it.
				relativeLayout_animation.setVisibility(View.GONE);
				sucai_image_bg.setClickable(false);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 replaces dataBot and the adapter's data; any other result code,
		// including a cancel, leaves the list as it was.
		switch (resultCode) {
		case 2:
			dataBot = (List<ThirdMaterialList>) data.getSerializableExtra("data");
			adapterBot.setDatas(dataBot);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上级
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.iv_shaixuan:
			// Toggles the filter panel; the background is clickable only while the panel is
			// visible, so a tap there can close it.
			if (relativeLayout_animation.getVisibility() == View.GONE) {
				relativeLayout_animation.setVisibility(View.VISIBLE);
				sucai_image_bg.setClickable(true);

			} else {
				relativeLayout_animation.setVisibility(View.GONE);
				sucai_image_bg.setClickable(false);
			}
			break;
		}
	}
	
	/**
	 * Sleeps 1000 ms on a background thread, then calls onRefreshComplete on the UI thread in
	 * onPostExecute.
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
			listView.onRefreshComplete();
		}

	}
	
	/**
	 * Receives row clicks from the adapter; only the collect icon is handled here.
	 */
	SucaiBotAdapter.AdapterCallback callBack = new SucaiBotAdapter.AdapterCallback() {
		@Override
		public void callBack(ThirdMaterialList thirdMaterialList, View v2, int position) {
			switch (v2.getId()) {
			case R.id.imageView_collect:
				//收藏点击事件
				if (user.getToken() != null) {
					if (thirdMaterialList.getCollect() != null) {
						btnToCancelCollection(thirdMaterialList.getCollect().getId() + "", "3", position, v2);
					} else {
						btnToCollection(thirdMaterialList.getId(), "3", position, v2);
					}
				} else {
					ToastAlone.show(SucaiActivity.this, "请先登录");
				}
				break;
			}
		}
	};
	
	/**
	 * @param fenyeBiaoji 1:下拉刷新第一页, 2:上提加载更多
	 * 获取顶部素材展示网络请求方法
	 */
	private void getSucaiTopData(final int fenyeBiaoji) {
		RequestParams params = new RequestParams();
		params.put("firstMaterialId", id);
		params.put("pageNum", pageindex);
		// appUserId is sent only when the login type is false and a token is present.
		if (user.getLoginType() == false && user.getToken() != null) {
			params.put("appUserId", user.getId());
		}
		params.put("sort", "favCount");
		post("http://api.weddingapp.example/firstMaterial/clickFirstMaterial", params, new LoadingResponseHandler(this) {
			@Override
			public void onSuccess(String json) {
				try {
					BaseBean2<MaterialList> material = new Gson().fromJson(json, new TypeToken<BaseBean2<MaterialList>>() {
					}.getType());
					if (material.getResult() == 1) {
						MaterialList obj = material.getData();
						final List<SecondMaterialList> secondMaterialList = obj.getSecondMaterialList();
						List<ThirdMaterialList> thirdMaterialList = obj.getThirdMaterialList();
						// Mode 1 replaces the list, creates a new adapter and rebuilds the chips;
						// mode 2 appends the page, or shows the no-more-data toast when it is
						// empty.
						if (fenyeBiaoji == 1) {
							dataShaixun.clear();
							dataBot.clear();
							dataBot = thirdMaterialList;
							adapterBot = new SucaiBotAdapter(mContext, dataBot);
							listView.setAdapter(adapterBot);
							dataShaixun.addAll(secondMaterialList);
							getdata2(dataShaixun);
							adapterBot.setCallAdapter(callBack);
							adapterBot.notifyDataSetChanged();
						} else {
							if (thirdMaterialList.size() > 0) {
								dataBot.addAll(thirdMaterialList);
								adapterBot.setDatas(dataBot);
								// The callback is set again each time the adapter's data changes.
								adapterBot.setCallAdapter(callBack);
							} else {
								ToastAlone.show(mContext, nomoredata);
							}
						}
					} else {
						// A result other than 1 is only logged with the server message.
						LogUtil.d("素材顶部接口错误返回", material.getMsg().toString());
					}
				} catch (Exception e) {
					// Any parse error or null field lands here and is shown as the exception text.
					ToastAlone.showToast(SucaiActivity.this, e.toString(), 0);
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	private void getSucaiBottomData(String type) {
		RequestParams params = new RequestParams();
		// The parameter named type carries the second-level category id.
		params.put("secondMaterialId", type);
		post("http://api.weddingapp.example/secondMaterial/getThirdMaterialBySecondMaterial", params,
				new LoadingResponseHandler(this) {

					@Override
					public void onSuccess(String json) {
						try {
							BaseBean2<MaterialList2> materialbean2 = new Gson().fromJson(json, new TypeToken<BaseBean2<MaterialList2>>() {
							}.getType());
							if (materialbean2.getResult() == 1) {
								MaterialList2 obj = materialbean2.getData();
								List<ThirdMaterialList> thirdMaterialList = obj.getThirdMaterialList();
								// Replaces the list contents and builds a new adapter with the
								// callback attached, as a page-1 load does.
								dataBot.clear();
								dataBot.addAll(thirdMaterialList);
								adapterBot = new SucaiBotAdapter(mContext, dataBot);
								listView.setAdapter(adapterBot);
								adapterBot.setCallAdapter(callBack);
								adapterBot.notifyDataSetChanged();
							}
						} catch (Exception e) {
							ToastAlone.showToast(SucaiActivity.this, e.toString(), 0);
						}
					}

					@Override
					public void onFailure() {
						System.out.println();
					}
				});
	}
	
	/**
	 * 素材收藏
	 */
	private void btnToCollection(String imageid, final String collectSource, final int positon, final View view) {
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		// collectType is always "3"; collectSource is passed in by the caller.
		params.put("collectType", "3");
		params.put("collectSource", collectSource);
		params.put("collectedId", imageid);
		post("http://api.weddingapp.example/collect/confirmCollect", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String json) {
				Collect collect = new Collect();
				Toast.makeText(SucaiActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				try {
					// The new collect record is read from data.collect; a missing field raises
					// JSONException, which skips the icon and row updates.
					JSONObject jsonCollect = new JSONObject(json).getJSONObject("data").optJSONObject("collect");
					collect.setAppuserId(jsonCollect.getLong("appUserId"));
					collect.setCollectedId(jsonCollect.getInt("collectedId"));
					collect.setId(jsonCollect.getInt("id"));
					collect.setCollectType(jsonCollect.getInt("collectType"));
					// Storing the Collect on both the adapter and the dataBot row lets the next
					// tap cancel it by its collect id.
					if (collectSource.equals("3")) {
						view.setBackgroundResource(R.drawable.mine_yellowxing);
						adapterBot.setCollect(collect, positon);
						ThirdMaterialList tm = dataBot.get(positon);
							tm.setCollect(collect);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(SucaiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void btnToCancelCollection(String id, final String typeid, final int position, final View view) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.weddingapp.example/collect/cancelCollect", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String json) {
				// Does nothing unless the server result is 1.
				if (new Gson().fromJson(json, BaseBean2.class).getResult() != 1) return;
				Toast.makeText(SucaiActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				if (typeid.equals("3")) {
					view.setBackgroundResource(R.drawable.mine_whitexing);
					// Clearing the Collect on the adapter and on the dataBot row makes the next
					// tap collect the item again.
					adapterBot.setCollect(null, position);
					ThirdMaterialList tm = dataBot.get(position);
						tm.setCollect(null);
				}
					
			}

			@Override
			public void onFailure() {
				Toast.makeText(SucaiActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
