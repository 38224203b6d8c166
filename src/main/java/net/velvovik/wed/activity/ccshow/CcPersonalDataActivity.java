/*
 * Shows another user's profile in a full-screen window and lets the viewer chat with, befriend,
 * block or collect that user. The target id comes from the launching intent. initView creates the
 * logged-in User that initData reads, so it has to run first. getUgc posts to the profile endpoint
 * and fills the views and the shared fields appuser and collectid. Action clicks post further
 * requests, and their replies come back through mHandler or directly from the callbacks. The
 * friend and blacklist labels also act as state: onClick compares their exact text to decide which
 * request to send, so a label must change whenever the underlying relationship does.
 */
package net.velvovik.wed.activity.ccshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.Util;
import io.rong.imlib.RongIMClient;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CcInformationBean;
import net.velvovik.wed.bean.CcProperty;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.MaskImage;

import org.json.JSONException;
import org.json.JSONObject;

public class CcPersonalDataActivity extends LanbeliaBaseNetActivity{
	private TextView nickname;
	private TextView city;
	private TextView qianming;
	private View linearUser;
	/**
	 * Holds the profile's head image, drawn with roundOptions so it appears round.
	 */
	private MaskImage headimage;
	private ImageView backimage;
	private ImageView collectImage;
	private ImageView genderimage;
	
