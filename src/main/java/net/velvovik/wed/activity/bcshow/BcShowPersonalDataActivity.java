/*
 * Shows one user's profile page and lets the signed-in user chat with, friend or unfriend, and
 * blacklist or unblacklist that user. onCreate prepares two image display option sets, initView
 * binds the views, and initData reads the target user id from the intent, hides controls depending
 * on whether the profile is the viewer's own, starts the profile request and asks RongIM for the
 * blacklist status. getPersonalInformation fills the views and sets the friend label, and onClick
 * sends add or remove requests whose callbacks post numbered messages to mHandler, which swaps
 * labels and icons. Two kinds of state are shared. One is appuser, set by the profile load. The
 * other is the exact text of the friend and blacklist labels, which onClick reads to choose
 * between adding and removing.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcInformationBean;
import net.velvovik.wed.bean.BcProperty;
import net.velvovik.wed.bean.JobPropertyItem;
import net.velvovik.wed.bean.JobPropertyValueListItem;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.MaskImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bcshow的个人资料页面
 *
 */
public class BcShowPersonalDataActivity extends LanbeliaBaseNetActivity {
    /**
     * The texts of these two labels act as state: onClick compares them with fixed strings to
     * decide whether a tap adds or removes, so any new label text must be matched there.
     */
    private TextView addordelfriend, addordelblacklist;
    /**
     * Id of the profile being viewed, taken from the "user_id" intent extra and sent as the target
     * in every request.
     */
    private String userid;
    private MaskImage headimage;
    private ImageView backimage;
    private ImageView genderimage,friends,blacklist;
    private TextView nickname,nicknametext;
    private TextView city,citytext;
    private TextView gendertext;
    private TextView job;
    private TextView photonum;
    private TextView bornyear;
    private TextView intimeyear;
    private TextView qianming;
    private TextView language;
    private TextView doorservice;
    private TextView dplaceservice;
    private TextView others;
    /**
     * Stays null until getPersonalInformation succeeds, so chat, show and add-friend actions
     * depend on that load finishing first.
     */
    private AppUser appuser;//bcshow 用户对象
    private LinearLayout bcdata_photonumlayout;
    private User user;
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;//圆角
    private DisplayImageOptions.Builder builder ;
    private String appUserId;
    private LinearLayout bottombutton_goutong, bottombutton_friends, bottombutton_blacklist;
    private LinearLayout joblistdetail;
    /**
     * Read from the "flagtype" extra with default 0; when it is 1 the show button only finishes
     * this activity.
     */
    private int flagtype=0;
    private ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made while the superclass is
        // created finds these views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bcshow_personaldata_activity);
        super.onCreate(savedInstanceState);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));//初始化
        builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        options = builder.build();
        // Reuses the same caching builder with a 200-pixel corner radius, used only for the head
        // image.
        roundOptions = builder.displayer(new RoundedBitmapDisplayer(200)).build();
    }



    @Override
    public void initView() {
        // User wraps the signed-in account; its getId and getToken are read throughout, and a null
        // token is treated as not logged in.
        user=new User(BcShowPersonalDataActivity.this);
        addordelfriend= (TextView) findViewById(R.id.bcdata_add_or_del_friend);
        addordelblacklist= (TextView) findViewById(R.id.bcdata_add_or_del_blacklist);
        headimage = (MaskImage) findViewById(R.id.bcdata_headima);
        backimage = (ImageView) findViewById(R.id.bcdata_topbg);
        genderimage = (ImageView) findViewById(R.id.bcdata_genderimage);
        nickname = (TextView) findViewById(R.id.bcdata_nickname);
        nicknametext = (TextView) findViewById(R.id.bcdata_nicknametext);
        city = (TextView) findViewById(R.id.bcdata_city);
        citytext = (TextView) findViewById(R.id.bcdata_citytext);
        gendertext = (TextView) findViewById(R.id.bcdata_gendertext);
        job = (TextView) findViewById(R.id.bcdata_job);
        photonum = (TextView) findViewById(R.id.bcdata_photonum);
        bornyear = (TextView) findViewById(R.id.bcdata_bonyear);
        intimeyear = (TextView) findViewById(R.id.bcdata_intimeyear);
        qianming = (TextView) findViewById(R.id.bcdata_qianming);
        language = (TextView) findViewById(R.id.bcdata_language);
        doorservice = (TextView) findViewById(R.id.bcdata_doorservice);
        dplaceservice = (TextView) findViewById(R.id.bcdata_dplaceservice);
        others = (TextView) findViewById(R.id.bcdata_others);
        bcdata_photonumlayout= (LinearLayout) findViewById(R.id.bcdata_photonumlayout);
        friends= (ImageView) findViewById(R.id.bcdata_bottomimage_friends);
        blacklist= (ImageView) findViewById(R.id.bcdata_bottomimage_blacklist);
        bottombutton_goutong= (LinearLayout) findViewById(R.id.bcdata_bottombutton_goutong);
        bottombutton_friends= (LinearLayout) findViewById(R.id.bcdata_bottombutton_friends);
        bottombutton_blacklist= (LinearLayout) findViewById(R.id.bcdata_bottombutton_blacklist);
        joblistdetail= (LinearLayout) findViewById(R.id.bcshow_persondata_joblistdetail);

    }

    @Override
    protected void initData() {
        // getExtras is dereferenced here, so the intent must carry extras with a "user_id" string;
        // the null check below comes after this read.
        userid = getIntent().getExtras().getString("user_id");
        flagtype= getIntent().getExtras().getInt("flagtype",0);
        // For someone else's profile the phone row is hidden. For the viewer's own profile the
        // chat, friend and blacklist buttons are hidden instead.
        if(!userid.equals(user.getId())) {
            bcdata_photonumlayout.setVisibility(View.GONE);
        }else{
            bottombutton_goutong.setVisibility(View.GONE);
            bottombutton_friends.setVisibility(View.GONE);
            bottombutton_blacklist.setVisibility(View.GONE);

        }
        if (getIntent().getExtras() != null) {
            getPersonalInformation(userid);
            // The blacklist query runs only when RongIM has an instance and the network type
            // helper does not return -1; otherwise the label falls back to the plain "黑名单".
            if (RongIM.getInstance() != null&&Util.getNetWorkType(BcShowPersonalDataActivity.this) != -1) {
                RongIM.getInstance().getBlacklistStatus(userid, new RongIM.GetUserBlacklistCallback() {

                            @Override
                            public void onError(ErrorCode errorCode) {

                                addordelblacklist.setText("黑名单");

                            }

                            @Override
                            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                                // Sets the label to the exact text onClick tests: "加入黑名单" leads to
                                // the add request, and any other text, including the fallback
                                // "黑名单", leads to the remove request.
                                if (blacklistStatus == RongIMClient.BlacklistStatus.NOT_EXIT_BLACK_LIST) {

                                    addordelblacklist.setText("加入黑名单");
                                    blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                                } else if (blacklistStatus == RongIMClient.BlacklistStatus.EXIT_BLACK_LIST) {

                                    addordelblacklist.setText("移除黑名单");
                                    blacklist.setImageResource(R.drawable.bcshow_delblacklist_bg);
                                } else {
                                    addordelblacklist.setText("黑名单");
                                    blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                                }
                            }
                        }
                );
            } else {
                addordelblacklist.setText("黑名单");
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Each case reads state left by earlier loads, namely the label texts and appuser, so taps
        // made before getPersonalInformation returns may do nothing or take the default branch.
        switch (v.getId()) {
            case R.id.ugc_back:
                finish();
                break;
            case R.id.bcdata_bottombutton_goutong:
                // Chat needs a login token and a loaded appuser; when appuser is still null the
                // tap does nothing and shows no message.
                if(user.getToken()!=null){
                    if(RongIM.getInstance()!=null&&appuser!=null)
                    RongIM.getInstance().startPrivateChat(BcShowPersonalDataActivity.this, appuser.getId(), appuser.getNickname());

                }else{
                    ToastAlone.show(BcShowPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_bottombutton_friends:
                if(user.getToken()!=null){
                    // The branch depends only on the label text: "添加好友" sends a friend request,
                    // while "删除好友" or "等待验证" (set after a request is sent) opens the delete
                    // confirmation.
                    if(addordelfriend.getText().equals("添加好友")) {
                        addFriend(userid);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("是否删除好友？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion runs only after the positive button; both buttons
                                // dismiss the dialog themselves.
                                delfriend(userid);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                }else{
                    ToastAlone.show(BcShowPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_bottombutton_blacklist:
                if(user.getToken()!=null){
                    // appUserId is the signed-in user and blackUserid is the viewed user; the same
                    // params serve both the add and the remove endpoint.
                    RequestParams params=new RequestParams();
                    params.put("appUserId",user.getId());
                    params.put("blackUserid" ,userid);
                    if(addordelblacklist.getText().equals("加入黑名单")) {
                        Log.e("123","加入黑名单");
                        post("http://api.wedapp.example/rongCloud/addBlack", params, new LoadingResponseHandler(this,true) {
                            @Override
                            public void onSuccess(String response) {
                                Log.e("123",response);
                                // The label and icon are not changed here but through mHandler
                                // code 1, so the views are updated only after the server reports
                                // success.
                                Message msg=Message.obtain();
                                msg.what=1;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(mContext, "加入黑名单失败", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }else{
                        post("http://api.wedapp.example/rongCloud/delBlack", params, new LoadingResponseHandler(this,true) {
                            @Override
                            public void onSuccess(String response) {
                                Message msg=Message.obtain();
                                // Code 2 makes mHandler put the label back to "加入黑名单", so the next
                                // tap sends the add request again.
                                msg.what=2;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(mContext, "移除黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    ToastAlone.show(BcShowPersonalDataActivity.this,getResources().getString(R.string.login_unlogin));
                }
                break;
            case R.id.bcdata_bottombutton_show:
                // With flagtype 1 the button just closes this page. Otherwise a logged-in user
                // opens BcshowActivity with flagtype 4 and the viewed user's id, but only when
                // appuser.getOpenShow() is "1"; without a token the page also closes.
                if(flagtype==1){

                         finish();
                }else {
                    if (user.getToken() != null) {
                        // If the profile has not loaded yet, a logged-in tap does nothing.
                        if (appuser != null) {
                            if("1".equals(appuser.getOpenShow())) {
                            Intent intent = new Intent(BcShowPersonalDataActivity.this, BcshowActivity.class);
                            intent.putExtra("flagtype", 4);
                            intent.putExtra("id", appuser.getId());
                                startActivity(intent);
                            }else{
                                ToastAlone.show(BcShowPersonalDataActivity.this,R.string.unopenshow);
                            }
                        }
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; the value sent as userId is the viewed
     * user, while appUserId in the request is the signed-in user.
     */
    public void getPersonalInformation(String appUserId) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        // The request type is always the string "2" here.
        params.put("type", "2");
        params.put("userId", appUserId);
        post("http://api.wedapp.example/appUser/personalInfo", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String response) {
                BaseBean2<BcInformationBean> bean = new BaseBean2<>();
                Parse parse = new Parse();
                bean = parse.getBcInfor(response);
                // Only a result of 1 fills the page; any other result shows the server's msg as a
                // toast and leaves the views unchanged.
                if (bean.getResult() == 1) {
                    BcProperty tbc = bean.getData().getBcProperty();
                    if (tbc != null) {
                        appuser = tbc.getAppUser();
                        if (appuser != null) {

                            if (appuser.getBackImg() != null)
                                imageLoader.displayImage(appuser.getBackImg(), backimage, options);
                            if (appuser.getHeadImg() != null)
                                imageLoader.displayImage(appuser.getHeadImg(), headimage, roundOptions);
                            if (appuser.getGender() != null) {
                                // Gender "1" shows the girl icon and "女"; any other non-null value
                                // shows the boy icon and "男", and a null gender leaves the
                                // defaults from the layout.
                                if (appuser.getGender().equals("1")) {
                                    genderimage.setImageDrawable(getResources().getDrawable(R.drawable.girl));
                                    gendertext.setText("女");
                                } else {
                                    genderimage.setImageDrawable(getResources().getDrawable(R.drawable.boy));
                                    gendertext.setText("男");
                                }
                            }
                            if (appuser.getCitycn() != null) {
                                city.setText(appuser.getCitycn());
                                citytext.setText(appuser.getCitycn());
                            }
                            if (appuser.getNickname() != null) {
                                nickname.setText(appuser.getNickname());
                                nicknametext.setText(appuser.getNickname());
                            }
                            if (appuser.getPersonalSign() != null) {
                                qianming.setText(appuser.getPersonalSign());
                            }
                            if (appuser.getMobile() != null) {
                                // Concatenating with "" turns whatever getMobile returns into its
                                // string form before setting it.
                                photonum.setText("" + appuser.getMobile());
                            }
                        }
                    }

                    if (tbc != null && tbc.getBornYear() != null) {
                        bornyear.setText(tbc.getBornYear());
                    }
                    if (tbc != null && tbc.getWorkYear() != null) {
                        intimeyear.setText(tbc.getWorkYear());

                    }
                    // The job name is shown only when both the job id and the job object are
                    // present.
                    if (tbc != null && tbc.getJobId() != null && tbc.getJob() != null) {
                        job.setText(tbc.getJob().getJobName());
                    }

                    if(tbc != null && tbc.getJob()!=null &&tbc.getJob().getJobPropertyList()!=null) {

                        // The container is cleared first so that loading again replaces the rows
                        // instead of appending duplicates.
                        joblistdetail.removeAllViews();
                        List<JobPropertyItem> jobPropertyList = tbc.getJob().getJobPropertyList();
                        for(int i=0;i<jobPropertyList.size();i++){
                            String names="";
                            // Each property gets one inflated item_job_select row with its
                            // selection image hidden: the property name on the left and its values
                            // on the right.
                            View view= LayoutInflater.from(BcShowPersonalDataActivity.this).inflate(R.layout.item_job_select,null,false);
                            TextView txtJobProperty= (TextView) view.findViewById(R.id.item_job_select_name);
                            ImageView imageJobProperty= (ImageView) view.findViewById(R.id.item_job_select_image);
                            imageJobProperty.setVisibility(View.GONE);
                            TextView txtJobPropertyNeirong= (TextView) view.findViewById(R.id.item_job_select_service);
                            txtJobProperty.setText(""+jobPropertyList.get(i).getJobProperty());
                            List<JobPropertyValueListItem> jobPropertyValueList= jobPropertyList.get(i).getJobPropertyValueList();
                            // Values are joined with a trailing space, e.g. values "A" and "B"
                            // give "A B "; an empty value list gives an empty string, while a null
                            // list would throw here.
                            for(int j=0;j<jobPropertyValueList.size();j++){
                                names+=jobPropertyValueList.get(j).getJobPropertyValue()+" ";
                            }
                            txtJobPropertyNeirong.setText(names);
                            joblistdetail.addView(view);
                        }
                    }

                    if (bean.getData().getServiceLanguage() != null) {

                        String serviceLanguage = bean.getData().getServiceLanguage();
                        // Languages arrive separated by "$$"; "zh$$en" becomes "zh en".
                        String languageText = serviceLanguage.replace("$$", " ");

                        language.setText(languageText);
                    }
                    if (tbc != null && tbc.getOther() != null) {
                        others.setText(tbc.getOther());
                    }
                    if (tbc != null && tbc.getServiceDoor() != null) {
                        // Door service and remote service follow the same rule: "1" shows "提供",
                        // any other non-null value shows "不提供", and null leaves the view
                        // untouched.
                        if (tbc.getServiceDoor().equals("1")) {
                            doorservice.setText("提供");
                        } else {
                            doorservice.setText("不提供");
                        }
                    }
                    if (tbc != null && tbc.getServiceRemote() != null) {
                        if (tbc.getServiceRemote().equals("1")) {
                            dplaceservice.setText("提供");
                        } else {
                            dplaceservice.setText("不提供");
                        }
                    }

                    // Sets the friend label that onClick reads next: "删除好友" only for a logged-in
                    // viewer whose response has a non-null friends entry, otherwise "添加好友" with
                    // the add icon.
                    if(user.getToken()!=null) {

                        if (bean.getData().getFriends() != null){
                            addordelfriend.setText("删除好友");
                            friends.setImageResource(R.drawable.bcshow_delperson_bg);
                        }else {
                            addordelfriend.setText("添加好友");
                            friends.setImageResource(R.drawable.bcshow_addperson_bg);
                        }
                    }else{
                        addordelfriend.setText("添加好友");
                        friends.setImageResource(R.drawable.bcshow_addperson_bg);
                    }

                } else {
                    ToastAlone.show(BcShowPersonalDataActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure() {
                // A network failure only shows the no-network toast; the views keep their layout
                // defaults.
                ToastAlone.noNet(BcShowPersonalDataActivity.this);
            }
        });
    }






    private void delfriend(String userid){
        RequestParams params=new RequestParams();
        params.put("appUserId",user.getId());
        params.put("friendUserid",userid);
        // The body of the response is not inspected; any success callback shows the success toast
        // and sends code 4.
        post("http://api.wedapp.example/rongCloud/delFriend", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String response) {

                Toast.makeText(mContext,"删除好友成功",Toast.LENGTH_LONG).show();
                Message mmsg=Message.obtain();
                mmsg.what=4;
                // Code 4 makes mHandler reset the friend label to "添加好友" and the add icon, so the
                // next tap sends a friend request.
                mHandler.sendMessage(mmsg);

            }

            @Override
            public void onFailure() {

                ToastAlone.noNet(BcShowPersonalDataActivity.this);
            }
        });

    }

    private void addFriend(String id) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        // The friend id sent comes from appuser, not from the id parameter, so the profile must
        // have loaded before this runs.
        params.put("friendUserid", appuser.getId());
        post("http://api.wedapp.example/rongCloud/addFriends", params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // msg is read before result is checked; if either key is missing getString
                    // throws JSONException, which is only printed.
                    String msg = jsonObject.getString("msg");
                    // A result other than "1" returns silently, with no toast and no label change.
                    if (!jsonObject.getString("result").equals("1")) return;
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    Message mmsg = Message.obtain();
                    // Code 3 makes mHandler show "等待验证" to mark the request as sent; the friend
                    // icon is left as it was.
                    mmsg.what = 3;
                    mHandler.sendMessage(mmsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BcShowPersonalDataActivity.this);
            }
        });
    }

    /**
     * Created when the activity is constructed, so the no-argument Handler is bound to the main
     * thread's looper. The numbered codes let network callbacks request label and icon changes
     * here: 1 and 2 for blacklist add and remove, 3 and 4 for friend add and delete.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 1 to 4 are ignored.
            switch (msg.what) {
                case 1: //加入黑名单
                    addordelblacklist.setText("移除黑名单");
                    blacklist.setImageResource(R.drawable.bcshow_delblacklist_bg);
                    break;
                case 2:  //移除黑名单
                    addordelblacklist.setText("加入黑名单");
                    blacklist.setImageResource(R.drawable.bcshow_addblacklist_bg);
                    break;
                case 3://添加好友
                    addordelfriend.setText("等待验证");
                    break;
                case 4://删除好友
                    friends.setImageResource(R.drawable.bcshow_addperson_bg);
                    addordelfriend.setText("添加好友");
            }
        }
    };
}
