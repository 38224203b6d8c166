/*
 * Base activity that gives subclasses an AsyncHttpClient and the shared ImageLoader, and lets only
 * one POST start at a time through the isPost flag. While isPost is set, post only shows a toast
 * instead of sending the request.
 */
package net.velvovik.wed.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lanbelia.android.base.LanbeliaBaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.velvovik.wed.network.LoadingResponseHandler;

public abstract class LanbeliaBaseNetActivity extends LanbeliaBaseActivity {

    protected AsyncHttpClient asyncHttpClient;
    protected ImageLoader imageLoader;
    /**
     * Set when a request is sent; in this class only setAsyncPost clears it.
     */
    public boolean isPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ready before super.onCreate, which runs initView/initData, where the first posts are made.
        asyncHttpClient = new AsyncHttpClient();
        imageLoader = ImageLoader.getInstance();
        super.onCreate(savedInstanceState);
    }

    protected void post(String url, RequestParams params, LoadingResponseHandler rh) {
        if (isPost) {
            Toast.makeText(mContext, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
        } else {
            // A missing parameter set becomes an empty RequestParams, which the two-argument post
            // relies on.
            if (params == null) {
                params = new RequestParams();
            }
            isPost = true;
            asyncHttpClient.post(mContext, url, params, rh);
        }
    }

    protected void post(String url, LoadingResponseHandler handler) {
        post(url, null, handler);
    }

    /** Lets the next post go out while an earlier one is still running. */
    protected void setAsyncPost() {
        isPost = false;
    }
}
