/*
 * Shows the login landing page: a square banner image sized to the screen width, plus login and
 * register buttons that start their activities. onCreateView measures the screen width and builds
 * the image options. initView sets the banner height to that width. initData posts to the login-ad
 * path, and the success callback loads the returned image into the banner. The width field is
 * shared, so onCreateView must run before initView, or the height is set to 0.
 */
package net.velvovik.wed.fragment.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.activity.loginandregister.RegisterActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.LoginAdvBean;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.NetFragment;

import org.apache.http.Header;

/**
 * [登陆页面的碎片页]
 *
 */
public class MineLoginFragment extends NetFragment {
    View rootView;

    private ImageView mIvLogo;

    private static final String TAG = "Login";
    private ImageView btn_login;
    private ImageView btn_register;

    private LoginAdvBean mLoginAdv;

    private int mScreenWidth;
    private int typeid = 0;

    public MineLoginFragment() {
    }

    public MineLoginFragment(int i) {
        typeid = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, null);

        // Width in pixels of the default display, used in initView as the banner height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        Log.d(TAG, "onCreateView: screenWidth = " + mScreenWidth);

        // The banner shows defaultlogin while loading, on failure and for an empty URL. EXACTLY
        // scaling decodes to the target size, and RGB_565 uses two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.defaultlogin)
                .showImageOnLoading(R.drawable.defaultlogin)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.defaultlogin).build();
        return rootView;

    }

    @Override
    protected void initView() {

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.login_linearlayout);
        mIvLogo = (ImageView) rootView.findViewById(R.id.login_fg_iv_logo);
        // 设置图片的宽高为1：1
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvLogo.getLayoutParams();
        lp.height = mScreenWidth;
        mIvLogo.setLayoutParams(lp);

        btn_login = (ImageView) rootView.findViewById(R.id.login_fg_iv_login);
        btn_register = (ImageView) rootView.findViewById(R.id.login_fg_iv_register);

        Log.d(TAG, "initView: mIvLogo = " + mIvLogo);

    }

    @Override
    public void onResume() {
        // Pairs with onPageEnd in onPause under the same page name, so the two names must stay
        // equal.
        MobclickAgent.onPageStart("沟通");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("沟通");
        super.onPause();
    }

    @Override
    protected void initData() {

        Log.d(TAG, "initData...");

        getLoginAdv();
    }

    @Override
    protected void setListener() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // A view keeps only one click listener, so these anonymous listeners replace the fragment
        // set just above, and the fragment's onClick is not reached from these buttons.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void result(String result) {
    }

    /**
     * Posts an empty parameter set to the login-ad path. When the reply's result is 1, it keeps
     * the ad bean and loads its activity image into the banner.
     */
    private void getLoginAdv() {
        RequestParams params = new RequestParams();
        post("/adv/loginAdv", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";
                // A null body leaves result empty, and the bytes are decoded with the platform
                // default charset.
                if (responseBody != null) {
                    result = new String(responseBody);
                }
                Log.d(TAG, "getLoginAdv: result = " + result);

                // A body that fails to parse, or parses to null, throws inside this block, and the
                // only effect is dismissing the progress dialog.
                try {
                    Parse parse = new Parse();
                    BaseBean2<LoginAdvBean> bean2 = null;
                    Gson gson = new Gson();
                    bean2 = gson.fromJson(result, new TypeToken<BaseBean2<LoginAdvBean>>() {
                    }.getType());
                    if (bean2.getResult() == 1) { //其中"result" = 1为正确结果,否则为错误
                        mLoginAdv = bean2.getData();
                        imageLoader.displayImage(mLoginAdv.getActivityImg(), mIvLogo, options);
                    }
                } catch (Exception e) {
                    progressDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Log.d(TAG, "onFailure: responseBody = " + responseBody);
                // The dialog shown here is dismissed again in onFinish, which the handler runs
                // after onSuccess or onFailure.
                progressDialog.showProgressDialog();
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "getLoginAdv onFinish...");
                super.onFinish();
                progressDialog.dismissProgressDialog();
            }
        });
    }
}
