/*
 * Shows a refund/after-sales detail page in a WebView, loading the URL passed as the "url" Intent
 * extra. The page drives the native side through link clicks: the custom client intercepts every
 * navigation and acts only on two "type:" prefixes. One closes the screen, and the other opens the
 * service agreement screen. A progress bar shared by both clients is shown when a page starts and
 * hidden once loading reports 100 percent. Back presses, from the hardware key or the title bar,
 * step back through WebView history before closing the activity.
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

public class MineBcOrderAfterSalesDetail extends LanbeliaBaseNetActivity {
	private String url;
	private TextView titlebar_name;
	private WebView orderwebview;
	private ProgressBar pb;
	private String userid = null;
	private String usertype;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_order_after_sales);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mHandler = new Handler();
		User usinfo = new User(MineBcOrderAfterSalesDetail.this);
		url = getIntent().getStringExtra("url");
		usertype = usinfo.getType();
		// Any type starting with "1" maps to "cc"; every other type maps to "bc".
		if (usertype.startsWith("1"))
			usertype = "cc";
		else
			usertype = "bc";
		TextView txt_finish = (TextView) findViewById(R.id.titlebar_finish);
		txt_finish.setVisibility(View.GONE);

		pb = (ProgressBar) findViewById(R.id.progressBar_aftersales);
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
		// Loading starts only after both clients are attached, so the first page's start and
		// progress callbacks already reach pb.
		orderwebview.loadUrl(url);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		orderwebview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int KeyCode, KeyEvent keyevent) {

				// Only ACTION_DOWN is consumed, so one press moves back one page. With no history,
				// false is returned and the key passes on to normal handling.
				if ((KeyCode == KeyEvent.KEYCODE_BACK)
						&& keyevent.getAction() == KeyEvent.ACTION_DOWN
						&& orderwebview.canGoBack()) {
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
			// Mirrors the hardware back key: step back through page history while there is any,
			// and close the screen only after that.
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

			// The page signals navigation through "type:" links
			if (url.startsWith("type:bctklb")) {
				// A "type:bctklb" link closes the detail screen and returns to whatever launched
				// it.
				finish();
			} else if (url.startsWith("type:fwxy")) {

				Intent intent = new Intent(MineBcOrderAfterSalesDetail.this, BcCooperationActivity.class);
				// The agreement screen always gets this fixed address, whatever else follows the
				// prefix in the clicked link.
				intent.putExtra("url", "http://api.weddingapp.example/protocol/serviceContract");
				intent.putExtra("name", "服务协议");
				startActivity(intent);
			}

			// Returning true for every URL stops the WebView from navigating by itself, so links
			// without either prefix, plain http ones included, do nothing.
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

	class webChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			pb.setProgress(newProgress);
			// Hidden only at exactly 100; onPageStarted shows it again for the next page, for
			// example after goBack.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

}
