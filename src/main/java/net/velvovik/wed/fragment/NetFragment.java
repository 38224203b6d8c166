package net.velvovik.wed.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lanbelia.android.base.LanbeliaBaseFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.velvovik.wed.R;
import net.velvovik.wed.util.Constants;
import net.velvovik.wed.view.MProgressDialog;

/** A fragment that talks to the backend: post() takes a path under Constants.BASE_URL or a full URL. */
public abstract class NetFragment extends LanbeliaBaseFragment {

    protected AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected MProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Made here, not in the constructor, because it needs the activity, which is attached by
        // now.
        progressDialog = new MProgressDialog(getActivity());
        // Options are built only once; any a subclass set earlier are kept.
        if (options == null) {
            // RGB_565 and in-sample scaling cut bitmap memory; an empty URL, a failure and loading
            // each show their own banner.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.banner_placeholder)
                    .showImageOnFail(R.drawable.banner_loading_failure)
                    .showImageOnLoading(R.drawable.banner_loading)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .build();
        }
        super.onActivityCreated(savedInstanceState);
    }

    protected void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Any url starting with "http" (also "https") is used as is; anything else is appended to
        // BASE_URL with no slash inserted between them.
        if (!url.startsWith("http")) {
            url = Constants.BASE_URL + url;
        }
        // A null params is sent as empty RequestParams.
        asyncHttpClient.post(getActivity(), url, params == null ? new RequestParams() : params, handler);
    }

    protected abstract void result(String result);
}
