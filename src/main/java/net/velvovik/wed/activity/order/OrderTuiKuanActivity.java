/*
 * Shows a refund page in a WebView loaded from the "url" intent extra, with a progress bar driven
 * by page progress. The hardware back key and the title-bar back step back through web history
 * before closing. Any link the page tries to follow closes this screen. A link with the
 * type:cctklb prefix is first moved onto the API host and opened in OrderTuiKuanListActivity.
 * initView must run before setListener, which reads the WebView it creates.
 */
package net.velvovik.wed.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;

public class OrderTuiKuanActivity extends LanbeliaBaseNetActivity {
    private WebView orderwebview;
    private TextView titlebar_name;

    private ProgressBar pb;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_tui_kuan);
        // The layout is set before super.onCreate so that view lookups reached from the base
        // class's onCreate find these views.
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        TextView finish = (TextView) findViewById(R.id.titlebar_finish);
        finish.setVisibility(View.GONE);
        //进度条实现
        pb = (ProgressBar)findViewById(R.id.progressBar_ordertuikuan);
        // Matches the 0 to 100 range that onProgressChanged reports.
        pb.setMax(100);
        titlebar_name = (TextView)findViewById(R.id.titlebar_name);
        titlebar_name.setText("退款");
        //orderwebview实现
        orderwebview = (WebView)findViewById(R.id.mine_order_tuikuan_webview);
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
                // Consumes only a back press on ACTION_DOWN that has web history to return to.
                // Otherwise false leaves the key to the activity, which closes the screen.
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
            case R.id.titlebar_back:
                if (orderwebview.canGoBack()) {
                    orderwebview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Since startsWith has matched, replaceFirst removes just the leading prefix. For
            // example, type:cctklb/r?p=2 becomes the API host followed by /r?p=2.
            if (url.startsWith("type:cctklb")) {
                //订单退款列表
                String replaceurl = "http://api.weddingapp.example";
                String url_order = replaceurl + url.replaceFirst("type:cctklb", "");
                Intent intent = new Intent(OrderTuiKuanActivity.this, OrderTuiKuanListActivity.class);
                intent.putExtra("url",url_order);
                OrderTuiKuanActivity.this.mContext.startActivity(intent);
            }
            // This runs for every link, matched or not. Any attempted navigation therefore ends
            // this screen, and only a type:cctklb link also opens the list.
            OrderTuiKuanActivity.this.finish();
            // True keeps the WebView from loading the link, custom scheme or not.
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
