/*
 * Shows an order's detail page in a WebView loaded from the "url" extra, and turns the page's
 * custom "type:" links into native actions: opening the comment, confirm-order or service-contract
 * screens, or closing after a refusal. The two inner client classes drive a progress bar while
 * pages load. The back key and the title-bar back button step through WebView history before the
 * activity finishes. The chat button looks up the nickname of the user whose id came in the "id"
 * extra, caches it in bcNickName, and opens a RongIM private chat with that user.
 */
package net.velvovik.wed.activity.bcorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowConfirmOrderActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

//***************************商家订单详情****************************
public class BcOrderDetailActivity extends LanbeliaBaseNetActivity {

    private String url;
    private WebView orderwebview;
    private TextView titlebar_name;
    private ProgressBar pb;
    private String id;
    /**
     * Only getToken is read here; a null token is treated as not logged in.
     */
    private User user = new User(this);
    /**
     * Stays null until the first successful lookup; after that, chat opens straight from the cache
     * with no further request.
     */
    private String bcNickName = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bc_order_detail);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        pb = (ProgressBar) findViewById(R.id.progressBar_orderdetail_bc);
        // A max of 100 matches the 0–100 progress values that onProgressChanged delivers.
        pb.setMax(100);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name_detail);
        titlebar_name.setText("订单详情");
        orderwebview = (WebView) findViewById(R.id.mine_order_detail_webview_bc);

        WebSettings webSettings = orderwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);

        orderwebview.setWebViewClient(new webViewClient());
        orderwebview.setWebChromeClient(new webChromeClient());

        orderwebview.loadUrl(url);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        orderwebview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press steps back one page; returning
                // false when there is no history lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && orderwebview.canGoBack()) {
                    orderwebview.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_detai:
                // Mirrors the back-key handler: walk back through page history first, and close
                // only when none is left.
                if (orderwebview.canGoBack()) {
                    orderwebview.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.titlebar_say:
                getBcUserNickNameData();
                break;
        }
    }

    private void getBcUserNickNameData() {
        // A null or empty nickname triggers the lookup; otherwise the cached value is used.
        if (TextUtils.isEmpty(bcNickName)) {
            RequestParams params = new RequestParams();
            // The lookup is for the other party, keyed by the id passed in the intent.
            params.put("userid", id);
            post("http://api.shop.example/appUser/getMyInfo", params, new LoadingResponseHandler(this, true) {

                @Override
                public void onSuccess(String content) {
                    JSONObject objData = null;
                    try {
                        objData = new JSONObject(content);
                        JSONObject objDetail = null;

                        // The expected response shape is {"data":{"appUser":{"nickname":...}}};
                        // any missing key throws JSONException, which is printed, and no chat
                        // opens.
                        objDetail = objData.getJSONObject("data");
                        JSONObject appUserDetail = objDetail.getJSONObject("appUser");
                        bcNickName = appUserDetail.getString("nickname");
                        //跳转到聊天界面

                        if (null != user.getToken() && (null != RongIM.getInstance() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(bcNickName))) {
                            RongIM.getInstance().startPrivateChat(BcOrderDetailActivity.this, id, bcNickName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    ToastAlone.noNet(BcOrderDetailActivity.this);
                }
            });
        } else {
            // Chat needs a token, a RongIM instance and a non-empty id and nickname; a null token
            // shows the login prompt instead.
            if (null != user.getToken()) {
                if (null != RongIM.getInstance() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(bcNickName)) {
                    RongIM.getInstance().startPrivateChat(BcOrderDetailActivity.this, id, bcNickName);
                }
            } else {
                ToastAlone.show(this, getResources().getString(R.string.login_unlogin));
            }
        }
    }

    // 页面加载用的.
    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The page signals actions through "type:" prefixes. For example, "type:bcfk/a?id=5"
            // loses its prefix through replaceFirst, and the base host is put in front of
            // "/a?id=5".
            if (url.startsWith("type:bcfk")) {
                String strings = url.replaceFirst("type:bcfk", "");
                String url2 = "http://api.shop.example" + strings;
                Intent intent = new Intent(BcOrderDetailActivity.this, BcOrderCommentActivity.class);// 订单评价界面
                intent.putExtra("url", url2);
                mContext.startActivity(intent);
            } else if (url.startsWith("type:bcjsdd")) {

                // The raw "type:bcjsdd..." string is passed on unchanged, and the detail screen is
                // finished so it is not left behind the confirm screen.
                Intent intent = new Intent(BcOrderDetailActivity.this, BcshowConfirmOrderActivity.class); // 订单确认界面
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                finish();

            } else if (url.startsWith("type:bcddjj")) {

                // Refusal makes no request here; it only shows the toast and closes the screen.
                Toast.makeText(mContext, "成功拒绝订单", Toast.LENGTH_SHORT).show();
                finish();

            } else if (url.startsWith("type:fwxy")) {

                Intent intent = new Intent(BcOrderDetailActivity.this, BcCooperationActivity.class); // 服务合同界面
                // The contract address is fixed and ignores whatever followed the "type:fwxy"
                // prefix.
                intent.putExtra("url", "http://api.shop.example/protocol/serviceContract");
                intent.putExtra("name", "服务合同");
                startActivity(intent);

            }

            // Returning true for every URL means the WebView never follows a clicked link itself,
            // ordinary http links included; only loadUrl in initView and goBack change the page.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar reappears on each page start and is hidden again when progress reaches 100.
            pb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }

    // 监听加载进度的.
    class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // It hides only at exactly 100, so a load that stops short leaves the bar visible.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


}
