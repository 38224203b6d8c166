/*
 * Pages through story images in a ViewPager. Each page inflates a layout that holds a zoomable
 * PhotoView and asks the shared ImageLoader to fill it, and destroyItem removes that view again.
 * The page view is also the key object instantiateItem returns, so isViewFromObject compares by
 * identity.
 */
package net.velvovik.wed.activity.bcshow.bigima.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.BcShowStoryListBean;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of a BC's story in the big-image viewer, one zoomable story image each.
 */
public class BcShowBigImagePagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<BcShowStoryListBean> data;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public BcShowBigImagePagerAdapter(Context context, List<BcShowStoryListBean> data) {
        this.mContext = context;
        this.data = data;
        this.imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and scaled exactly to the view. RGB_565 uses 2
        // bytes per pixel instead of 4, so a 1000 by 1000 picture takes about 2 MB, not 4 MB.
        // Placeholders cover loading, failure and empty URLs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.loadingfail)
                .showImageOnLoading(R.drawable.loadingimage)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.notfindimage)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Inflated with a null parent and added to the pager by hand below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bcshow_bigimagepageritem, null);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.bcShowBigImage);
        imageLoader.displayImage(data.get(position).getStoryImg(), imageView, options);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
