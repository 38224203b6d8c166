/*
 * Shows the signed-in user's profile page: background and round head image, gender or couple icon,
 * nickname, verification status, and a row of order-count badges that open order lists. initData
 * builds the User and posts the user id to the clickMy endpoint, and the success callback fills in
 * the badges, the couple nickname and the verification text. onResume repaints the profile from
 * the stored User and, when a gender is set, calls initView. initView finds the views, builds the
 * image options and wires the five order frames to onClick. The views and user fields are shared
 * by these paths, so user must be set before onResume, and the views must be found before the
 * network callback writes to them.
 */
package net.velvovik.wed.fragment.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.BitmapUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.mine.MineOrderAfterSales;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.MineNumDataBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.NetFragment;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.MaskImage;

/**
 * [我的Fragment]
 *
 */
public class MineFragment extends NetFragment {
    private View rootView;
    private ImageView backimage;
    private MaskImage headimage;
    private ImageView genderimage;
    private TextView nickname, mine_authStatus;
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;
    private DisplayImageOptions.Builder builder;
    private DisplayImageOptions.Builder roundbuilder;
    /**
     * mine_order_waitpayimage is a TextView holding the label of the pay frame, whose text
     * onResume switches by user type.
     */
    private TextView order_waitcommit, order_waitpay, order_waitservice, order_waitcomment, order_aftersales, mine_order_waitpayimage;
    private FrameLayout frame_mine_order_waitcommit, frame_mine_order_waitpay, frame_mine_order_waitservice, frame_mine_order_waitcomment, frame_mine_order_aftersales;
    private LinearLayout certification_information;
    private User user;
    private MApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_minepage, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // user comes from initData, so onResume throws if it runs before initData. Type "1" hides
        // the certification block and labels the pay frame 待付款. Any other non-null type labels it
        // 待收款, and a missing type falls back to 待付款.
        if (user.getType() != null) {
            if (user.getType().equals("1")) {
                certification_information.setVisibility(View.GONE);
                mine_order_waitpayimage.setText("待付款");
            } else {
                mine_order_waitpayimage.setText("待收款");
            }
        } else {
            mine_order_waitpayimage.setText("待付款");
        }


