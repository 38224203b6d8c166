/*
 * Shows a web page in a WebView under a title bar. onCreate sets the layout before the base
 * onCreate, so initView finds its views; initData then passes the title and url extras to show.
 * Subclasses change what loads by overriding initData, and change how links are handled by
 * overriding onLink. Load progress drives a progress bar, and the back button walks the WebView
 * history before it closes the screen.
 */
package net.velvovik.wed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.velvovik.wed.R;

/**
 * 网页: shows the page at the "url" extra under the "title" extra (about us, service agreement, job
 * intro). The other web screens extend it.
 */
public class WebPageInfoActivity extends LanbeliaBaseNetActivity {

    private TextView titlebar_name;
    private WebView webview;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webpage_info);
        // Runs after setContentView because the base onCreate calls initView, which looks up views
        // in this layout.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        pb = (ProgressBar) findViewById(R.id.progressBar_web);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link. The default onLink
                // returns false, so the WebView loads every link itself unless a subclass says
                // otherwise.
                return onLink(url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // Any value below 100 keeps the bar visible, so 40 shows it at 40 percent; 100
                // hides it.
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initData() {
        show(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
    }

    /**
     * Sets the title and loads the page.
     */
    protected void show(String title, String url) {
        titlebar_name.setText(title);
        webview.loadUrl(url);
    }

    /**
     * A link that the page opens; true keeps the page from following it.
     */
    protected boolean onLink(String url) {
        return false;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Back first goes one page back in the WebView history, and closes the screen only
                // when no history is left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
