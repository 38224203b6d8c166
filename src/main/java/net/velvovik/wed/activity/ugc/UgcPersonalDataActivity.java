/*
 * Shows another user's profile and lets the signed-in user chat with, befriend, unfriend, block or
 * unblock them. initData reads the target id from the intent, hides the action buttons on one's
 * own profile, loads the profile through getUgc and asks RongIM for the blacklist status. getUgc
 * fills the header views and stores appuser, which the chat, add-friend and show actions rely on.
 * The friend and blacklist labels also hold state: onClick compares their text to choose a
 * request, and mHandler rewrites them after a request succeeds.
 */
package net.velvovik.wed.activity.ugc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class UgcPersonalDataActivity extends LanbeliaBaseNetActivity {

    private ImageView backimage;   //顶部的图片
    private MaskImage headimage;    //头像的图片
    private TextView nickname;
    private TextView city;
    private TextView citytext;
    private TextView qianming;
    private TextView addordelfriend;  //添加或者删除好友
    private TextView addordelblacklist;   //加入或者移除黑名单
    private ImageView friends;   //是否是好友, 显示添加或者删除
    private ImageView blacklist;   //是否是黑名单, 显示添加或者删除
    private LinearLayout bottombutton_goutong;
    private LinearLayout bottombutton_friends;
    private LinearLayout bottombutton_blacklist;

    private ImageView genderimage;

    /**
     * Id of the profile being shown, from the intent extra user_id; it is the other party in the
     * profile, delete-friend and blacklist requests.
     */
    private String userid;
    /**
     * Profile returned by getUgc; it stays null until that request succeeds, and the chat and show
     * actions check it first.
     */
    private AppUser appuser;
    private User user;


    /**
     * options caches in memory and on disk; roundOptions adds the rounded displayer and is used
     * only for the head image.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;
    private DisplayImageOptions.Builder builder;

    /**
     * Value of the flagtype extra, 0 when absent; 1 makes the show button just close this screen.
     */
    private int flagtype=0;


    private ScrollView scrollView;

    /**
     * Applies label and icon changes after a request succeeds. Code 1 means added to the
     * blacklist, 2 removed from it, 3 friend request sent, 4 friend deleted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    addordelblacklist.setText("移除黑名单");
                    blacklist.setImageResource(R.drawable.bcshow_delblacklist_bg);
                    break;
                case 2:
                    addordelblacklist.setText("加入黑名单");
                    blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                    break;
                // Only the label changes here, not the icon; because it no longer reads 添加好友, a
                // later tap on the friends button opens the delete dialog.
                case 3:
                    addordelfriend.setText("等待验证");
                    break;
                case 4:
                    friends.setImageResource(R.drawable.bcshow_addperson_bg);
                    addordelfriend.setText("添加好友");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to come before setContentView; both run before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ugc_personaldata_activity);
        super.onCreate(savedInstanceState);

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        // options is built before the displayer is added, so only roundOptions gets the rounded
        // corners, while both keep the same cache settings.
        options = builder.build();
        roundOptions = builder.displayer(new RoundedBitmapDisplayer(200)).build();  //圆角图片效果
    }

    @Override
    public void initView() {
        // User gives the signed-in account; its id hides actions on one's own profile and its
        // token gates every action.
        user=new User(this);

        nickname = (TextView) findViewById(R.id.ugc_nickname);
        city = (TextView) findViewById(R.id.ugc_city);
        citytext = (TextView) findViewById(R.id.ugc_citytext);
        qianming = (TextView) findViewById(R.id.ugc_qianming);
        headimage = (MaskImage) findViewById(R.id.ugc_headima);
        backimage = (ImageView) findViewById(R.id.ugc_topbg);
        genderimage = (ImageView) findViewById(R.id.ugc_genderimage);
        addordelfriend = (TextView) findViewById(R.id.ccdata_add_or_del_friend);
        addordelblacklist = (TextView) findViewById(R.id.ccdata_add_or_del_blacklist);
        friends = (ImageView) findViewById(R.id.ccdata_bottomimage_friends);
        blacklist = (ImageView) findViewById(R.id.ccdata_bottomimage_blacklist);
        bottombutton_goutong = (LinearLayout) findViewById(R.id.ccdata_bottombutton_goutong);
        bottombutton_friends = (LinearLayout) findViewById(R.id.ccdata_bottombutton_friends);
        bottombutton_blacklist = (LinearLayout) findViewById(R.id.ccdata_bottombutton_blacklist);


    }

    @Override
    protected void initData() {
        // Without extras nothing is loaded and userid stays null.
        if (getIntent().getExtras() != null) {
            userid = getIntent().getExtras().getString("user_id");  //从哪里点击过来的
            flagtype=getIntent().getExtras().getInt("flagtype",0);

            // Viewing one's own profile hides the chat, friend and blacklist buttons; a user with
            // a null id keeps all three.
            if(user.getId()!=null){
                if(user.getId().equals(userid)){   //点击的自己
                    bottombutton_goutong.setVisibility(View.GONE);
                    bottombutton_friends.setVisibility(View.GONE);
                    bottombutton_blacklist.setVisibility(View.GONE);
                }
            }
            getUgc(userid);  //登陆就有的userId就不用传了
            // The blacklist status is asked of RongIM only when an instance exists and the
            // reported network type is not -1; otherwise the label falls back to 黑名单.
            if(RongIM.getInstance() !=null && Util.getNetWorkType(UgcPersonalDataActivity.this) != -1) {
                RongIM.getInstance().getBlacklistStatus(userid, new RongIM.GetUserBlacklistCallback() {
                    @Override
                    public void onError(ErrorCode errorCode) {
                        // On error only the text is set and the icon is left as it is.
                        addordelblacklist.setText("黑名单");
                    }

                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        // Not blacklisted shows 加入黑名单, and blacklisted shows 移除黑名单. Any other
                        // status shows 黑名单 with the add icon, which onClick treats as a removal
                        // because only 加入黑名单 selects the add request.
                        if(blacklistStatus==RongIMClient.BlacklistStatus.NOT_EXIT_BLACK_LIST){
                            addordelblacklist.setText("加入黑名单");
                            blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                        }else if(blacklistStatus==RongIMClient.BlacklistStatus.EXIT_BLACK_LIST){
                            addordelblacklist.setText("移除黑名单");
                            blacklist.setImageResource(R.drawable.bcshow_delblacklist_bg);
                        }else{
                            addordelblacklist.setText("黑名单");
                            blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                        }
                    }
                });
            }else{
                addordelblacklist.setText("黑名单");
            }
        }

    }


    private void getUgc(String appUserId) {
        RequestParams params = new RequestParams();
        // appUserId is the signed-in user and userId the profile owner; data.friends in the reply
        // decides the friend label below.
        params.put("appUserId", user.getId());
        params.put("type", "1");
        params.put("userId", appUserId); //别人的id
        post("http://api.weddingapp.example/appUser/personalInfo", params, new LoadingResponseHandler(UgcPersonalDataActivity.this, true) {
            @Override
            public void onSuccess(String succ) {
                Parse p = new Parse();
                BaseBean2<CcInformationBean> bean=new BaseBean2<>();
                bean=p.getCcInfor(succ);  //解析

                // Only result 1 fills the views; any other result shows the server's msg and
                // leaves appuser unset.
                if (bean.getResult() == 1) {
                    CcProperty bib=bean.getData().getCcProperty();

                    appuser = bib.getAppUser();

                    // Each field is applied only when it is non-null, so missing values keep what
                    // the layout shows.
                    if(appuser.getPersonalSign()!=null){
                        qianming.setText(appuser.getPersonalSign());
                    }
                    if(appuser.getCitycn()!=null){
                        city.setText(appuser.getCitycn());
                        citytext.setText(appuser.getCitycn());
                    }

                    if(appuser.getHeadImg()!=null){
                        imageLoader.getInstance().displayImage(appuser.getHeadImg(), headimage, roundOptions);  //显示 头像
                    }
                    if(appuser.getBackImg()!=null){
                        imageLoader.getInstance().displayImage(appuser.getBackImg(), backimage, options);      //显示背景
                    }

                    if(appuser.getNickname()!=null){
                        nickname.setText(appuser.getNickname());
                    }
                    Log.e("appuser", appuser.getGender() + "");
                    if (appuser.getGender() != null) {
                        // Gender 1 shows the girl icon, any other non-null value the boy icon, and
                        // null leaves the icon unchanged.
                        if (appuser.getGender().equals("1")) {
                            genderimage.setImageDrawable(getResources().getDrawable(R.drawable.girl));
                        } else {
                            genderimage.setImageDrawable(getResources().getDrawable(R.drawable.boy));
                        }
                    }

                    // A non-empty partner nickname joins both names with &, so Anna and Ben give
                    // Anna&Ben, and the couple icon replaces the gender icon.
                    if(bib.getLoverNickname()!=null&& !TextUtils.isEmpty(bib.getLoverNickname())){  //伴侣昵称
                        nickname.setText(appuser.getNickname() + "&" + bib.getLoverNickname());
                        genderimage.setImageDrawable(getResources().getDrawable(R.drawable.fuqiimage));
                    }


                    // The label reads 删除好友 only when a token exists and data.friends is non-null;
                    // every other case shows 添加好友.
                    if (user.getToken()!=null) {    //当前用户登陆了
                        if (bean.getData().getFriends() != null) {  //是朋友
                            addordelfriend.setText("删除好友");
                            friends.setImageResource(R.drawable.bcshow_delperson_bg);
                        } else {
                            addordelfriend.setText("添加好友");
                            friends.setImageResource(R.drawable.bcshow_addperson_bg);
                        }
                    } else {
                        addordelfriend.setText("添加好友");
                        friends.setImageResource(R.drawable.bcshow_addperson_bg);
                    }
                }else{
                    ToastAlone.show(UgcPersonalDataActivity.this,bean.getMsg());
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcPersonalDataActivity.this);
            }
        });
    }

    @Override
    protected void setListener() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ugc_back:
                finish();
                break;
            // Chat needs a token, a RongIM instance and a loaded appuser; with a token but no
            // appuser the tap does nothing.
            case R.id.ccdata_bottombutton_goutong:
                if(user.getToken()!=null){
                    if (RongIM.getInstance() != null && appuser != null) {
                        RongIM.getInstance().startPrivateChat(this, appuser.getId(), appuser.getNickname());
                    }
                }else{
                    ToastAlone.show(UgcPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.ccdata_bottombutton_friends:
                if(user.getToken()!=null){
                    // Exactly 添加好友 sends a request; any other text, such as 删除好友 or 等待验证, asks to
                    // confirm a deletion first.
                    if (addordelfriend.getText().equals("添加好友")) {
                        addFriend(userid);
                    } else {
                        // This local builder hides the field of the same name that holds the image
                        // options.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("是否删除好友？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("dianji queding", "确认");
                                // The deletion runs only on confirm; cancel just closes the
                                // dialog.
                                delfriend(userid);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("dianji queding", "取消");
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                }else{
                    ToastAlone.show(UgcPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;

            case R.id.ccdata_bottombutton_blacklist:
                if(user.getToken()!=null){
                    // Add and remove send the same params; only the endpoint differs.
                    RequestParams params = new RequestParams();
                    params.put("appUserId", user.getId());
                    params.put("blackUserid", userid);
                    // Only 加入黑名单 picks the add request; 移除黑名单 and the fallback 黑名单 both pick
                    // removal.
                    if (addordelblacklist.getText().equals("加入黑名单")) {
                        post("http://api.weddingapp.example/rongCloud/addBlack", params, new LoadingResponseHandler(UgcPersonalDataActivity.this, true) {
                            @Override
                            public void onSuccess(String succ) {
                                Log.e("123", succ);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                // The label update goes through mHandler with code 1, which
                                // switches the control to its remove state.
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                // On failure the label is left as is, so the next tap tries the
                                // same request again.
                                Toast.makeText(mContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        post("http://api.weddingapp.example/rongCloud/delBlack", params, new LoadingResponseHandler(UgcPersonalDataActivity.this, true) {
                            @Override
                            public void onSuccess(String succ) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(mContext, "移除黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    ToastAlone.show(UgcPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;

            case R.id.ccdata_bottombutton_show:  //我的秀场
                // When flagtype is 1, the show button closes this screen instead of opening the
                // show page.
                if(flagtype==1){
                    finish();
                }else{
                    if(appuser!=null){
                        // openShow 1 opens UgcActivity with flagtype 3 and the user's id. Any
                        // other value shows a toast, and an unloaded appuser closes the screen.
                        if("1".equals(appuser.getOpenShow())){//已开通秀场
                            Intent intent=new Intent(UgcPersonalDataActivity.this,UgcActivity.class);
                            intent.putExtra("flagtype",3);
                            intent.putExtra("id",appuser.getId());
                            startActivity(intent);
                        }else{
                            ToastAlone.show(UgcPersonalDataActivity.this,R.string.unopenshow);
                        }
                    }else{
                        finish();
                    }
                }

                break;

        }
    }


    /**
     * Removes the friendship with userid; on success it shows a toast and sends code 4, which
     * restores the add icon and label.
     */
    private void delfriend(String userid) {
        RequestParams pa = new RequestParams();
        pa.put("appUserId", user.getId());
        pa.put("friendUserid", userid);
        post("http://api.weddingapp.example/rongCloud/delFriend", pa, new LoadingResponseHandler(UgcPersonalDataActivity.this, true) {
            @Override
            public void onSuccess(String succ) {
                Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_LONG).show();
                Message mmsg = Message.obtain();
                mmsg.what = 4;
                mHandler.sendMessage(mmsg);
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcPersonalDataActivity.this);
            }
        });
    }

    /**
     * Sends the request for the loaded appuser's id, not the id argument, so the profile must have
     * loaded first.
     */
    private void addFriend(String id) {
        RequestParams pa = new RequestParams();
        pa.put("appUserId", user.getId());
        pa.put("friendUserid", appuser.getId());
        post("http://api.weddingapp.example/rongCloud/addFriends", pa, new LoadingResponseHandler(UgcPersonalDataActivity.this, true) {
            @Override
            public void onSuccess(String succ) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(succ);
                    // Both msg and result must be present; a missing key throws JSONException,
                    // which is only printed and leaves the labels unchanged.
                    String resultmsg = jsonObject.getString("msg");
                    String result = jsonObject.getString("result");

                    // The server's msg is shown whatever the result; only result 1 sends code 3,
                    // which changes the label to 等待验证.
                    Toast.makeText(mContext, resultmsg, Toast.LENGTH_LONG).show();
                    if (!"1".equals(result)) return;
                    Message mmsg = Message.obtain();
                    mmsg.what = 3;
                    mHandler.sendMessage(mmsg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcPersonalDataActivity.this);
            }
        });
    }

}
