/*
 * Shows one refund detail page in a WebView, using the after-sales layout and loading the URL
 * passed in the "url" extra once in initView. The WebViewClient handles all navigation itself and
 * reacts only to "type:fwxy" links, opening the service agreement in BcCooperationActivity. The
 * WebChromeClient drives the progress bar. The hardware back key and the title back icon both step
 * back through the WebView history before closing the screen.
 */
package net.velvovik.wed.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.bean.User;

/**
 * 退款详情
 */
public class MineOrderAfterSalesDetail extends LanbeliaBaseNetActivity {

	private TextView titlebar_name;
	private WebView orderwebview;
	private ProgressBar pb;
	private Handler mHandler;
	private String url;
	private String usertype;
	private String userid = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_mine_order_after_sales);
		 super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {

		mHandler=new Handler();
		User user = new User(MineOrderAfterSalesDetail.this);
		// The URL arrives as the "url" extra set by the refund list screen.
		url = getIntent().getStringExtra("url");
		 usertype = user.getType();
		
		if(usertype.startsWith("1")){
			usertype="cc";
		}else{
			usertype="bc";
		}

        TextView titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);
        titlebar_finish.setVisibility(View.GONE);

		pb=(ProgressBar) findViewById(R.id.progressBar_aftersales);
		pb.setMax(100);
		
		
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("退款详情");
		
		orderwebview = (WebView) findViewById(R.id.mine_order_aftersaleswebview);
		WebSettings webSettings = orderwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		orderwebview.setWebViewClient(new webViewClient());
		orderwebview.setWebChromeClient(new webChromeClient());

		// The page loads once here rather than in onResume, so returning from the agreement screen
		// keeps the current page and its history.
		orderwebview.loadUrl(url);
	}
	
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {

		orderwebview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
				// Only ACTION_DOWN is consumed, so one press moves back one page; with no history,
				// the activity handles back.
				if(keyCode==KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN && orderwebview.canGoBack()){
					orderwebview.goBack();
					return true;
				}
				return false;
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			// This mirrors the back-key listener, so the title icon first unwinds the WebView
			// history before closing the screen.
			if(orderwebview.canGoBack()){
				orderwebview.goBack();
			}else{
				finish();
			}

			break;
		}
	}	
	class webChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// The bar is hidden at 100, and onPageStarted shows it again for the next load.
			if(newProgress==100){
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
		
	}
	
	class webViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Only the agreement link opens anything: a fixed protocol URL and the title "服务协议"
			// are passed to BcCooperationActivity.
			if(url.startsWith("type:fwxy")){
				Intent intent = new Intent(MineOrderAfterSalesDetail.this,BcCooperationActivity.class);
				intent.putExtra("url", "http://api.shop.example/protocol/serviceProtocol");
				intent.putExtra("name", "服务协议");
				startActivity(intent);
			}
				

			// Every URL is consumed, so the WebView never follows links itself; links other than
			// the agreement link do nothing.
			return true;

		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			pb.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
	
			super.onPageFinished(view, url);
		}
		
	}
}
