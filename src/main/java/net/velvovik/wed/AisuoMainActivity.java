package net.velvovik.wed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcShowEditorActivity;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.activity.ccshow.CcShowMyStoryEditorActivity;
import net.velvovik.wed.activity.loginandregister.RenzhengInfoActivity;
import net.velvovik.wed.activity.mine.MineAccountActivity;
import net.velvovik.wed.activity.mine.MineBcinformationActivity;
import net.velvovik.wed.activity.mine.MineCcinformationActivity;
import net.velvovik.wed.activity.mine.MineCollectionBccActivity;
import net.velvovik.wed.activity.mine.MineCollectionPicActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.mine.MineSetUpActivity;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.bean.FriendListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.communicate.CommunicateFragment;
import net.velvovik.wed.fragment.communicate.FriendsFragment;
import net.velvovik.wed.fragment.homepage.HomepageFragment;
import net.velvovik.wed.fragment.mine.MineFragment;
import net.velvovik.wed.fragment.mine.MineLoginFragment;
import net.velvovik.wed.fragment.search.SearchFragment;
import net.velvovik.wed.network.LoadingResponseHandler;

/**
 * 主页面
 */
public class AisuoMainActivity extends LanbeliaBaseNetActivity implements HomepageFragment.MyListener, FriendsFragment.MyListener1 {

