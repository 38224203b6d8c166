/*
 * Shows an order detail page in a WebView and turns its custom-scheme links into app screens. A
 * link is matched by prefix: the comment, refund and payment links are moved onto the API host and
 * opened in their own activities, two kinds open the order list with a status extra, and one opens
 * the service agreement. The chat button first fetches the merchant nickname for the intent's "id"
 * extra, caches it in a field, and starts a RongIM private chat when a login token exists.
 * initView must run before setListener, which reads the WebView it creates.
 */
package net.velvovik.wed.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends LanbeliaBaseNetActivity {
    private WebView orderwebview;
    private TextView titlebar_name;
    /**
     * Read only for its token; a null token keeps the chat from opening.
     */
    private User user = new User(this);
    /**
     * Null until a nickname lookup succeeds. Once it is set, chat taps skip the network request.
     * After a failed lookup or parse it stays empty, so the next tap asks again.
     */
    private String bcNickName = null;

    private ProgressBar pb;
    private String url;
    /**
     * Merchant user id from the intent. It is sent as userid in the nickname lookup and is also
     * the chat target.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        pb = (ProgressBar)findViewById(R.id.progressBar_orderdetail);
        pb.setMax(100);
        titlebar_name = (TextView)findViewById(R.id.titlebar_name_detail);
        titlebar_name.setText("订单详情");

        orderwebview = (WebView)findViewById(R.id.mine_order_detail_webview);
        WebSettings webSettings = orderwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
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
                boolean result = false;
                if(keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && orderwebview.canGoBack()){
                    orderwebview.goBack();
                    result = true;

                }
                return result;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titlebar_back_detai:
                if (orderwebview.canGoBack()) {
                    orderwebview.goBack();
                } else {
                    finish();
                }
                break;
            // The chat button; it may trigger a network request before any chat opens.
            case R.id.titlebar_say:
                getBcUserNickNameData();
                break;
            default:
                break;
        }
    }

    /**
     * There are two paths. With no cached nickname, the request's success callback parses the
     * nickname, stores it and then tries to open the chat. With a cached nickname, the chat is
     * opened or a login message is shown at once.
     */
    private void getBcUserNickNameData() {
        //聊天功能
        //还没有商家昵称时先请求,取到后再打开聊天窗口
        if (TextUtils.isEmpty(bcNickName)) {
            RequestParams params = new RequestParams();
            //商家账号
            params.put("userid", id);
            post("http://api.weddingapp.example/appUser/getMyInfo", params, new LoadingResponseHandler(this, true) {

                @Override
                public void onSuccess(String content) {
                    try {
                        // Expects content shaped like {"data":{"appUser":{"nickname":...}}}. Any
                        // missing key throws JSONException, which is only printed, so bcNickName
                        // keeps its old value.
                        JSONObject json = new JSONObject(content);
                        json = json.getJSONObject("data");
                        json = json.getJSONObject("appUser");
                        bcNickName = json.getString("nickname");
                        // In this path a null token just leaves the nickname cached with no chat
                        // and no message. The cached path below shows the login string instead.
                        if (user.getToken() != null) {
                            //token不为空,并且昵称和Id不为空才跳转到聊天窗口
                            if (RongIM.getInstance() != null && !TextUtils.isEmpty
                                    (id) && !TextUtils.isEmpty(bcNickName)) {
                                RongIM.getInstance().startPrivateChat
                                        (OrderDetailActivity.this, id, bcNickName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    // A request failure leaves bcNickName unset, so a later tap retries.
                    ToastAlone.noNet(OrderDetailActivity.this);
                }
            });
        }else {
            if (user.getToken() != null) {
                //token不为空,并且昵称和Id不为空才跳转到聊天窗口
                if (RongIM.getInstance() != null && !TextUtils.isEmpty(id) && !TextUtils
                        .isEmpty(bcNickName)) {
                    RongIM.getInstance().startPrivateChat(this, id, bcNickName);
                }
            } else {
                ToastAlone.show(OrderDetailActivity.this, getResources().getString(R.string.login_unlogin));
            }
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String replaceurl = "";
            Log.d("hello",url+"url");
            //订单评价
            if (url.startsWith("type:ccpj")) {
                replaceurl = "http://api.weddingapp.example";
                // For example, type:ccpj/c?id=5 becomes the API host followed by /c?id=5. This
                // page stays open under the comment screen.
                String url_pingjia = replaceurl + url.replaceFirst("type:ccpj", "");
                Intent intent = new Intent(OrderDetailActivity.this, OrderCommentActivity.class);
                intent.putExtra("url",url_pingjia);
                OrderDetailActivity.this.mContext.startActivity(intent);
                Toast.makeText(OrderDetailActivity.this.mContext,"评价",Toast.LENGTH_SHORT).show();
            }
            //订单退款
            else if (url.startsWith("type:cctk")) {
                replaceurl = "http://api.weddingapp.example";
                String url_tuikuan = replaceurl + url.replaceFirst("type:cctk", "");
                Intent intent = new Intent(OrderDetailActivity.this, OrderTuiKuanActivity.class);
                intent.putExtra("url",url_tuikuan);
                OrderDetailActivity.this.mContext.startActivity(intent);
                // Unlike the comment and payment branches, the refund branch closes the detail
                // screen, so back from the refund page does not return here.
                OrderDetailActivity.this.finish();
            }
            //订单支付
            else if (url.startsWith("type:cczf")) {
                replaceurl = "http://api.weddingapp.example";
                String url_zhifu = replaceurl + url.replaceFirst("type:cczf", "");
                Intent intent = new Intent(OrderDetailActivity.this, OrderZhiFuActivity.class);
                intent.putExtra("url",url_zhifu);
                OrderDetailActivity.this.mContext.startActivity(intent);
            }
            else if (url.startsWith("type:ccqdfw")) {
                //查看更多订单
                Intent intent = new Intent(OrderDetailActivity.this,MineOrderListActivity.class);
                // The list screen receives orderstatus 4 and no url extra.
                intent.putExtra("orderstatus",4);
                startActivity(intent);
            }
            //订单联系商家
            else if (url.startsWith("type:ccsj")) {

                replaceurl = "";
                String url_shangjia = url.replaceFirst("type:ccsj", replaceurl);

                Toast.makeText(OrderDetailActivity.this.mContext,"商家",Toast.LENGTH_SHORT).show();
            }
            //查看订单列表
            else if (url.startsWith("type:ccscdd")) {
                Intent intent = new Intent(OrderDetailActivity.this,MineOrderListActivity.class);
                // type:ccscdd and type:ccthsj both open the list with orderstatus 1.
                intent.putExtra("orderstatus",1);
                startActivity(intent);
            }
            else if(url.startsWith("type:ccthsj")){
                Intent intent = new Intent(OrderDetailActivity.this,MineOrderListActivity.class);
                intent.putExtra("orderstatus",1);
                startActivity(intent);
            }
            //服务协议
            else if(url.startsWith("type:fwxy")){
                Intent intent = new Intent(OrderDetailActivity.this,BcCooperationActivity.class);
                // The agreement address is fixed, and nothing from the link is used.
                intent.putExtra("url","http://api.weddingapp.example/protocol/serviceProtocol");
                intent.putExtra("name","服务合同");
                startActivity(intent);
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown again on each page start, because onProgressChanged hides it at 100.
            pb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
    //进度条实现
    class webChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if(newProgress == 100){
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
