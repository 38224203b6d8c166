/*
 * Shows the user's orders in a WebView filtered by an order-status number, and turns "type:" links
 * on the page into native order screens. The list URL is built from a "cc" or "bc" user tag, the
 * status in flagtype and the user id. It is rebuilt and loaded in onNewIntent and again in
 * onResume, so a new status extra or a status picked on the page takes effect on the next resume.
 * shouldOverrideUrlLoading consumes every navigation: it dispatches on the tag, then checks for
 * "orderstatus:N" links, which only update flagtype. The isFirst flag is shared between calls to
 * that method.
 */
package net.velvovik.wed.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcorder.BcOrderCommentActivity;
import net.velvovik.wed.activity.bcorder.BcOrderDetailActivity;
import net.velvovik.wed.activity.bcshow.bigima.BcshowConfirmOrderActivity;
import net.velvovik.wed.activity.order.OrderCommentActivity;
import net.velvovik.wed.activity.order.OrderDetailActivity;
import net.velvovik.wed.activity.order.OrderTuiKuanActivity;
import net.velvovik.wed.activity.order.OrderZhiFuActivity;
import net.velvovik.wed.bean.User;

/**
 * 我的订单
 *
 */
public class MineOrderListActivity extends LanbeliaBaseNetActivity {
    private WebView orderwebview;
    private Handler mHandler;
    private String usertype;
    private String url;
    private TextView titlebar_name;
    /**
     * Set to this activity in initView; it is used for toasts and for starting activities from the
     * WebViewClient.
     */
    private Context mContext;
    /**
     * Alternates on each "type:bcxq" link, so the bc detail screen opens only on every other such
     * link.
     */
    private boolean isFirst = true;
    private ProgressBar pb;
    /**
     * The order-status filter sent as "orderstatus" in the list URL; it defaults to 0 when the
     * extra is absent.
     */
    private int flagtype;
    private User user ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_orderlist_activity);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so flagtype alone carries the new status;
        // onResume follows and rebuilds the same URL from it.
        flagtype = intent.getIntExtra("orderstatus",0);
        url = "http://api.shop.example/orders/jumporderinfoList?usertype="
                + usertype + "&orderstatus="+flagtype+"&userid="+user.getId();
        orderwebview.loadUrl(url);
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        mHandler = new Handler();
        Intent i = getIntent();
         user = new User(MineOrderListActivity.this);
        mContext = MineOrderListActivity.this;
        usertype = user.getType();
        // A null type stays null and is written as the text "null" into the query;
        // shouldOverrideUrlLoading then treats it as "cc" because "bc".equals(null) is false.
        if (usertype != null) {
            if (usertype.startsWith("1")) {
                usertype = "cc";
            } else {
                usertype = "bc";
            }
        }
        flagtype = i.getIntExtra("orderstatus",0);
         url = "http://api.shop.example/orders/jumporderinfoList?usertype="
                + usertype + "&orderstatus="+flagtype+"&userid="+user.getId();
        Log.d("flagtype", "flagtype="+flagtype);

        TextView titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);
        titlebar_finish.setVisibility(View.GONE);

        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setMax(100);

        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("我的订单");

        orderwebview = (WebView) findViewById(R.id.mine_orderlist_orderwebview);
        WebSettings webSettings = orderwebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        orderwebview.setWebViewClient(new webViewClient());
        orderwebview.setWebChromeClient(new webChromeClient());


    }


    @Override
    protected void onResume() {
        Log.e("flagtype", "="+flagtype);
        url = "http://api.shop.example/orders/jumporderinfoList?usertype="
                + usertype + "&orderstatus="+flagtype+"&userid="+user.getId();
        orderwebview.loadUrl(url);
        super.onResume();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // The listener always returns false, so the back key never steps through WebView history
        // and closes the screen instead.
        orderwebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();

                break;

            default:
                break;
        }
    }

    class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // This literal-first equals handles a null usertype without throwing, sending null to
            // the "cc" branch.
            if ("bc".equals(usertype)) {
                if (url.startsWith("type:bcpjfk")) {

                    // Only the first occurrence of the marker is removed, and the remaining path
                    // is prefixed with the API host.
                    url = url.replaceFirst("type:bcpjfk", "");
                    url = "http://api.shop.example" + url;
                    Intent intent = new Intent(MineOrderListActivity.this,
                            BcOrderCommentActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);

                } else if (url.startsWith("type:bcxq")) {
                    // The first bcxq link opens the detail screen and clears the flag; the next
                    // one only sets it again, so that link is skipped.
                    if (isFirst) {
                        String id = "";
                        // For example, "type:bcxq:42:/orders/detail?id=42" splits into four parts,
                        // giving id "42" and path "/orders/detail?id=42". Any other part count
                        // leaves id empty and the whole "type:bcxq..." text is prefixed with the
                        // host.
                        String[] resultStrings = url.split(":");
                        if (resultStrings != null) {
                            if (resultStrings.length == 4) {
                                url = resultStrings[3];
                                id = resultStrings[2];
                            }
                        }
                        url = "http://api.shop.example" + url;
                        Intent intent = new Intent(MineOrderListActivity.this,
                                BcOrderDetailActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("id", id);
                        mContext.startActivity(intent);
                        isFirst = false;
                    } else {
                        isFirst = true;
                    }

                } else if (url.startsWith("type:bcjsdd")) {
                    // Unlike the other branches, the raw "type:bcjsdd" URL is passed through
                    // unchanged.
                    Intent intent = new Intent(MineOrderListActivity.this,
                            BcshowConfirmOrderActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                } else if (url.startsWith("type:bcddjj")) {

                    Toast.makeText(mContext, "成功拒绝订单", Toast.LENGTH_SHORT).show();
                }

            } else {
                // This is the same four-part split as the bc detail branch, but without the
                // isFirst alternation, so every cc detail link opens a screen.
                if (url.startsWith("type:ccxq")) {

                    String id = "";
                    String[] resultStrings = url.split(":");
                    if (resultStrings != null) {
                        if (resultStrings.length == 4) {
                            url = resultStrings[3];
                            id = resultStrings[2];
                        }
                    }
                    url = "http://api.shop.example" + url;
                    Intent intent = new Intent(MineOrderListActivity.this,
                            OrderDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                } else if (url.startsWith("type:ccpj")) {
                    url = url.replaceFirst("type:ccpj", "");
                    url = "http://api.shop.example" + url;

                    Intent intent = new Intent(MineOrderListActivity.this,
                            OrderCommentActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                    Toast.makeText(mContext, "评价", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("type:ccddlb")) {
                    // The order-list link is loaded inside this WebView rather than opening a new
                    // screen.
                    url = url.replaceFirst("type:ccddlb", "");
                    url = "http://api.shop.example" + url;
                    view.loadUrl(url);
                } else if (url.startsWith("type:cctk")) {
                    url = url.replaceFirst("type:cctk", "");
                    url = "http://api.shop.example" + url;

                    Intent intent = new Intent(MineOrderListActivity.this,
                            OrderTuiKuanActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);

                } else if (url.startsWith("type:ccsj")) {
                    url = url.replaceFirst("type:ccsj", "");
                    url = "http://api.shop.example" + url;

                } else if (url.startsWith("type:cczf")) {
                    url = url.replaceFirst("type:cczf", "");
                    url = "http://api.shop.example" + url;


                    Intent intent = new Intent(MineOrderListActivity.this,
                            OrderZhiFuActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                } else if (url.startsWith("type:ccfk")) {
                    url = url.replaceFirst("type:ccfk", "");
                    url = "http://api.shop.example" + url;

                } else if (url.startsWith("type:ccqdfw")) {
                    // The rewritten URL is loaded in place, through the field-held WebView.
                    url = url.replaceFirst("type:ccqdfw", "");
                    url = "http://api.shop.example" + url;
                    orderwebview.loadUrl(url);

                }

            }
            // This check runs after the type dispatch, for both user types. For example,
            // "orderstatus:3" sets flagtype to 3, which takes effect when onResume next rebuilds
            // the list URL; Integer.parseInt throws NumberFormatException if that part is not an
            // integer.
            if (url.startsWith("orderstatus:")) {
                String[] sourceStrArray = url.split(":");
                flagtype = Integer.parseInt(sourceStrArray[1]);

                Log.e("flagtype", "=" + flagtype);

            } else if (url.startsWith("type:fwxy:")) {


            }

            // Every URL is consumed, so the WebView never navigates on its own; only the branches
            // above load pages or start screens.
            return true;

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The bar is shown at each page start, and the chrome client hides it again when
            // progress reaches 100.
            pb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

    }

}
