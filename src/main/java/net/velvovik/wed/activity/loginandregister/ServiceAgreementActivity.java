/*
 * Shows the registration service agreement by loading a fixed remote protocol page into a WebView,
 * and closes the screen when the title bar's back icon is clicked.
 */
package net.velvovik.wed.activity.loginandregister;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.view.DTitleBar;

/**
 * 注册服务协议
 */
public class ServiceAgreementActivity extends LanbeliaBaseNetActivity {


	private DTitleBar titleBar;
	private WebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_serviceagrement);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void initData() {
		WebSettings setting =webView.getSettings();
		setting.setJavaScriptEnabled(true);//设置支持JS
		setting.setUseWideViewPort(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// This charset applies only when the loaded page does not declare its own encoding.
		setting.setDefaultTextEncodingName("gbk");
		setting.setBuiltInZoomControls(false);//关闭内置缩放控件
		// This later call overrides the true set above, so the wide viewport stays disabled.
		setting.setUseWideViewPort(false);
		webView.clearHistory();
		webView.loadUrl("http://api.service.example/protocol/serviceProtocol");
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

		// Only the back icon is handled, and it ends the activity; clicks from any other view do
		// nothing.
		switch (v.getId()){
			case R.id.iv_dtitlebar_back:
				finish();
		}
	}
}
