/*
 * Searches users by a text condition and lists them with paging. Each row lets the user open the
 * person's profile or send a friend request. Every text change reloads page 0. Scrolling to the
 * bottom asks for the next page only when no request is in flight and the previous page was full,
 * and the results are appended. The fields i, loading, hasMore, userList and hashMap are shared
 * between the scroll listener, the response handlers and the adapter. hashMap records, by row
 * position, which users were already sent a request.
 */
package net.velvovik.wed.activity.communicat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.ClearEditText;
import net.velvovik.wed.view.MaskImage;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsActivity extends LanbeliaBaseNetActivity{
	private ClearEditText edit_add;
	private ListView addfriendlist;
	private ImageView mine_backimage;
	private String String_edit_add;
	private User user;
	private UserAdapter userAdapter;
	List<AppUser> userList;
	List<String> friendsList;
	private HashMap<Integer,Boolean> hashMap;//true为已添加，按钮名字变为待验证
	protected Object s;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_addfriends_activity);
		if(hashMap==null){
			hashMap = new HashMap<>();
		}
		friendsList = new ArrayList<>();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		edit_add = (ClearEditText) findViewById(R.id.edit_add);
		addfriendlist = (ListView) findViewById(R.id.addfriendlist);
		mine_backimage = (ImageView) findViewById(R.id.mine_backimage);
		mine_backimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		addfriendlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires repeatedly, and the loading flag stops duplicate requests until
				// the current one answers.
				if (userList!=null&&!loading) {
					// Triggers when the last visible row reaches the end. For example, with 20
					// rows, firstVisibleItem 12 and 8 visible, 12 + 8 >= 20, so page ++i (here 1)
					// is requested.
					if(firstVisibleItem+visibleItemCount>=totalItemCount){
						if (userList!=null&&userList.size()>=20&&hasMore) {
							getDateFromNet(String.valueOf(String_edit_add),++i);
						}
					}
				}
			}
		});
		edit_add.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String_edit_add = edit_add.getText().toString().trim();//获取搜索框输入的字符串
				// A new search starts again from page 0 and discards paging from the previous
				// text.
				i = 0;
				getDateFromNet(s.toString(),0);
			}
		});
		
	}

	@Override
	protected void initData() {
		user = new User(getBaseContext());
	}

	@Override
	protected void setListener() {
	
	}

	@Override
	public void onClick(View v) {
	}

	private void getDateFromNet(String addparam , final int i) {
    	// loading is cleared in both callbacks, so a failed request does not block later scroll
    	// loads.
    	loading = true;
    	RequestParams params = new RequestParams();
    	params.put("condition", addparam);
        params.put("pageNum",i);
        params.put("appUserId", user.getId());
		post("http://api.service.example/rongCloud/findUserForAdd", params, new LoadingResponseHandler(AddFriendsActivity.this, false) {
			private List<AppUser> appUsersList;
			private AppUserData data;
			@Override
			public void onSuccess(String result) {
				loading = false;
				Parse parse =new Parse();
				BaseBean2<List<AppUser>> one = parse.getAppUserCom(result);
				if(one.getResult()==1){
					// A page with fewer than 20 users is taken as the last, which stops further
					// scroll loads.
					hasMore = one.getData()!=null&&one.getData().size()>=20;
					// Later pages append to the existing list and adapter. A page-0 response, or
					// one arriving before any list exists, replaces the list instead.
					if(i>0&&userList!=null&&userAdapter!=null){
						if(one.getData()!=null){
							userList.addAll(one.getData());
							userAdapter.notifyDataSetChanged();
						}
					}else{
						userList =one.getData();
						// hashMap is keyed by row position, so it is cleared when the list is
						// replaced, or old "pending" marks would appear on different users.
						hashMap.clear();
						if(userList!=null){
							userAdapter = new UserAdapter(AddFriendsActivity.this.mContext, userList);
							addfriendlist.setAdapter(userAdapter);
							userAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			@Override
			public void onFailure() {
				loading = false;
				Toast.makeText(AddFriendsActivity.this.mContext, "搜索好友失败", Toast.LENGTH_SHORT).show();
			}
		});
    }

	
	class UserAdapter extends io.rong.imkit.adapter.BaseAdapter{

		public UserAdapter(Context context, List data) {
			super(context, data);
		}

		public UserAdapter(Context context) {
			super(context);
		}
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = View.inflate(AddFriendsActivity.this, R.layout.addfriend_item, null);
				holder = new ViewHolder();
				holder.add= (TextView)convertView.findViewById(R.id.add);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.headimg = (MaskImage) convertView.findViewById(R.id.headimg);
				convertView.setTag(holder);
			}
			holder.name.setText(userList.get(position).getNickname());
			ImageLoader instance = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
					.showImageForEmptyUri(R.drawable.roundimageloading)
					.showImageOnFail(R.drawable.roundimageloading)
					.showImageOnLoading(R.drawable.roundimageloading).build();
			holder.headimg.setOnClickListener(new View.OnClickListener(){
				private Intent intent;
				@Override
				public void onClick(View v) {
					// A show set to "2" blocks opening the profile. Otherwise type "1" opens
					// CcShowActivity with flagtype 1 and type "2" opens BcshowActivity with
					// flagtype 7. The null check skips launching when no intent was built.
					String type = userList.get(position).getType();
					AppUser user2 = userList.get(position);
					if ("2".equals(user2.getOpenShow())) {
						ToastAlone.show(AddFriendsActivity.this, R.string.unopenUsershow);
					}else{
						if ("1".equals(type)) {
							intent = new Intent(UserAdapter.this.mContext, CcShowActivity.class);
							intent.putExtra("flagtype", 1);
							intent.putExtra("id", userList.get(position).getId());
						}else if ("2".equals(type)) {
							intent = new Intent(UserAdapter.this.mContext, BcshowActivity.class) ;
							intent.putExtra("flagtype", 7);
							intent.putExtra("id", userList.get(position).getId());
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
				}	
			});
			holder.add.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The row is marked as pending right after the request is sent, without
					// waiting for the server's answer. notifyDataSetChanged redraws the button.
					addFriend(userList.get(position).getId());
					hashMap.put(position, true);
					notifyDataSetChanged();
				}	
			});
			AddFriendsActivity.this.imageLoader.displayImage(userList.get(position).getHeadImg(), holder.headimg,options);
			holder.add.setText(getTexe(position));
			holder.add.setBackgroundDrawable(getResources().getDrawable(getbackground(position)));
			return convertView;
		}
		
		/**
		 * Rows present in hashMap get the grey colour; all others get the normal add drawable.
		 */
		private int getbackground(int position) {
			
			if (hashMap.get(position)!=null) {
				return R.color.buttonhui;
			}else {
				return R.drawable.tianjiafriend;
			}
		}
		/**
		 * The label follows the same hashMap check as getbackground, so text and background always
		 * change together.
		 */
		private String getTexe(int position) {
			if (hashMap.get(position)!=null) {
				return "待验证";
			}else {
				return "添加";
			}
		}
	}
	
	/**
	 * Caches the three views of a row so getView can reuse a recycled row without looking them up
	 * again.
	 */
	class ViewHolder{
		TextView name;
		TextView add;
		MaskImage headimg;
	}
	private void addFriend(String id){
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
		params.put("friendUserid", id);
		post("http://api.service.example/rongCloud/addFriends", params, new LoadingResponseHandler(AddFriendsActivity.this, true) {
			@Override
			public void onSuccess(String result) {
				Log.e("addd", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String string = jsonObject.getString("msg");
					String string2 = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure() {
				Toast.makeText(getBaseContext(), "请检查网络/是否登录", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Holds the page number of the latest request. It is pre-incremented for each scroll load and
	 * set to 0 on every text change.
	 */
	int i = 0;//pageNum
	private boolean loading;
	/**
	 * Set after each successful response from whether that page was full (20 or more users).
	 */
	private boolean hasMore;
	@Override
	protected void onPause() {
		// Pausing resets the page counter.
		i=0;
		super.onPause();
	}
}