        // Images load only when a URL exists, using the options and views set up by initView. The
        // back image uses the plain placeholders and the head uses the rounded ones.
        if (user.getBackImg() != null) {
            imageLoader.displayImage(user.getBackImg(), backimage, options);
        }
        if (user.getHeadImg() != null) {
            imageLoader.displayImage(user.getHeadImg(), headimage, roundOptions);
        }
        // Gender "1" shows the girl icon and any other value shows the boy icon. Either branch
        // then reruns initView, so on every resume with a gender the views are found again, the
        // image options are rebuilt and the order frames are rewired. With no gender set, initView
        // is not called from here.
        if (user.getGender() != null) {
            if (user.getGender().equals("1")) {
                genderimage.setImageDrawable(getResources().getDrawable(R.drawable.girl));
                initView();
            } else {
                genderimage.setImageDrawable(getResources().getDrawable(R.drawable.boy));
                initView();
            }
        }
        // The empty-string prefix turns the nickname into text. A couple nickname from the network
        // reply may later replace it.
        if (user.getNickname() != null) {
            nickname.setText("" + user.getNickname());
        }
        // Pairs with onPageEnd in onPause, so both must use the same page name for the analytics
        // page time to be counted.
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("我的");
        super.onPause();
    }

    @Override
    protected void initView() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)
                .showImageForEmptyUri(R.drawable.notfindimage)
                .showImageOnFail(R.drawable.loadingfail)
                .cacheOnDisk(true);
        roundbuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.roundimageloading)
                .showImageForEmptyUri(R.drawable.roundimageloading)
                .showImageOnFail(R.drawable.roundimageloading)
                .cacheOnDisk(true);
        options = builder.build();
        // RoundedBitmapDisplayer draws the head image with a 200-pixel corner radius, while the
        // plain options keep square corners.
        roundOptions = roundbuilder.displayer(new RoundedBitmapDisplayer(200)).build();
        certification_information = (LinearLayout) rootView.findViewById(R.id.certification_information);
        backimage = (ImageView) rootView.findViewById(R.id.mine_backgroundimage);
        // The placeholder bitmap is set as the background, so it stays visible behind the back
        // image until the loader draws into it.
        Bitmap readBitMap = BitmapUtil.picResId2Bitmap(getActivity(), R.drawable.notfindimage);
        Drawable drawable = new BitmapDrawable(readBitMap);
        backimage.setBackgroundDrawable(drawable);
        headimage = (MaskImage) rootView.findViewById(R.id.mine_headimage);
        genderimage = (ImageView) rootView.findViewById(R.id.mine_genderimage);
        nickname = (TextView) rootView.findViewById(R.id.mine_nickname);
        mine_authStatus = (TextView) rootView.findViewById(R.id.mine_authStatus);
        order_waitcommit = (TextView) rootView.findViewById(R.id.mine_order_waitcommitnum);
        order_waitpay = (TextView) rootView.findViewById(R.id.mine_order_waitpayno);
        order_waitservice = (TextView) rootView.findViewById(R.id.mine_order_waitservicenum);
        order_waitcomment = (TextView) rootView.findViewById(R.id.mine_order_waitcommentnum);
        order_aftersales = (TextView) rootView.findViewById(R.id.mine_order_aftersalesnum);
        mine_order_waitpayimage = (TextView) rootView.findViewById(R.id.mine_order_waitpaytxt);
        frame_mine_order_waitcommit = (FrameLayout) rootView.findViewById(R.id.frame_mine_order_waitcommit);
        frame_mine_order_waitpay = (FrameLayout) rootView.findViewById(R.id.frame_mine_order_waitpay);
        frame_mine_order_waitservice = (FrameLayout) rootView.findViewById(R.id.frame_mine_order_waitservice);
        frame_mine_order_waitcomment = (FrameLayout) rootView.findViewById(R.id.frame_mine_order_waitcomment);
        frame_mine_order_aftersales = (FrameLayout) rootView.findViewById(R.id.frame_mine_order_aftersales);
        // All five frames report to this fragment's onClick, which tells them apart by view id.
        frame_mine_order_waitcommit.setOnClickListener(this);
        frame_mine_order_waitpay.setOnClickListener(this);
        frame_mine_order_waitservice.setOnClickListener(this);
        frame_mine_order_waitcomment.setOnClickListener(this);
        frame_mine_order_aftersales.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        user = new User(getActivity());
        // The fetch starts right after user is built, so the response callback can read user for
        // the combined nickname.
        getMineDataNum(user.getId());
    }

    /**
     * Posts appUserId and, on a successful reply, updates the views from the returned counts. The
     * views must already have been found by initView, because the callback writes to them without
     * null checks.
     */
    public void getMineDataNum(String appUserId) {
        RequestParams params = new RequestParams();
        params.put("appUserId", appUserId);
        // The handler takes the host activity, so this fragment must be attached to an
        // LanbeliaBaseNetActivity or the cast throws.
        post("http://api.app.example/appUser/clickMy", params, new LoadingResponseHandler((LanbeliaBaseNetActivity) getActivity(), true) {

            @Override
            public void onSuccess(String result) {
                Parse parse = new Parse();
                BaseBean2<MineNumDataBean> bean = parse.getMineDataNum(result);
                // Only result 1 updates the page; any other value leaves the views as they are.
                if (bean.getResult() == 1) {
                    MineNumDataBean mndb = bean.getData();
                    // Each badge is shown only when its count is positive. For example,
                    // waitCommentNum 3 shows "3", while 0 or a negative value hides the badge with
                    // GONE so it takes no space.
                    if (mndb.waitCommentNum > 0) {
                        order_waitcomment.setVisibility(View.VISIBLE);
                        order_waitcomment.setText(mndb.waitCommentNum + "");
                    } else {
                        order_waitcomment.setVisibility(View.GONE);
                    }
                    if (mndb.waitConfirmNum > 0) {
                        order_waitcommit.setVisibility(View.VISIBLE);
                        order_waitcommit.setText(mndb.waitConfirmNum + "");
                    } else {
                        order_waitcommit.setVisibility(View.GONE);
                    }
                    if (mndb.waitPayNum > 0) {
                        order_waitpay.setVisibility(View.VISIBLE);
                        order_waitpay.setText(mndb.waitPayNum + "");
                    } else {
                        order_waitpay.setVisibility(View.GONE);
                    }
                    if (mndb.waitServiceNum > 0) {
                        order_waitservice.setVisibility(View.VISIBLE);
                        order_waitservice.setText(mndb.waitServiceNum + "");
                    } else {
                        order_waitservice.setVisibility(View.GONE);
                    }
                    // shouhouNum feeds the after-sales badge.
                    if (mndb.shouhouNum > 0) {
                        order_aftersales.setVisibility(View.VISIBLE);
                        order_aftersales.setText(mndb.shouhouNum + "");
                    } else {
                        order_aftersales.setVisibility(View.GONE);
                    }
                    // A lover nickname joins both names, so "A" and "B" give "A&B", and it
                    // replaces the gender icon with the couple icon.
                    if (mndb.loverNickname != null && !TextUtils.isEmpty(mndb.loverNickname)) {
                        nickname.setText(user.getNickname() + "&" + mndb.loverNickname);
                        genderimage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fuqiimage));
                    }
                    // authStatus 1, 2 and 3 map to the unverified, verified and rejected texts;
                    // any other value leaves the previous text in place.
                    if (mndb.authStatus == 1) {
                        mine_authStatus.setText("未认证");
                    } else if (mndb.authStatus == 2) {
                        mine_authStatus.setText("已通过认证");
                    } else if (mndb.authStatus == 3) {
                        mine_authStatus.setText("认证不通过");
                    }

                }

            }

            @Override
            public void onFailure() {
                // A failure only shows the no-network toast, and the badges keep their earlier
                // state.
                ToastAlone.noNet(getActivity());
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
    	// Sent as the orderstatus extra: waitcommit 1, waitpay 2, waitservice 3, waitcomment 4.
    	int orderstatus = 0;
    	int id = v.getId();
    	Intent intent = new Intent(getActivity(), MineOrderListActivity.class);
        switch(id) {
            case R.id.frame_mine_order_waitcommit:
            	orderstatus = 1;
            	intent.putExtra("orderstatus", orderstatus);
                startActivity(intent);
                break;
            case R.id.frame_mine_order_waitpay:
            	orderstatus = 2;
            	intent.putExtra("orderstatus", orderstatus);
                startActivity(intent);
                break;
            case R.id.frame_mine_order_waitservice:
            	orderstatus = 3;
            	intent.putExtra("orderstatus", orderstatus);
                startActivity(intent);
                break;
            case R.id.frame_mine_order_waitcomment:
            	orderstatus = 4;
            	intent.putExtra("orderstatus", orderstatus);
                startActivity(intent);
                break;
            case R.id.frame_mine_order_aftersales:
            	// After-sales opens a different activity. orderstatus is not changed in this
            	// branch, so it sends 0.
            	intent = new Intent(getActivity(),MineOrderAfterSales.class);
            	intent.putExtra("orderstatus", orderstatus);
                startActivity(intent);
                break;
            default:
            	break;
        }
    }

    @Override
    protected void result(String result) {

    }
}