	private TextView addordelfriend;
	private TextView addordelblacklist;
	/** 底部区域 */
	private LinearLayout bottombutton_goutong;
	private LinearLayout bottombutton_friends;
	private LinearLayout bottombutton_blacklist;
	private DisplayImageOptions options;
	private DisplayImageOptions roundOptions;
	/**
	 * Set only when the profile request succeeds and stays null until then. The chat button checks
	 * it for null, but addFriend reads its id without checking.
	 */
	private  AppUser appuser;
	/** 图片实际高度 */
	private int mImageHeight;
	private DisplayImageOptions.Builder builder;
	private User user;
	private String userid;
	/**
	 * Starts as the intent's collect_id, or -1 if absent, and is then overwritten by the server's
	 * collected value. A positive value means this user is collected and is the record id sent to
	 * cancelCollect; -1 means not collected.
	 */
	private int collectid;
	/**日志标识*/
	private static final String TAG = "CCShow";
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		// Feature 1 is Window.FEATURE_NO_TITLE, and window features have to be requested before
		// setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.cc_show_personal_data_dialog);
		super.onCreate(savedInstanceState);
		// Stretches the window to match the parent in both directions, whatever size the layout's
		// root requests.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Memory and disk caching are set once on a shared builder that both option sets are built
		// from.
		builder = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true);
		options = builder.build();
		// options is built before the rounded displayer is added, so only roundOptions rounds
		// corners, with a radius of 200.
		roundOptions = builder.displayer(new RoundedBitmapDisplayer(200)).build();
	}
	@Override
	public void initView() {
		
		mImageHeight = screenWidth	- getResources().getDimensionPixelSize(R.dimen.setup_image_height_width) * 2;
		// User wraps the locally stored login state. A null token or an empty id is treated below
		// as not logged in.
		user = new User(this);
		nickname = (TextView) findViewById(R.id.cc_show_dlg_nickname);
		city = (TextView) findViewById(R.id.cc_show_dlg_city);
		qianming = (TextView) findViewById(R.id.cc_show_dlg_qianming);
		linearUser = findViewById(R.id.cc_show_dlg_linear_user);
		headimage = (MaskImage) findViewById(R.id.cc_show_dlg_headima);
		backimage =  (ImageView) findViewById(R.id.cc_show_dlg_topbg);
		collectImage = (ImageView) findViewById(R.id.cc_show_dlg_collect);
		genderimage = (ImageView) findViewById(R.id.cc_show_dlg_genderimage);
		addordelfriend = (TextView) findViewById(R.id.cc_show_dlg_add_or_del_friend);
		addordelblacklist = (TextView) findViewById(R.id.cc_show_dlg_add_or_del_blacklist);
		bottombutton_goutong = (LinearLayout) findViewById(R.id.cc_show_dlg_bottombutton_goutong);
		bottombutton_friends = (LinearLayout) findViewById(R.id.cc_show_dlg_bottombutton_friends);
		bottombutton_blacklist = (LinearLayout) findViewById(R.id.cc_show_dlg_bottombutton_blacklist);
		
		// The user area and background image are sized to the same mImageHeight, which makes both
		// squares.
		linearUser.setLayoutParams(new FrameLayout.LayoutParams(
				mImageHeight, mImageHeight));
		backimage.setLayoutParams(new FrameLayout.LayoutParams(
				mImageHeight, mImageHeight));
	}
	@Override
	protected void setListener() {
	}
	@Override
	protected void initData() {
		
		// With no extras, userid stays null, nothing is requested, and every label keeps its
		// layout default.
		if(getIntent().getExtras()!=null){
			userid=getIntent().getExtras().getString("user_id");
			collectid = getIntent().getExtras().getInt("collect_id",-1);
			Log.d(TAG, "initData: userid = "+userid+", collectid = "+collectid);
			// When the viewer opens their own profile, all three action buttons are hidden.
			if(user.getId()!=null&&user.getId().equals(userid)){
				bottombutton_goutong.setVisibility(View.GONE);
				bottombutton_friends.setVisibility(View.GONE);
				bottombutton_blacklist.setVisibility(View.GONE);
			}
			// The profile request and the blacklist query below run independently, and either may
			// finish first.
			getUgc(userid);
			
			// The blacklist query runs only when a RongIM instance exists and the network type is
			// not -1. Otherwise the label falls back to the neutral text.
			if(RongIM.getInstance()!=null&&Util.getNetWorkType(this)!=-1){
				RongIM.getInstance().getBlacklistStatus(userid, new RongIM.GetUserBlacklistCallback() {
					
					@Override
					public void onSuccess(RongIMClient.BlacklistStatus status) {
						// These exact strings are what the blacklist click compares against. Only
						// "加入黑名单" sends an add request; any other label sends a remove.
						if(status==(RongIMClient.BlacklistStatus.NOT_EXIT_BLACK_LIST)){
							addordelblacklist.setText("加入黑名单");	
						}else if(status==(RongIMClient.BlacklistStatus.EXIT_BLACK_LIST)){	
							addordelblacklist.setText("移除黑名单");	
						}else{	
							addordelblacklist.setText("黑名单");	
						}
					}
					
					@Override
					public void onError(RongIM.GetUserBlacklistCallback.ErrorCode errorCode) {
						addordelblacklist.setText("黑名单");
					}
				});
			}else{	
				addordelblacklist.setText("黑名单");	
			}	
		}	
	}
	
	/** 拿个人数据 */
	private void getUgc(final String ccUserId) {
		/** personalInfo接口的url */
		final String  PERSONALINFO_URL = "https://api.weddingsite.example/appUser/personalInfo";
		
		RequestParams params = new RequestParams();
		//appUserId
		params.put("appUserId", user.getId());
		//type
		params.put("type", "1");
		//userId
		params.put("userId", ccUserId);
		post(PERSONALINFO_URL, params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "Personal data getUgc: result = "+result);
				BaseBean2<CcInformationBean> bean = new BaseBean2<CcInformationBean>();
				Parse p = new Parse();
				bean = p.getCcInfor(result);
				// A result of 1 means the profile loaded. Any other value only shows the server's
				// msg and leaves every view untouched.
				if (1 == bean.getResult()) {
					CcProperty bib = bean.getData().getCcProperty();
					appuser = bib.getAppUser();
					// Each field is applied only when non-null, so a missing value keeps whatever
					// the layout shows.
					if (appuser.getPersonalSign() != null) {
						qianming.setText(appuser.getPersonalSign());
					}
					if (appuser.getCitycn() != null) {
						city.setText(appuser.getCitycn());
					}
					if (appuser.getHeadImg() != null) {
						imageLoader
								.displayImage(appuser.getHeadImg(), headimage, roundOptions);
					}
					if (appuser.getBackImg() != null) {
						imageLoader.displayImage(appuser.getBackImg(), backimage, options);
					}
					if (appuser.getNickname() != null) {
						nickname.setText(appuser.getNickname());
					}
					Log.d(TAG, "collected"+bib.getCollected());
					if(bib.getCollected()!=null){
						// The collected string is parsed as an int. For example, "12" gives
						// collectid 12 and the collected icon, while "0" gives the uncollected
						// icon. A non-numeric string would throw NumberFormatException here.
						collectid = Integer.parseInt(bib.getCollected());
						if (collectid <= 0){
							collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
						}else{
							collectImage.setImageResource(R.drawable.bcshow_info_shoucang);
						}
					}else{
						collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
					}
					
					if (appuser.getGender()!=null) {
						// Gender "1" shows the girl icon, any other non-null value shows the boy
						// icon, and null leaves the icon alone.
						if (appuser.getGender().equals("1")) {
							genderimage.setImageDrawable(getResources().getDrawable(
									R.drawable.girl));
						} else {
							genderimage.setImageDrawable(getResources().getDrawable(
									R.drawable.boy));
						}
					}
					// This runs after the nickname and gender steps and overrides both. For
					// example, nickname "A" and lover "B" show "A&B" with the couple image.
					if (bib.getLoverNickname()!= null && !TextUtils.isEmpty(bib.getLoverNickname())){
						nickname.setText(appuser.getNickname()+"&"+bib.getLoverNickname());
						genderimage.setImageDrawable(getResources().getDrawable(R.drawable.fuqiimage));
					}
					// Without a token the label is always "添加联系人". With one, friends status "1"
					// shows delete, any other status shows pending, and no friends object shows
					// add.
					if(user.getToken()!=null){
						if (bean.getData().getFriends() != null) {
							if (bean.getData().getFriends().getStatus().equals("1")) {
								addordelfriend.setText("删除联系人");
							} else {
								addordelfriend.setText("等待验证");
							}
						} else {
							addordelfriend.setText("添加联系人");
						}
					}else{
						addordelfriend.setText("添加联系人");
					}
				} else {
					ToastAlone.show(CcPersonalDataActivity.this,
							bean.getMsg());
				}
			}
			
			@Override
			public void onFailure() {
				ToastAlone.noNet(CcPersonalDataActivity.this);
			}
		});
	}
	/** 删除好友 */
	private void delfriend(final String userid2) {
		final String DELFRIEND_URL = "https://api.weddingsite.example/rongCloud/delFriend";
		
		RequestParams params = new RequestParams();
		// appUserId
		params.put("appUserId", user.getId());
		// friendUserid
		params.put("friendUserid", userid2);
		// The reply body is not inspected: any success callback shows the success toast and posts
		// message 4, which resets the label to add.
		post(DELFRIEND_URL, params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_LONG).show();
				Message mmsg = Message.obtain();
				mmsg.what = 4;
				mHandler.sendMessage(mmsg);
			}
			
			@Override
			public void onFailure() {
				ToastAlone.noNet(CcPersonalDataActivity.this);
			}
		});
	}
	/** 添加联系人 */
	private void addFriend(String id) {
		// 加好友
		final String ADDFRIENDS_URL = "https://api.weddingsite.example/rongCloud/addFriends";
		
		RequestParams params = new RequestParams();
		// appUserId
		params.put("appUserId", user.getId());
		// friendUserid
		params.put("friendUserid", appuser.getId());
		post(ADDFRIENDS_URL, params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.getString("msg");
					// Only a result of "1" posts message 3, which changes the label to pending.
					// The server msg is shown either way, and malformed JSON is logged and
					// ignored.
					if (jsonObject.getString("result").equals("1")) {
						Message mmsg = Message.obtain();
						mmsg.what = 3;
						mHandler.sendMessage(mmsg);
					}
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure() {
				ToastAlone.noNet(CcPersonalDataActivity.this);
			}
		});
	}
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity. It
	 * maps codes to label changes: 1 blocked, 2 unblocked, 3 friend request pending, 4 friend
	 * removed.
	 */
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1:

				addordelblacklist.setText("移除黑名单");
				break;
			case 2:
				addordelblacklist.setText("加入黑名单");
				
				break;
			case 3:

				addordelfriend.setText("等待验证");
				break;
			case 4:
				addordelfriend.setText("添加联系人");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(final View v) {
		Log.d(TAG, "onClick: v = "+v);
		switch (v.getId()) {
		
		case R.id.cc_show_dlg_collect:
			// An empty or null user id counts as logged out. The login screen opens and no collect
			// request is sent.
			if (TextUtils.isEmpty(user.getId())){
				Intent login_intent = new Intent(this, LoginActivity.class);
				startActivity(login_intent);
				Toast.makeText(this, "您还没登录，登录之后才可以收藏!",
				Toast.LENGTH_SHORT).show();
			}else{
				Log.d(TAG, "onClick: collectedId = "+collectid);
				// The decision rests on collectid alone, so the icon and collectid have to be
				// updated together, as both collect methods do.
				if(collectid>0){
					btnToCancelCollection();
				}else{
					btnToCollection();
				}
			}
			break;
		case R.id.cc_show_dlg_close:
			finish();
			break;
			
		case R.id.cc_show_dlg_bottombutton_goutong:
			if (user.getToken() != null) {
				// Chat starts only after the profile has loaded, because appuser supplies both the
				// target id and the display name.
				if (RongIM.getInstance() != null && appuser != null) {
					RongIM.getInstance().startPrivateChat(CcPersonalDataActivity.this, appuser.getId(), appuser.getNickname());
				}
			} else {
				ToastAlone.show(CcPersonalDataActivity.this, getResources()
						.getString(R.string.login_unlogin));
			}
			break;
		case R.id.cc_show_dlg_bottombutton_friends:
			if (user.getToken() != null) {
				// Only the exact add label sends a friend request. Pending, delete or any other
				// text opens the delete confirmation instead.
				if (addordelfriend.getText().equals("添加联系人")) {
					addFriend(userid);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CcPersonalDataActivity.this);
					builder.setMessage("是否删除联系人？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									Log.e("dianji queding", "确认");
									// The deletion is sent only after the user confirms, and it
									// uses the intent's userid.
									delfriend(userid);

									dialog.dismiss();
								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									Log.e("dianji queding", "取消");
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			} else {
				ToastAlone.show(CcPersonalDataActivity.this, getResources()
						.getString(R.string.login_unlogin));
			}
			break;
		case R.id.cc_show_dlg_bottombutton_blacklist:
			if (user.getToken() != null) {
				// 添加黑名单
				final String ADDBLACK_URL = "https://api.weddingsite.example/rongCloud/addBlack";
				// 移除黑名单
				final String DELBLACK_URL = "https://api.weddingsite.example/rongCloud/delBlack";
				
				// Add and remove use the same parameters; only the URL differs.
				RequestParams params = new RequestParams();
				params.put("appUserId", user.getId());
				params.put("blackUserid", userid);
				// 加入黑名单
				if (addordelblacklist.getText().equals("加入黑名单")) {
					post(ADDBLACK_URL, params, new LoadingResponseHandler(this, true) {
						@Override
						public void onSuccess(final String result) {
							// Success is assumed from the callback alone, and message 1 switches
							// the label to remove.
							Log.e("123", result);
							final Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
						
						@Override
						public void onFailure() {
							Toast.makeText(mContext, "加入黑名单失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// 移除黑名单
					post(DELBLACK_URL, params, new LoadingResponseHandler(this, true) {
						@Override
						public void onSuccess(final String result) {
							final Message msg = Message.obtain();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
						
						@Override
						public void onFailure() {
							Toast.makeText(mContext, "移除黑名单失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				ToastAlone.show(CcPersonalDataActivity.this, getResources()
						.getString(R.string.login_unlogin));
			}

			break;
		default:
			break;
		}
	}
	/***
	 * 取消收藏
	 */
	private void btnToCancelCollection() {
		RequestParams params = new RequestParams();
		// The value sent is the collect record id that the server returned, not a user id.
		params.put("id", collectid);
		//调接口
		final String CANCELCOLLECT = "https://api.weddingsite.example/collect/cancelCollect";
		post(CANCELCOLLECT, params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(final String result) {
				// The reply is parsed into a raw BaseBean2. Any result other than 1 returns
				// silently, leaving collectid and the icon as they were.
				if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
				Log.d(TAG, "onSuccess: result = "+result);
				Toast.makeText(CcPersonalDataActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				// Resetting collectid to -1 makes the next click on the collect icon call
				// btnToCollection.
				collectid=-1;
				collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
			}
			@Override
			public void onFailure() {
				Log.d(TAG, "onFailure: collectid = "+collectid);
				Toast.makeText(CcPersonalDataActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/***
	 * 收藏
	 */
	private void btnToCollection() {
			RequestParams params = new RequestParams();
			params.put("appUserId", user.getId());
			params.put("collectType", "2");
			params.put("collectSource", "");
			// The profile being collected is identified by the intent's userid.
			params.put("collectedId", userid);
			Log.d(TAG, "btnToCollection: userId = "+user.getId()+", userid = "+userid+",collectedId = "+collectid);
			final String CONFIRMCOLLECT = "https://api.weddingsite.example/collect/confirmCollect";
			post(CONFIRMCOLLECT, params, new LoadingResponseHandler(this, true) {
				@Override
				public void onSuccess(final String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int resulttype = jsonObject.getInt("result");
						// If data is missing, a JSONException is thrown and caught below.
						// optJSONObject returns null when collect is absent.
						JSONObject jsonCollect = jsonObject.getJSONObject("data").optJSONObject("collect");
						if(resulttype==1){
							Toast.makeText(CcPersonalDataActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
							// The returned record id becomes collectid, so a later click can
							// cancel exactly this collect record.
							collectid = jsonCollect.getInt("id");
							collectImage.setImageResource(R.drawable.bcshow_info_shoucang);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					// On a network failure nothing changes, so collectid and the icon keep their
					// previous state.
					Toast.makeText(CcPersonalDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			});
	}
}