    /******************* 融云 ********************/
    public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
    private User user;
    AppUser ronguser;
    private MApplication application;
    private HomepageFragment homepageFragment;
    private SearchFragment searchFragment;
    private CommunicateFragment communicateFragment;
    private MineFragment mineFragment;
    private MineLoginFragment mineLoginFragment;
    private FragmentManager mFragmentManager;
    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    /*******************新消息总数************************/
    private TextView newmessage_count;
    private View newmessage_count2;
    /**
     * Holds the latest unread total. It is reset in onResume and may be -1 after a broadcast
     * without an extra.
     */
    private int numbermessage = 0;
    /*************底部菜单**************************/
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    private View back_radio;
    public MyLocationListener mMyLocationListener;
    /**
     * True only during the 2000 ms after a first back press.
     */
    private Boolean flag = false;
    private LocationClient mLocationClient;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    private double lat = 0.0;
    private double lon = 0.0;
    // 只处理第一次定位结果
    private boolean islocation = true;
    private static final String TAG = "Aisuo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        super.onCreate(savedInstanceState);
        RongCold();
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.openActivityDurationTrack(false);
        UmengUpdateAgent.update(this);
        // The LocationClient belongs to the application. Only the listener and options are set
        // here, and start() must follow registration so the first fix reaches MyLocationListener.
        mLocationClient = ((MApplication) getApplication()).mLocationClient;
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
        mLocationClient.start();
        Resources res = getResources();
        mSelectedTextColor = res.getColor(R.color.cc_head_text_sel);
        mUnselectedTextColor = res.getColor(R.color.cc_head_text_nor);
    }

    @Override
    protected void initView() {
        application = (MApplication) getApplication();
        user = new User(this);
        back_radio = findViewById(R.id.back_radio);
        back_radio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_main);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
        updateRadioTextColor(mCurrentSelectedIndex);
        newmessage_count = (TextView) findViewById(R.id.newmessage_count);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DMEO_RECEIVE_MESSAGE);
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver();
        }
        // Paired with unregisterReceiver in onDestroy. The null check there covers a destroy that
        // happens before initView ran.
        registerReceiver(mBroadcastReciver, intentFilter);

    }
    /*******************************************************************/


    @Override
    protected void onDestroy() {
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
        }
        super.onDestroy();

    }

    @Override
    protected void initData() {
        mFragmentManager = getSupportFragmentManager();
        radioButton1.setChecked(true);
        onTabSelected(1);
    }

    /*************************************************/
    public void onTabSelected(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏所有Fragment,然后定向显示你需要显示的Fragment即可。
        // (这个时候也可能是还没有创建Fragment而是应该创建它)
        hideFragments(transaction);

        // 创建或显示Fragment
        switch (index) {
            case 1:
                if (homepageFragment == null) {
                    homepageFragment = new HomepageFragment();
                    transaction.add(R.id.frameLayout1, homepageFragment);
                } else {
                    transaction.show(homepageFragment);
                }
                break;

            case 2:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.frameLayout1, searchFragment);
                } else {
                    transaction.show(searchFragment);
                }
                break;

            case 3:
                if (communicateFragment == null) {
                    communicateFragment = new CommunicateFragment();
                    transaction.add(R.id.frameLayout1, communicateFragment);
                } else {
                    transaction.show(communicateFragment);
                }
                break;

            // Unlike the other tabs, the mine fragment is removed and rebuilt on every selection,
            // so it always reads the current user state.
            case 4:
                // 每次都重新创建
                if (mineFragment != null) {
                    transaction.remove(mineFragment);
                }
                mineFragment = new MineFragment();
                transaction.add(R.id.frameLayout1, mineFragment);
                break;
            case 5:
                if (mineLoginFragment == null) {
                    mineLoginFragment = new MineLoginFragment();
                    transaction.add(R.id.frameLayout1, mineLoginFragment);
                } else {
                    transaction.show(mineLoginFragment);
                }
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from
        // onResume or a callback, without an IllegalStateException. The fragment change may then
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (homepageFragment != null) {
            transaction.hide(homepageFragment);
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        if (communicateFragment != null) {
            transaction.hide(communicateFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (mineLoginFragment != null) {
            transaction.hide(mineLoginFragment);
        }
    }

    @Override
    protected void onResume() {

        MobclickAgent.onResume(this);
        // The count is reset before recounting, so a failing getTotalUnreadCount shows no badge
        // instead of a stale number.
        numbermessage = 0;
        getMessageNumber();
        // When returning to tab 4, the user is reloaded and the screen is rebuilt. With a token,
        // the mine fragment is rebuilt. Without one, the login fragment is shown.
        if (radioButton4.isChecked()) {
            user = new User(this);
            Log.e("user.getLoginType()", "" + user.getLoginType());
            if (!user.getLoginType()) {
                if (user.getToken() != null) {
                    onTabSelected(4);
                } else {
                    // Dropping the reference makes the next tab 3 selection create a new
                    // CommunicateFragment instead of showing the old one.
                    communicateFragment = null;
                    onTabSelected(5);
                }

            }
        }
        // This recolours the tabs with colours resolved in onCreate. mCurrentSelectedIndex keeps
        // the last tab index even when fragment 5 is shown.
        updateRadioTextColor(mCurrentSelectedIndex);
        super.onResume();
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是百度经纬度,默认值gcj02
        int span = 1000;
        try {
            span = Integer.valueOf(1000);
        } catch (Exception e) {
        }
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }


    /**
     * Called after login. It rebuilds whichever of tabs 4 or 3 is checked, so it now shows the
     * logged-in content instead of the login fragment.
     */
    public void havaLogin() {
        if (radioButton4.isChecked()) {
            onTabSelected(4);

        } else if (radioButton3.isChecked()) {
            onTabSelected(3);
        }

    }

    /**
     * After logout only the login fragment is shown. The checked radio button is left as it was.
     */
    public void havaExit() {
        onTabSelected(5);

    }

    public void sendLatitudeAndlongitude(String lat, String lon) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("lon", lon);
        params.put("lat", lat);

        // A failure shows the no-network toast. A success reply is not read.
        post("http://api.service.example/userPosition/save", params, new LoadingResponseHandler(this, false) {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(AisuoMainActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // A second back press within 2000 ms of the first exits. The TimerTask resets flag on the
        // timer's own thread, not the UI thread.
        if (flag) {
            super.onBackPressed();
            this.finish();
            flag = false;
        } else {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            flag = true;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    flag = false;
                }
            };
            timer.schedule(task, 2000);
        }

    }
    /************************************************************/
    private int mSelectedTextColor;
    private int mUnselectedTextColor;
    /**
     * 当前选中的索引位置
     */
    private int mCurrentSelectedIndex = 1;

    /** Colours the selected tab's text, and the others' with the unselected colour. */
    private void updateRadioTextColor(int index) {
        RadioButton[] buttons = {radioButton1, radioButton2, radioButton3, radioButton4};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(i + 1 == index ? mSelectedTextColor : mUnselectedTextColor);
        }
    }

    @Override
    protected void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 根据选中按钮的资源 id 确定索引
                mCurrentSelectedIndex = checkedId == R.id.radioButton2 ? 2 : checkedId == R.id.radioButton3 ? 3 : checkedId == R.id.radioButton4 ? 4 : 1;
                updateRadioTextColor(mCurrentSelectedIndex);
                switch (checkedId) {
                    case R.id.radioButton1:
                        onTabSelected(1);
                        break;
                    case R.id.radioButton2:
                        onTabSelected(2);
                        break;
                    case R.id.radioButton3:
                        // Tabs 3 and 4 need a token. Without one, the login fragment (5) is shown
                        // instead while the radio button stays checked.
                        if (user.getToken() != null) {
                            onTabSelected(3);
                        } else {
                            onTabSelected(5);
                        }

                        break;
                    case R.id.radioButton4:
                        if (user.getToken() != null) {
                            onTabSelected(4);
                        } else {
                            onTabSelected(5);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void getTextColor() {
        if (radioButton1.isChecked()) {
            radioButton1.setTextColor(getResources().getColor(R.color.sucaihong));
        } else {
            radioButton2.setTextColor(getResources().getColor(R.color.black));
            radioButton3.setTextColor(getResources().getColor(R.color.black));
            radioButton4.setTextColor(getResources().getColor(R.color.black));
        }
        if (radioButton2.isChecked()) {
            radioButton2.setTextColor(getResources().getColor(R.color.sucaihong));
        } else {
            radioButton1.setTextColor(getResources().getColor(R.color.black));
            radioButton3.setTextColor(getResources().getColor(R.color.black));
            radioButton4.setTextColor(getResources().getColor(R.color.black));
        }
        if (radioButton3.isChecked()) {
            radioButton3.setTextColor(getResources().getColor(R.color.sucaihong));
        } else {
            radioButton2.setTextColor(getResources().getColor(R.color.black));
            radioButton1.setTextColor(getResources().getColor(R.color.black));
            radioButton4.setTextColor(getResources().getColor(R.color.black));
        }
        if (radioButton4.isChecked()) {
            radioButton4.setTextColor(getResources().getColor(R.color.sucaihong));
        } else {
            radioButton2.setTextColor(getResources().getColor(R.color.black));
            radioButton3.setTextColor(getResources().getColor(R.color.black));
            radioButton1.setTextColor(getResources().getColor(R.color.black));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_headimage:
                // A type of "2" opens the Bc screens and any other type opens the Cc ones.
                // getType() must not be null.
                if (user.getType().equals("2")) {
                    Intent intent = new Intent(this, BcshowActivity.class);
                    intent.putExtra("flagtype", 6);
                    intent.putExtra("id", user.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CcShowActivity.class);
                    intent.putExtra("flagtype", 6);
                    intent.putExtra("id", user.getId());
                    startActivity(intent);
                }
                break;
            case R.id.mine_collection_cc:
                Intent cc = new Intent(this, MineCollectionBccActivity.class);
                cc.putExtra("flag_type", 2);
                startActivity(cc);
                break;
            case R.id.mine_collection_shop:
                Intent shop = new Intent(this, MineCollectionBccActivity.class);
                shop.putExtra("flag_type", 1);
                startActivity(shop);
                break;
            case R.id.mine_collection_pic:
                Intent pic = new Intent(this, MineCollectionPicActivity.class);
                pic.putExtra("flagtype", 3);
                startActivity(pic);
                break;
            case R.id.mine_orderlist:
                Intent view_order = new Intent(this, MineOrderListActivity.class);
                view_order.putExtra("flagtype", "0");
                startActivity(view_order);
                break;
            case R.id.mine_account://账户中心
                Intent account = new Intent(this, MineAccountActivity.class);
                startActivity(account);
                break;
            case R.id.mine_personaldata:
                if (user.getType().equals("2")) {
                    //店铺信息
                    Intent bcspace = new Intent(this, BcShowEditorActivity.class);
                    bcspace.putExtra("flagtype", 6);//进入个人信息
                    bcspace.putExtra("id", user.getId());
                    startActivity(bcspace);


                } else {
                    Intent ccstory = new Intent(this, CcShowMyStoryEditorActivity.class);
                    Bundle bl = new Bundle();
                    // The id is put as a Serializable in a Bundle here, while the other branches
                    // use putExtra. The receiving screen must read it the matching way.
                    bl.putSerializable("id", user.getId());
                    ccstory.putExtras(bl);
                    startActivity(ccstory);
                }

                break;
            case R.id.certification_information:
                Intent certification = new Intent(this, RenzhengInfoActivity.class);
                certification.putExtra("flagtype", 1);//进入认证信息选择
                startActivity(certification);
                break;
            case R.id.mine_pinformation:
                // This check tests for "1" instead of "2", so every type other than "1" opens the
                // Bc information screen. Both screens start with request code 0.
                if (user.getType().equals("1")) {
                    Intent yinxiang = new Intent(this, MineCcinformationActivity.class);
                    startActivityForResult(yinxiang, 0);
                } else {
                    Intent meirong = new Intent(this, MineBcinformationActivity.class);
                    startActivityForResult(meirong, 0);
                }
                break;
            case R.id.mine_setup:
                Intent setup = new Intent(this, MineSetUpActivity.class);
                startActivity(setup);
                break;
            default:
                break;
        }

    }

    @Override
    public void showMessage(int index) {

    }


    private void translateIn(View view) {
        // 下-》上
        TranslateAnimation mHiddenAction = new TranslateAnimation(

                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(200);
        mHiddenAction.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(mHiddenAction);

    }

    private void translateOut(View view) {
        // 上-》下
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

        mHiddenAction.setDuration(200);
        mHiddenAction.setInterpolator(new LinearInterpolator());
        view.startAnimation(mHiddenAction);

    }
    /************************************************************/
    //获取用户信息

    public void RongCold() {
        //融云发送消息获取的user信息


        RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
                    @Override
                    public RongIMClient.UserInfo getUserInfo(String id) {
                        // Each lookup runs a blocking network request on a new thread. Null is
                        // returned when the request fails.
                        return getUserInfoFromLocalCache(id);
                    }
                }
                , false //是否开启用户信息缓存


        );
        // The friends provider returns the list built by getFriendListFromLocalCache, which may
        // block on a network fetch the first time.
        RongIM.setGetFriendsProvider(new RongIM.GetFriendsProvider() {
            @Override
            public List<RongIMClient.UserInfo> getFriends() {
                return getFriendListFromLocalCache();
            }
        });

    }

    /**
     * Blocks the calling thread until LooperThread ends, and its run() ends only when a request
     * callback quits its looper. The result is null when the request fails or the reply's result
     * is not 1.
     */
    public RongIMClient.UserInfo getUserInfoFromLocalCache(String id) {
        RongIMClient.UserInfo userInfo = null;
        // 在子线程中请求用户信息，并等待其结束
        LooperThread looperThread = new LooperThread(id);
        looperThread.start();
        try {

            looperThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppUser u = looperThread.getAppUser();
        if (u != null) {
            userInfo = new RongIMClient.UserInfo(u.getId(), u.getNickname(), u.getHeadImg());
            return userInfo;

        } else {
            return null;
        }


    }


    /**
     * With a non-empty cached list this only copies it. Otherwise it blocks on FriendsLooperThread
     * and copies whatever that thread stored. An empty or failed fetch returns an empty list,
     * never null.
     */
    public List<RongIMClient.UserInfo> getFriendListFromLocalCache() {
        List<RongIMClient.UserInfo> list = new ArrayList<RongIMClient.UserInfo>();

        if (null == application.getFriendList() || application.getFriendList().size() <= 0) {
            // 本地没有好友列表时，先在子线程中请求并等待其结束
            FriendsLooperThread friendsLooperThread = new FriendsLooperThread(user.getId());
            friendsLooperThread.start();
            try {
                friendsLooperThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (null != application.getFriendList() && application.getFriendList().size() > 0) {

                RongIMClient.UserInfo userInfo2;
                for (int i = 0; i < application.getFriendList().size(); i++) {
                    FriendBean u = application.getFriendList().get(i);
                    userInfo2 = new RongIMClient.UserInfo(u.getId(), u.getNickname(), u.getHeadImg());
                    list.add(userInfo2);
                }

            }
        } else {
            RongIMClient.UserInfo userInfo;
            for (int i = 0; i < application.getFriendList().size(); i++) {
                FriendBean u = application.getFriendList().get(i);
                userInfo = new RongIMClient.UserInfo(u.getId(), u.getNickname(), u.getHeadImg());
                list.add(userInfo);
            }
        }

        return list;
    }

    /*********************获取新信息总数******************************************************************/
    public void getMessageNumber() {
        if (RongIM.getInstance() != null && user.getToken() != null) {
            try {
                numbermessage = RongIM.getInstance().getTotalUnreadCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (numbermessage > 0) {
                newmessage_count.setText("" + numbermessage);
                newmessage_count.setVisibility(View.VISIBLE);
            } else {
                newmessage_count.setVisibility(View.GONE);
            }


        } else {
            newmessage_count.setVisibility(View.GONE);
        }

    }

    /**********************子线程**************************************************************/
    class LooperThread extends Thread {
        public Handler mHandler;
        String appUserId;
        AppUser appuser;


        public LooperThread(String userid) {
            appUserId = userid;
        }

        public AppUser getAppUser() {
            return appuser;
        }


        /**
         * Looper.prepare() must come before the Handler is built, because a Handler created
         * without a looper on this thread throws. The Handler is used only so the callbacks can
         * reach this thread's looper through getLooper().
         */
        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                }
            };
            RequestParams params1 = new RequestParams();
            params1.put("userid", appUserId);

            // The user id key here is "userid", while the friend list and position requests use
            // "appUserId".
            post("http://api.service.example/appUser/getMyInfo", params1, new LoadingResponseHandler(AisuoMainActivity.this, false) {
                @Override
                public void onSuccess(String result) {
                    BaseBean2<AppUserData> changeShopBaseBean = new BaseBean2<AppUserData>();
                    Parse p = new Parse();
                    changeShopBaseBean = p.getAppUser(result);
                    // On both result paths the looper is quit before anything else. Only result 1
                    // sets appuser.
                    if (changeShopBaseBean.getResult() == 1) {
                        appuser = changeShopBaseBean.getData().getAppUser();
                        mHandler.getLooper().quit();
                    } else {
                        mHandler.getLooper().quit();
                        ToastAlone.show(AisuoMainActivity.this, changeShopBaseBean.getMsg());
                    }

                }

                @Override
                public void onFailure() {
                    mHandler.getLooper().quit();
                    ToastAlone.noNet(AisuoMainActivity.this);
                }
            });

            // Runs until onSuccess or onFailure quits the looper. Only after that does join() in
            // the caller return and appuser become readable.
            Looper.loop();
        }
    }

    class FriendsLooperThread extends Thread {
        public Handler mHandler;
        String appUserId;


        public FriendsLooperThread(String userid) {
            appUserId = userid;
        }

        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                }
            };

            RequestParams params1 = new RequestParams();
            // The friend list is fetched for the id captured when the thread was built. Success
            // stores it on the application instead of in this thread.
            params1.put("appUserId", appUserId);
            params1.put("status", "1");
            post("http://api.service.example/rongCloud/friendsList", params1, new LoadingResponseHandler(AisuoMainActivity.this, false) {
                @Override
                public void onSuccess(String result) {
                    BaseBean2<FriendListBean> changeShopBaseBean = new BaseBean2<FriendListBean>();
                    Parse p = new Parse();
                    changeShopBaseBean = p.getFriendList(result);
                    // The cache is set only for a non-empty list. An empty list leaves it empty,
                    // so the next getFriendListFromLocalCache call fetches again.
                    if (changeShopBaseBean.getResult() == 1) {
                        List<FriendBean> friendlist = changeShopBaseBean.getData().getFriendsList();
                        if (friendlist.size() > 0) {
                            application.setFriendsList(friendlist);

                            mHandler.getLooper().quit();
                        } else {
                            ToastAlone.show(AisuoMainActivity.this, changeShopBaseBean.getMsg());
                            mHandler.getLooper().quit();
                        }


                    } else {
                        mHandler.getLooper().quit();
                        ToastAlone.show(AisuoMainActivity.this, changeShopBaseBean.getMsg());
                    }

                }

                @Override
                public void onFailure() {
                    mHandler.getLooper().quit();
                    ToastAlone.noNet(AisuoMainActivity.this);
                }


            });

            Looper.loop();
        }
    }


    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on the first callback, so the 1000 ms scan span yields at most
            // one fix per start(). islocation also stops any later callback from sending the
            // position again.
            mLocationClient.stop();
            if (islocation) {
                islocation = false;
                lat = location.getLatitude();
                lon = location.getLongitude();
                // Copied to the static fields on MApplication. Until the first fix arrives they
                // hold whatever MApplication started with, and lat/lon here stay 0.0.
                MApplication.lat = lat;
                MApplication.lon = lon;
                Log.e("laton", "lat" + lat + "lon" + lon + "id=" + user.getId());
                // The position is uploaded only when getLoginType() is false, a token exists, and
                // getOpenGps() is "1". getOpenGps() must not be null here.
                if (!user.getLoginType() && user.getToken() != null) {
                    if (user.getOpenGps().equals("1")) {
                        sendLatitudeAndlongitude(String.valueOf(lat), String.valueOf(lon));

                    }
                }


            }
        }



    }

    /**
     * 自定义接收消息的广播
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in initView admits only this action. The check also guards
            // direct calls.
            if (intent.getAction().equals(ACTION_DMEO_RECEIVE_MESSAGE)) { //如果接收到的消息
                // A missing "rongCloud" extra gives -1. getMessageNumber normally overwrites this
                // with the RongIM total.
                numbermessage = intent.getIntExtra("rongCloud", -1);
                getMessageNumber();
            }
        }
    }

}
