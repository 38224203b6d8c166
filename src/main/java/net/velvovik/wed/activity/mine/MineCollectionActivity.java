/*
 * Shows the user's collected items in three tabs and lets the user page through them and remove
 * them. A tab click, or the intent's flagtype through callOnClick, highlights the tab, resets the
 * page to 1 and calls getData with that tab's type. getData posts to the collect list endpoint and
 * either replaces or appends to the data behind the pull-to-refresh list. Types 1 and 2 share one
 * bean list and HomepageBCCAdapter, type 3 uses the image list and MineCollectionImageAdapter, and
 * flagtype records which of them is live. A message to MyHandler opens a confirm dialog whose
 * confirm button posts the cancel request and, on success, removes that row.
 */
package net.velvovik.wed.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.activity.mine.adapter.MineCollectionImageAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.homepage.adapter.HomepageBCCAdapter;
import net.velvovik.wed.network.LoadingResponseHandler;

public class MineCollectionActivity extends LanbeliaBaseNetActivity
{
	private TextView collection_bctext;
	private TextView collection_cctext;
	private TextView collection_pictext;
	private LinearLayout collection_bc;
	private LinearLayout collection_cc;
	private LinearLayout collection_pic;
	private PullToRefreshListView collection_list;
	private TextView titlebar_finish;
	private ImageView titltebar_del;
	private TextView collection_bcline;
	private TextView collection_ccline;
	private TextView collection_picline;
	/**
	 * Live tab: 1 and 2 for the bean tabs, 3 for images, 0 while no tab has been chosen.
	 * btnToCancelCollection and the title-bar cases read it to pick which list and adapter to
	 * change.
	 */
	private int flagtype;
	/**
	 * Index-aligned with linelist (0 bc, 1 cc, 2 pic), so pageCardClick can style a tab's label
	 * and its underline with one index.
	 */
	private List<TextView> textlist;
	private List<TextView> linelist;
	/**
	 * Backs both type 1 and type 2, so switching between those tabs replaces it on the first page
	 * load.
	 */
	private List<HomepageBCCShowBean> bccclist;
	private HomepageBCCAdapter bcccadapter;
	private MineCollectionImageAdapter adapter;
	private List<CollectionImageBean> imagelist;
	/**
	 * One-based page number sent as pageNum. For example, opening a tab sends 1, two pull-ups then
	 * send 2 and 3, and a pull-down resets it to 1.
	 */
	private int pageindex = 1;
	MyHandler handler;
	/**
	 * Toast text shown when an append page comes back empty or the current list or adapter does
	 * not exist yet.
	 */
	private String nomoredata = "已无更多数据";
	private View footerView;
	private View headView;
	private ListView listView2;
	/**
	 * Asks for confirmation before removing a collected item. positon is the row index to remove
	 * locally after success, and id is sent to the server as a string.
	 */
	public void showExitDialog(int positon, int id)
	{
		
		final Dialog exitDialog = new Dialog(this, R.style.myDialogThemeSex);
		// The dialog is shown first and its window content is set below. The width and height are
		// set to WRAP_CONTENT so the dialog sizes to exp_dialog's layout rather than the theme's
		// default.
		exitDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
		Window window = exitDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		// 设置显示内容
		TextView bt=(TextView) view.findViewById(R.id.textView3);
		bt.setText("确定删除？");
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		// 点击事件
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				exitDialog.cancel();
			}
		});

		confirm.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Dismisses the dialog right after posting, whatever the request's outcome. The
				// row is only removed later, in the success callback.
				btnToCancelCollection(String.valueOf(id), positon);
				exitDialog.cancel();
			}
		});

		// 设置布局
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);
		window.setContentView(view);
		exitDialog.setCanceledOnTouchOutside(true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must come before any content is added, so it precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_collection_activity);
		// setContentView runs before super.onCreate, so the layout already exists if the base
		// class looks views up during its own creation.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView()
	{
		// The handler is created here so it exists before getData passes it to the adapters.
		handler=new MyHandler();
		textlist=new ArrayList<TextView>();
		linelist=new ArrayList<TextView>();
		((TextView) findViewById(R.id.titlebar_name)).setText("收藏");
		titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);
		titlebar_finish.setVisibility(View.GONE);
		titltebar_del = (ImageView) findViewById(R.id.titlebar_del);
		titltebar_del.setVisibility(View.VISIBLE);
		collection_list =(PullToRefreshListView)findViewById(R.id.mine_collection_list);
		collection_bc=(LinearLayout) findViewById(R.id.collection_bccollection);
		collection_cc=(LinearLayout) findViewById(R.id.collection_cccollection);
		collection_pic=(LinearLayout) findViewById(R.id.collection_piccollection);
		collection_bctext=(TextView) findViewById(R.id.collection_bctext);
		collection_cctext=(TextView) findViewById(R.id.collection_cctext);
		collection_pictext=(TextView) findViewById(R.id.collection_pictext);
		textlist.add(collection_bctext);
		textlist.add(collection_cctext);
		textlist.add(collection_pictext);
		collection_bcline=(TextView) findViewById(R.id.collection_bcline);
		collection_ccline=(TextView) findViewById(R.id.collection_ccline);
		collection_picline=(TextView) findViewById(R.id.collection_picline);
		linelist.add(collection_bcline);
		linelist.add(collection_ccline);
		linelist.add(collection_picline);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData()
	{
		flagtype=getIntent().getIntExtra("flagtype", 0);
		if(flagtype==1){
			// callOnClick runs the tab view's OnClickListener, and the matching onClick case then
			// loads page 1. Any other flagtype value leaves every tab unselected and loads
			// nothing.
			collection_bc.callOnClick();
		}else if(flagtype==2){
			collection_cc.callOnClick();
		}else if(flagtype==3){
			collection_pic.callOnClick();
		}
	}

	/**
	 * type is sent as-is and also picks the parser and adapter. RefreshType 1 rebuilds the adapter
	 * from the returned page, and any other value appends the page to the current list. The
	 * request always uses the current pageindex.
	 */
	public void getData(String type,int RefreshType)
	{
		User user = new User(this);
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("appUserId", user.getId());
		params.put("pageNum",pageindex);
		post("http://api.host.example/collect/collectList", params, new LoadingResponseHandler(this, true)
		{

			@Override
			public void onSuccess(String result)
			{

				System.out.println(result);
				// Type 1 only installs a new adapter when the result is 1 and the data is
				// non-null. Otherwise the previous adapter stays on the list.
				if(type.equals("1")){
					BaseBean2<List<HomepageBCCShowBean>> bean = new BaseBean2<List<HomepageBCCShowBean>>();
					Parse p = new Parse();
					bean = p.getBcCollection(result);
					if(RefreshType==1){
					bccclist = bean.getData();
					if(bean.getResult()==1&&bccclist!=null){
						bcccadapter = new HomepageBCCAdapter(bccclist, MineCollectionActivity.this,2,handler);
						collection_list.setAdapter(bcccadapter);
					}
					}else{
						if(bean.getResult()==1){
						List<HomepageBCCShowBean> list= bean.getData();
						// An empty page, or no list or adapter yet, counts as the end of the data.
						if(list.size()>0&&bccclist!=null&&bcccadapter!=null){
							bccclist.addAll(list);
							bcccadapter.setDatas(bccclist);
							bcccadapter.notifyDataSetChanged();
						}else{
							ToastAlone.show(MineCollectionActivity.this, nomoredata);
						}
					}
					}
				
				}else if(type.equals("2")){
					BaseBean2<List<HomepageBCCShowBean>> bean = new BaseBean2<List<HomepageBCCShowBean>>();
					Parse p = new Parse();
					bean = p.getBcCollection(result);
					if(RefreshType==1){
						// Unlike type 1, the adapter is replaced whenever the result is 1, even if
						// the data is null.
						if(bean.getResult()==1){
						bccclist = bean.getData();
						bcccadapter = new HomepageBCCAdapter(bccclist, MineCollectionActivity.this,2,handler);
						collection_list.setAdapter(bcccadapter);
						}
					}else{
						
						if(bean.getResult()==1){
							List<HomepageBCCShowBean> list= bean.getData();
							if(list.size()>0&&bccclist!=null&&bcccadapter!=null){
								bccclist.addAll(list);
								bcccadapter.setDatas(bccclist);
								bcccadapter.notifyDataSetChanged();
							}else{
								ToastAlone.show(MineCollectionActivity.this, nomoredata);
							}
						}else{
							ToastAlone.show(MineCollectionActivity.this, bean.getMsg());
						}
						
					}
				}else if(type.equals("3")){
					BaseBean2<List<CollectionImageBean>> bean = new BaseBean2<List<CollectionImageBean>>();
					Parse p = new Parse();
					bean = p.getImageCollection(result);
					if(RefreshType==1){
						if(bean.getResult()==1){
							imagelist=bean.getData();
							// The item click listener is only attached when the first page has
							// images. An empty first page gets an adapter but no listener.
							if(imagelist.size()>0){
							adapter = new MineCollectionImageAdapter(MineCollectionActivity.this, imagelist, handler);
							collection_list.setAdapter(adapter);
							collection_list.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view,
										int position, long arg3) {
									Intent intent=new Intent(MineCollectionActivity.this,BcshowBigImageActivity.class);
									intent.putExtra("type", 4);
									intent.putExtra("position", position);
									Bundle bundle=new Bundle();
									// The whole current image list is handed over along with the
									// tapped position, so the big-image screen can start at that
									// item. The cast requires the list returned by the parser to
									// be Serializable.
									bundle.putSerializable("data",(Serializable) imagelist);
									intent.putExtras(bundle);
									startActivity(intent);		
								}
								});
							}else{
								adapter = new MineCollectionImageAdapter(MineCollectionActivity.this, imagelist, handler);
								collection_list.setAdapter(adapter);
							}									
						}
					}else{
						
						if(bean.getResult()==1){
							List<CollectionImageBean> list= bean.getData();
							if(list.size()>0&&imagelist!=null&&adapter!=null){
								imagelist.addAll(list);
								adapter.setDatas(imagelist);
								adapter.notifyDataSetChanged();
								// The listener is set again after each append. It reads imagelist
								// when tapped, so it always sees the grown list.
								collection_list.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View view,
											int position, long arg3) {
										Intent intent=new Intent(MineCollectionActivity.this,BcshowBigImageActivity.class);
										intent.putExtra("type", 4);
										intent.putExtra("position", position);
										Bundle bundle=new Bundle();
										bundle.putSerializable("data",(Serializable) imagelist);
										intent.putExtras(bundle);
										startActivity(intent);		
									}
									});
							}else{
								ToastAlone.show(MineCollectionActivity.this, nomoredata);
							}
						}else{
							ToastAlone.show(MineCollectionActivity.this, bean.getMsg());
						}
						
					}					
				}
			}

			@Override
			public void onFailure()
			{
				ToastAlone.noNet(MineCollectionActivity.this);
			}
		});
	}
	
	private void btnToCancelCollection(String id, final int position){	
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.host.example/collect/cancelCollect", params, new LoadingResponseHandler(this,
				true) {
			
			@Override
			public void onSuccess(String result) {
				// Only a result of 1 changes anything. Any other result returns without a message
				// or removing the row.
				if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
				// flagtype picks which list the position indexes. Types 1 and 2 share bccclist and
				// bcccadapter, and type 3 uses imagelist and adapter.
				if(flagtype==1||flagtype==2){
					bccclist.remove(position);
					Toast.makeText(MineCollectionActivity.this , "取消收藏成功",
							Toast.LENGTH_SHORT).show();
					bcccadapter.setDatas(bccclist);
					bcccadapter.notifyDataSetChanged();
				}else if(flagtype==3){
					imagelist.remove(position);
					Toast.makeText(MineCollectionActivity.this ,"取消收藏成功",
							Toast.LENGTH_SHORT).show();
					adapter.setDatas(imagelist);
					adapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onFailure() {
				Toast.makeText(MineCollectionActivity.this,
						"网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void setListener()
	{
		collection_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>()
				{
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
					{
						// Pull-down reloads page 1 of the current tab and replaces the list.
						pageindex = 1;
						getData(String.valueOf(flagtype), 1);
						// FinishRefresh ends the pull indicator after a fixed second, independent
						// of when the request returns.
						new FinishRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
					{
						// The page number is raised before the request, so the next call asks for
						// the following page.
						pageindex=pageindex+1;
						getData(String.valueOf(flagtype), 2);
						new FinishRefresh().execute();

					}
				});
	}
	
	/**
	 * id is the tab index: 0 bc, 1 cc, 2 pic. The chosen tab gets the highlight color and a
	 * visible underline. The others get the normal color and an INVISIBLE underline, which keeps
	 * its space in the layout.
	 */
	public void pageCardClick(int id)
	{
		for (int i = 0; i < textlist.size(); i++)
		{
			TextView tv = textlist.get(i);
			TextView line=linelist.get(i);
		
			if (id == i)
			{
				tv.setTextColor(getResources().getColor(R.color.sucaihong));
				line.setVisibility(View.VISIBLE);
			}
			else
			{
				tv.setTextColor(getResources().getColor(R.color.mine_text_color));
				line.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.titlebar_back:
				finish();
				break;
			// Leaves delete mode. The list goes back to PULL_FROM_START, which allows only
			// pull-down refresh, and the delete icon returns. Types 1 and 2 also hide the
			// adapter's delete controls.
			case R.id.titlebar_finish:
				if(flagtype==1||flagtype==2){
					collection_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					titlebar_finish.setVisibility(View.GONE);
					titltebar_del.setVisibility(View.VISIBLE);
					bcccadapter.goneDel();
				}else if(flagtype==3){
					collection_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					titlebar_finish.setVisibility(View.GONE);
					titltebar_del.setVisibility(View.VISIBLE);
				}
				
				break;	
			case R.id.collection_bccollection:
				// getData receives the type explicitly, so it does not matter that flagtype is
				// updated after the call. The response arrives later, after flagtype is already
				// set.
				pageCardClick(0);
				pageindex = 1;
				getData("1", 1);
				flagtype=1;
				titlebar_finish.setVisibility(View.GONE);
				titltebar_del.setVisibility(View.VISIBLE);
				break;	
			case R.id.collection_cccollection:
				pageCardClick(1);
				pageindex = 1;
				getData("2", 1);
				flagtype=2;
				titlebar_finish.setVisibility(View.GONE);
				titltebar_del.setVisibility(View.VISIBLE);
				break;
			case R.id.collection_piccollection:
				pageCardClick(2);
				pageindex = 1;
				getData("3", 1);
				flagtype=3;
				titlebar_finish.setVisibility(View.GONE);
				titltebar_del.setVisibility(View.VISIBLE);
				break;
			// Enters delete mode. Pulling is disabled so no refresh or new page changes row
			// positions while items are being removed. The finish button reads 取消 and replaces the
			// delete icon. Only types 1 and 2 tell the adapter to show delete controls.
			case R.id.titlebar_del:
				if(flagtype==1||flagtype==2){
					collection_list.setMode(PullToRefreshBase.Mode.DISABLED);
					titlebar_finish.setVisibility(View.VISIBLE);
					titltebar_del.setVisibility(View.GONE);
					titlebar_finish.setText("取消");
					bcccadapter.showDel();
				}else if(flagtype==3){
					collection_list.setMode(PullToRefreshBase.Mode.DISABLED);
					titlebar_finish.setVisibility(View.VISIBLE);
					titltebar_del.setVisibility(View.GONE);
					titlebar_finish.setText("取消");
				}
				
				
				break;	
		}
	}



	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		
	}

	/**
	 * Receives row actions from whoever holds this handler; both adapters are given it when
	 * constructed. what 1 and what 2 both open the delete confirmation, with arg1 as the row
	 * position and arg2 as the item id.
	 */
	class MyHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					int positon=msg.arg1;
					int id=msg.arg2;
					showExitDialog(positon,id);
					break;
				case 2:
					int ccpositon=msg.arg1;
					int ccid=msg.arg2;
					showExitDialog(ccpositon,ccid);
					break;
				}
		}

	}
	@SuppressWarnings("rawtypes")
	private class FinishRefresh extends AsyncTask
	{

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			collection_list.onRefreshComplete();
		}
	}

}
