/*
 * Runs a user search against "/appUser/searchAppUser" and lists the results in a pull-to-refresh
 * list. initView gathers filters from the fragment arguments and from the host activity's intent,
 * using timestamps to pick between them. getPostData posts them with the current page number and
 * parses the reply with Gson. Page 1 replaces the shared list, and later pages append to it
 * through the existing adapter. Pulling down resets to page 1, pulling up advances a page, and in
 * both cases a FinishRefresh task ends the refresh indicator after about one second, independent
 * of the request.
 */
package net.velvovik.wed.fragment.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.ClassificationAllBean;
import net.velvovik.wed.bean.ClassificationUser;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.fragment.NetFragment;
import net.velvovik.wed.fragment.search.adapter.SearchAllAdapter;

import org.apache.http.Header;

/*
 * @describle: 搜索结果列表界面
 */
public class SearchAllFragment extends NetFragment {
	
	View rootView;
	private com.handmark.pulltorefresh.library.PullToRefreshListView listView;
	/**
	 * Backing list handed to the adapter: cleared and refilled on first-page loads, appended to on
	 * later pages.
	 */
	private List<ClassificationUser> dataStyle=new ArrayList<ClassificationUser>();
	private String bundle;
	private String sort;
	/**
	 * Sent as pageNum; pull-up increments it and only pull-down resets it to 1.
	 */
	private int pageindex=1;
	private String zhiyeid;
	private String cityid;
	private String xingbieid;
	private String nianlingid;
	private String nianlingid2;
	private String rhnyid;
	private String rhnyid2;
	private String fwyyid;
	private String yysmfuid;
	private String ydfwid;
	private String etString2;
	private String etString;
	private SearchAllAdapter adapter;
	private String sequence;
	private String passJson;
    private MApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_search, null);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void result(String result) {
		
	}
	@Override
	protected void initView() {
        application=(MApplication)getActivity().getApplication();
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listView_search);
		// Falls back to 0 if the intent lacks "tage"; together with the next line it picks the
		// newer source.
		long tage=getActivity().getIntent().getLongExtra("tage",0);
		// getArguments() must be non-null here and below, so the fragment has to be created with
		// an arguments Bundle.
		long etstring1time=getArguments().getLong("tage");
		// 取时间较新的职业id
		if (tage>etstring1time){
			 zhiyeid=getActivity().getIntent().getStringExtra("joinid");
		}else {
			 zhiyeid=getArguments().getString("joinid");
		}
		// 获取界面
		bundle = getArguments().getString("bundle");
		// 获取排序方式
		sort = getArguments().getString("sort");
		etString=getActivity().getIntent().getStringExtra("etstring");
		etString2=getArguments().getString("etString1");
		
		cityid=getArguments().getString("cityId");
		sequence=getArguments().getString("sequence");
		Log.e("cityid22","="+cityid);
		xingbieid=getArguments().getString("gender");
		nianlingid=getArguments().getString("ageStart");
		nianlingid2=getArguments().getString("ageEnd");
		rhnyid=getArguments().getString("workTimeStart");
		rhnyid2=getArguments().getString("workTimeEnd");
		fwyyid=getArguments().getString("serviceLanguage");
		yysmfuid=getArguments().getString("serviceDoor");
		ydfwid=getArguments().getString("serviceRemote");
		passJson=getArguments().getString("jobPropertyAndValues");
	}

	@Override
	protected void initData() {
		
		// Initial request with loadtype 1, so the list is replaced; pageindex is still 1.
		getPostData(bundle,etString, zhiyeid, sort,sequence,1);// 网络请求
	}
	/*
     * @describle: 请求接口 加载数据
     */
	private void getPostData(String bundle,String etString,String zhiyeid,String sort,String sequence,final int loadtype) {
        User user =new User(getActivity());
		RequestParams params = new RequestParams();
		params.put("sort", sort);
	long getTage=getActivity().getIntent().getLongExtra("etstringtime", 0);
	long etstring1time=getArguments().getLong("etString1time");
		// If the argument's etString1time is newer than the intent's etstringtime, nickname is
		// sent empty. Otherwise, including when both are 0, the intent's "etstring" text is sent.
		if (etstring1time>getTage){
			params.put("nickname","");
		}else {
			params.put("nickname", etString);
		}
		params.put("cityId", cityid);
		params.put("jobId", zhiyeid);
		params.put("gender", xingbieid);
		params.put("ageStart", nianlingid);
		params.put("ageEnd", nianlingid2);
		params.put("workTimeStart", rhnyid);
		params.put("workTimeEnd", rhnyid2);
		params.put("serviceLanguage", fwyyid);
		params.put("serviceDoor", yysmfuid);
		params.put("serviceRemote", ydfwid);
		// Page comes from the field, not a parameter, so callers set pageindex before calling.
		params.put("pageNum", pageindex);
        params.put("jobPropertyAndValues", passJson);
        params.put("sequence", sequence);
        // Bundle "4" adds coordinates from MApplication via Double.valueOf. appUserId is added
        // only when the user id is non-empty and getLoginType() is false.
        if ("4".equals(bundle)) {
           if (!TextUtils.isEmpty(user.getId())&&!user.getLoginType()){
               params.put("appUserId", user.getId());
               params.put("lon", Double.valueOf(MApplication.lon));//经度
               params.put("lat", Double.valueOf(MApplication.lat));//纬度
           }else {
               params.put("lon", Double.valueOf(MApplication.lon));//经度
               params.put("lat", Double.valueOf(MApplication.lat));//纬度
           }
		}
		// Every path below, success, error result, exception or failure, dismisses this dialog.
		progressDialog.showProgressDialog();
		
			post("/appUser/searchAppUser", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.showProgressDialog();
					String result = null;
					if (responseBody != null) {
						result = new String(responseBody);
					} else {
						// This placeholder is not a JSON object, so Gson throws and the catch
						// below dismisses the dialog.
						result = "bc搜索接口--无数据";
					}
					try {
						BaseBean2<ClassificationAllBean> bean = new Gson().fromJson(result, new TypeToken<BaseBean2<ClassificationAllBean>>() {
						}.getType());
						// A result of 1 means success; any other value shows the server's msg.
						if (bean.getResult() == 1) {
							ClassificationAllBean data = bean.getData();
							List<ClassificationUser> userList = data.getUserList();
							if (loadtype == 1) {
								// 加载数据
								dataStyle.clear();// 加载数据前清空数据
								dataStyle.addAll(userList);
								// A new adapter is built on every first-page load. The append
								// branch reuses it, so loading more depends on an earlier
								// successful first page.
								adapter = new SearchAllAdapter(getActivity(), dataStyle);
								if ("4".equals(bundle)){
									// Turns on the distance display for bundle "4", the case where
									// lon/lat were sent.
									adapter.setdistanceView(4);
								}
								listView.setAdapter(adapter);
								progressDialog.dismissProgressDialog();
							} else {
								// 判断是否集合有数据
								if (userList.size() > 0) {
									// 加载更多数据
									dataStyle.addAll(userList);
									if ("4".equals(bundle)){
										adapter.setdistanceView(4);
									}
									adapter.setDatas(dataStyle);
									progressDialog.dismissProgressDialog();
								} else {
									// 提示
									ToastAlone.show(mContext, "已无更多数据");
									progressDialog.dismissProgressDialog();
								}
							}
						} else {
							progressDialog.dismissProgressDialog();
							ToastAlone.show(mContext, bean.getMsg().toString().trim());
						}
					} catch (Exception e) {
						progressDialog.dismissProgressDialog();

					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismissProgressDialog();
				}
			});
	}
	@Override
	protected void setListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex=1;
				getPostData(bundle,etString,zhiyeid,sort,sequence,1);
				// Runs in parallel with the request, so the indicator stops after the delay
				// whether or not the response has arrived.
				new FinishRefresh().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex++;
				getPostData(bundle,etString,zhiyeid,sort,sequence, 2);
				new FinishRefresh().execute();
			}
		});
	}
	
	  /*
     * @describle: 结束加载 Refresh
     * @call: OnRefreshListener
     */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps on the background thread so the UI thread stays free; an interrupt ends
				// the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, where the list view may be touched.
			listView.onRefreshComplete();
		}
	}

}
