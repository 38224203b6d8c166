/*
 * Shows the user's after-sales refund list in a WebView and turns special "type:" links on that
 * page into native detail screens. initView picks the list endpoint and a "cc" or "bc" tag from
 * the stored user type, and sets up the WebView and its two clients. onResume loads the list each
 * time the screen comes to the front, so it reloads after a detail screen is closed. The
 * WebViewClient handles every navigation itself and only forwards links whose prefix matches the
 * user's tag. The WebChromeClient drives the progress bar.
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
import net.velvovik.wed.bean.User;

/**
 * 我的售后服务
 */
public class MineOrderAfterSales extends LanbeliaBaseNetActivity {

	private TextView titlebar_name;
	private WebView orderwebview;
	private ProgressBar pb;
	/**
	 * Created in initView and not used anywhere else in this class.
	 */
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
		User user = new User(MineOrderAfterSales.this);
		 usertype = user.getType();
		
		// A type starting with "1" selects the "cc" refund list; any other value selects the "bc"
		// list. The tag is also checked again in shouldOverrideUrlLoading.
		if(usertype.startsWith("1")){
			usertype="cc";
			url="https://api.shop.example/orders/orderRefundList?userid=" + user.getId();
		}else{
			usertype="bc";
			url = "https://api.shop.example/orders/orderRefundListBybc?userid="+user.getId();
		}

        TextView titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);
        titlebar_finish.setVisibility(View.GONE);

		pb=(ProgressBar) findViewById(R.id.progressBar_aftersales);
		// With a maximum of 100, the WebView's 0 to 100 progress values map directly onto the bar.
		pb.setMax(100);
		
		
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("售后服务");
		
		orderwebview = (WebView) findViewById(R.id.mine_order_aftersaleswebview);
		WebSettings webSettings = orderwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		orderwebview.setWebViewClient(new webViewClient());
		orderwebview.setWebChromeClient(new webChromeClient());

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The load happens on every resume, not once in initView, so the list is fetched again
		// after returning from a detail screen.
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
				// Only ACTION_DOWN is handled, so one back press steps back one page; with no
				// history the key is left to the activity, which closes the screen.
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
		// The title back icon always closes the screen without stepping back through the WebView
		// history.
		case R.id.titlebar_back:
			finish();

			break;
		}
	}	
	class webChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// The bar is hidden at 100; onPageStarted makes it visible again for the next load.
			if(newProgress==100){
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
		
	}
	
	class webViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			
			if(usertype.equals("bc")){
				if(url.startsWith("type:bctkxq")){
					url = url.replaceFirst("type:bctkxq", "");
					url = "https://api.shop.example"+url;
					Intent intent = new Intent(MineOrderAfterSales.this, MineBcOrderAfterSalesDetail.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
				
			}else{
				if(url.startsWith("type:cctkxq")){
					url = url.replaceFirst("type:cctkxq", "");
					url = "https://api.shop.example"+url;
					
					Intent intent = new Intent(MineOrderAfterSales.this, MineOrderAfterSalesDetail.class);
					intent.putExtra("url", url);
					startActivity(intent);
					
				}
			}
				

			// Returning true for every URL stops the WebView from navigating on its own, so links
			// that match no prefix do nothing.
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
