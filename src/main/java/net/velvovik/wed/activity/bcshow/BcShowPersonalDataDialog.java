/*
 * Shows another user's profile in a full-screen activity and lets the viewer chat with them, add
 * or remove them as a contact, blacklist them, or collect their profile. initData reads the
 * launching intent's extras, requests the profile details from the server and asks the IM client
 * for the blacklist status, and the replies fill the views. Taps reach onClick, which posts
 * further requests whose callbacks update labels either directly or through mHandler's message
 * codes. The friend and blacklist label texts double as state, because onClick compares them to
 * choose which request to send, so every place that sets them must use the same strings. collectid
 * plays the same role for the collect button, choosing between cancelling and creating a
 * collection.
 */
package net.velvovik.wed.activity.bcshow;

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
import android.view.Window;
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
import net.velvovik.wed.bean.BcInformationBean;
import net.velvovik.wed.bean.BcProperty;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.MaskImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 *
 */
public class BcShowPersonalDataDialog extends LanbeliaBaseNetActivity {

    private View linearUser;
    private MaskImage headimage;
    private ImageView backimage, genderimage, collectImage;
    private TextView addordelfriend, addordelblacklist;
    private TextView job, point, nickname, city, qianming;
    private LinearLayout bottombutton_goutong, bottombutton_friends, bottombutton_blacklist;
    private String userid;
    private User user;
    private AppUser appuser;
    private String id;
    // 收藏id，小于等于0说明没有收藏过
    private int collectid;
    private int mImageHeight;
    private DisplayImageOptions.Builder builder;
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bcshow_personaldata_dialog);
        super.onCreate(savedInstanceState);
        // Forces the window to fill the screen whatever size its theme would otherwise give it.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Both option sets come from this one mutable builder, so order matters: options is built
        // first with the default displayer, and only after that is the rounded displayer added for
        // roundOptions. Both keep memory and disk caching.
        builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        options = builder.build();
        // Used for the head image. The 200 is the corner radius in pixels passed to the displayer.
        roundOptions = builder.displayer(new RoundedBitmapDisplayer(200)).build();
    }

    @Override
    public void initView() {
        // Side length of the square profile area: the screen width minus the dimension on each
        // side, e.g. 1080 - 2 * 60 = 960 pixels.
        mImageHeight = screenWidth - getResources().getDimensionPixelSize(R.dimen.setup_image_height_width) * 2;
        // Holds the viewer's own id and token, which the requests and login checks below rely on.
        user = new User(this);
        addordelfriend = (TextView) findViewById(R.id.bcdata_add_or_del_friend);
        addordelblacklist = (TextView) findViewById(R.id.bcdata_add_or_del_blacklist);
        linearUser = findViewById(R.id.bcdata_linear_user);
        headimage = (MaskImage) findViewById(R.id.bcdata_headima);
        backimage = (ImageView) findViewById(R.id.bcdata_topbg);
        genderimage = (ImageView) findViewById(R.id.bcdata_genderimage);
        collectImage = (ImageView) findViewById(R.id.bcdata_collect);
        job = (TextView) findViewById(R.id.bcdata_job);
        point = (TextView) findViewById(R.id.bcdata_point);
        nickname = (TextView) findViewById(R.id.bcdata_nickname);
        city = (TextView) findViewById(R.id.bcdata_city);
        qianming = (TextView) findViewById(R.id.bcdata_qianming);
        bottombutton_goutong = (LinearLayout) findViewById(R.id.bcdata_bottombutton_goutong);
        bottombutton_friends = (LinearLayout) findViewById(R.id.bcdata_bottombutton_friends);
        bottombutton_blacklist = (LinearLayout) findViewById(R.id.bcdata_bottombutton_blacklist);

        // The same side is used for width and height, so the user block and the background image
        // are both mImageHeight squares. Each view gets its own LayoutParams object.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(mImageHeight, mImageHeight);
        linearUser.setLayoutParams(params);
        android.widget.FrameLayout.LayoutParams params1 = new android.widget.FrameLayout.LayoutParams(mImageHeight, mImageHeight);
        backimage.setLayoutParams(params1);
    }

    @Override
    protected void initData() {
        // Without extras nothing is loaded, and the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
            userid = getIntent().getExtras().getString("user_id");
            // Defaults to -1 when missing. Any value of 0 or less counts as not collected, and the
            // profile reply later replaces this value.
            collectid = getIntent().getExtras().getInt("collect_id", -1);
            //如果用户查看自己的个人资料  屏蔽对应的按钮
            if (userid.equals(user.getId())){
                bottombutton_goutong.setVisibility(View.GONE);
                bottombutton_friends.setVisibility(View.GONE);
                bottombutton_blacklist.setVisibility(View.GONE);
            }
            if (collectid <= 0) {
                collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
            } else {
                collectImage.setImageResource(R.drawable.bcshow_info_shoucang);
            }
            getPersonalInformation(userid);
            // The blacklist query is skipped when there is no IM client instance or when
            // getNetWorkType returns -1; the neutral label is shown instead.
            if(RongIM.getInstance()!=null && Util.getNetWorkType(this)!=-1) {
                RongIM.getInstance().getBlacklistStatus(userid, new RongIM.GetUserBlacklistCallback() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        // The add label set here is the exact text onClick compares against. Any
                        // other label, including the neutral one set on error or an unknown
                        // status, sends the remove request when tapped.
                        if (blacklistStatus == RongIMClient.BlacklistStatus.NOT_EXIT_BLACK_LIST) {
                            addordelblacklist.setText("加入黑名单");
                        } else if (blacklistStatus == RongIMClient.BlacklistStatus.EXIT_BLACK_LIST) {
                            addordelblacklist.setText("移除黑名单");
                        }else {
                            addordelblacklist.setText("黑名单");
                        }
                    }

                    @Override
                    public void onError(RongIM.GetUserBlacklistCallback.ErrorCode errorCode) {
                        addordelblacklist.setText("黑名单");
                    }
                });
            }else {
                addordelblacklist.setText("黑名单");
            }
        }
    }

    /**
     * Posts the viewer's id, type "2" and the target user's id. If the parsed reply has result 1,
     * the views are filled from it; otherwise the server's msg is toasted. A network failure shows
     * the no-network toast.
     */
    public void getPersonalInformation(String appUserId) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("type", "2");
        params.put("userId", appUserId);
        String url = "http://api.weddingshow.example/appUser/personalInfo";
        post(url, params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                Parse p = new Parse();
                BaseBean2<BcInformationBean> bean = p.getBcInfor(result);
                if (bean.getResult() == 1) {
                    // The profile block may be absent. In that case only the contact label below
                    // is updated, and the images, texts and collect state stay as they were.
                    BcProperty bib = bean.getData().getBcProperty();
                    if (bib != null) {
                        appuser = bib.getAppUser();
                        if (null != appuser) {
                            // Each field is applied only when it is non-null, so missing fields
                            // leave the layout defaults in place.
                            if (appuser.getBackImg() != null)
                                imageLoader.displayImage(appuser.getBackImg(), backimage, options);
                            if (appuser.getHeadImg() != null)
                                imageLoader.displayImage(appuser.getHeadImg(), headimage, roundOptions);
                            if (appuser.getGender() != null){
                                // Gender "1" shows the girl icon; any other non-null value shows
                                // the boy icon.
                                if (appuser.getGender().equals("1")) {
                                    genderimage.setImageDrawable(getResources().getDrawable(R.drawable.girl));
                                } else {
                                    genderimage.setImageDrawable(getResources().getDrawable(R.drawable.boy));
                                }
                            }
                            if (appuser.getCitycn() != null) city.setText(appuser.getCitycn());
                            if (appuser.getNickname() != null) nickname.setText(appuser.getNickname());
                            if (appuser.getPersonalSign() != null) qianming.setText(appuser.getPersonalSign());
                        }
                        // The separator point is shown only when a job name exists, and the job
                        // text is cleared otherwise.
                        if (bib.getJob()!=null&&bib.getJob().getJobName()!=null){
                            job.setText(bib.getJob().getJobName());
                            point.setVisibility(View.VISIBLE);
                        }else {
                            job.setText("");
                            point.setVisibility(View.GONE);
                        }

                        // Replaces the intent's collect id with the server's value. For example,
                        // "57" gives 57 and the filled icon, while null, empty or "0" gives the
                        // empty icon. A later tap on collect then cancels or creates a collection
                        // based on this value.
                        collectid = !TextUtils.isEmpty(bib.getCollected()) ? Integer.parseInt(bib.getCollected()) : -1;
                        if (collectid <= 0) {
                            collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
                        } else {
                        	collectImage.setImageResource(R.drawable.bcshow_info_shoucang);
                        }
                    }

                    // Without a token the label is always the add label. With a token, no friends
                    // record also gives the add label, status "1" gives the delete label, and any
                    // other status gives the pending label.
                    if (user.getToken() != null) {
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
                }else {
                    ToastAlone.show(BcShowPersonalDataDialog.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BcShowPersonalDataDialog.this);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * building the activity. Codes: 1 blacklisted, 2 removed from the blacklist, 3 contact request
     * pending, 4 contact removed. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
            }
        }
    };

    /**
     * Any reply that reaches onSuccess counts as success, whatever it contains. It shows the
     * success toast and, through code 4, resets the label to the add label so the next tap sends
     * an add request.
     */
    private void delfriend(String userid) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("friendUserid", userid);
        String url = "http://api.weddingshow.example/rongCloud/delFriend";
        post(url, params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(BcShowPersonalDataDialog.this.mContext, "删除联系人成功", Toast.LENGTH_LONG).show();
                Message mmsg = Message.obtain();
                mmsg.what = 4;
                mHandler.sendMessage(mmsg);
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BcShowPersonalDataDialog.this);
            }
        });
    }

	/**
	 * The friend id sent comes from the loaded profile, not from the argument. If the profile
	 * request has not yet returned an app user, nothing is sent.
	 */
	private void addFriend(String id) {
        if (appuser == null) return;
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("friendUserid", appuser.getId());
        String url = "http://api.weddingshow.example/rongCloud/addFriends";
        post(url, params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(BcShowPersonalDataDialog.this.mContext, msg, Toast.LENGTH_LONG).show();
                    // The server's msg is toasted in every case, but only result "1" switches the
                    // label to pending. A malformed reply only prints its stack trace.
                    if (jsonObject.getString("result").equals("1")) {
                        Message mmsg = Message.obtain();
                        mmsg.what = 3;
                        mHandler.sendMessage(mmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BcShowPersonalDataDialog.this);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Dispatches on the tapped view's id. The blacklist, chat and contact branches need a token
     * and otherwise show the not-logged-in toast. The collect branch checks the user id instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bcdata_close:
                finish();
                break;
            case R.id.bcdata_bottombutton_blacklist:
                if (user.getToken() != null) {
                    RequestParams params = new RequestParams();
                    params.put("appUserId", user.getId());
                    params.put("blackUserid", userid);
                    // The current label text decides the request: the add label posts addBlack,
                    // and any other text posts delBlack. On success, codes 1 or 2 swap the label.
                    if (addordelblacklist.getText().equals("加入黑名单")) {
                        Log.e("123", "加入黑名单");
                        String url = "http://api.weddingshow.example/rongCloud/addBlack";
                        post(url, params, new LoadingResponseHandler(this,true) {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("123", result);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(BcShowPersonalDataDialog.this.mContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        String url1 = "http://api.weddingshow.example/rongCloud/delBlack";
                        post(url1, params, new LoadingResponseHandler(this,true) {
                            @Override
                            public void onSuccess(String result) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(BcShowPersonalDataDialog.this.mContext, "移除黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    ToastAlone.show(this, getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_bottombutton_goutong:
                if (user.getToken() != null) {
                    // Chat opens only when the IM client exists and the profile has loaded;
                    // otherwise the tap does nothing.
                    if (RongIM.getInstance() != null && appuser != null) {
                        RongIM.getInstance().startPrivateChat(this, appuser.getId(), appuser.getNickname());
                    }
                } else {
                    ToastAlone.show(this, getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_bottombutton_friends:
                if (user.getToken() != null) {
                    // Only the add label sends a request straight away. Both the delete and
                    // pending labels open a confirmation dialog, and confirming calls delfriend.
                    if (addordelfriend.getText().equals("添加联系人")) {
                        addFriend(userid);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("是否删除联系人？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delfriend(userid);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    ToastAlone.show(this, getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_collect:
                // An empty user id opens the login screen instead of sending a request.
                if (TextUtils.isEmpty(user.getId())) {
                    Intent login_intent = new Intent(this, LoginActivity.class);
                    startActivity(login_intent);
                    Toast.makeText(this, "您还没登录，登录之后才可以收藏!", Toast.LENGTH_SHORT).show();
                } else {
                    // A positive collectid means a collection record exists, so the tap cancels
                    // it.
                    if (collectid > 0) {
                        btnToCancelCollection();
                    } else {
                        btnToCollection();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the stored collection id. On result 1, collectid is reset to -1 and the empty
     * icon is shown, so the next tap creates a new collection. Other results leave the state
     * unchanged and show no message.
     */
    private void btnToCancelCollection() {
        RequestParams rp = new RequestParams();
        rp.put("id", collectid);

        post("http://api.weddingshow.example/collect/cancelCollect", rp, new LoadingResponseHandler(this,true) {

            @Override
            public void onSuccess(String result) {
                // Gson parses the reply into the raw BaseBean2 type, and only its result field is
                // read.
                if (new Gson().fromJson(result, BaseBean2.class).getResult() != 1) return;
                Toast.makeText(BcShowPersonalDataDialog.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                collectid = -1;
                collectImage.setImageResource(R.drawable.bcshow_info_unshoucang);
            }

            @Override
            public void onFailure() {
                Toast.makeText(BcShowPersonalDataDialog.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the viewer's id, collect type "1", an empty source and the intent's "id" extra, which
     * is separate from the user_id extra, as the collected item.
     */
    private void btnToCollection() {

        RequestParams rp = new RequestParams();
        rp.put("appUserId", user.getId());
        rp.put("collectType", "1");
        rp.put("collectSource", "");
        rp.put("collectedId", id);

        post("http://api.weddingshow.example/collect/confirmCollect", rp, new LoadingResponseHandler(this,true) {

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int resulttype = jsonObject.getInt("result");
                    // optJSONObject returns null when the collect object is missing. It is read
                    // only when the result is 1, and the returned id is stored so the next tap
                    // cancels this record.
                    JSONObject jsonCollect = jsonObject.getJSONObject("data").optJSONObject("collect");
                    if (resulttype == 1) {
                        Toast.makeText(BcShowPersonalDataDialog.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        collectid = jsonCollect.getInt("id");
                        collectImage.setImageResource(R.drawable.bcshow_info_shoucang);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(BcShowPersonalDataDialog.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
