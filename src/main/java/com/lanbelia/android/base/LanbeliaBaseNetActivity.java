package com.lanbelia.android.base;

import android.os.Bundle;
import android.widget.Toast;

import com.lanbelia.android.network.LoadingResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class LanbeliaBaseNetActivity extends LanbeliaBaseActivity {

    protected AsyncHttpClient asyncHttpClient;
    protected ImageLoader imageLoader;
    public boolean isPost = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        imageLoader = ImageLoader.getInstance();
    }

    protected void post(String url, RequestParams params, LoadingResponseHandler rh) {
        if (isPost) {
            Toast.makeText(mContext, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
        } else {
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
}
