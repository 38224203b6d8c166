/*
 * Feeds a ViewPager with banner pages that seem to repeat without end. getCount reports
 * Integer.MAX_VALUE whenever the list is non-empty, and instantiateItem maps any page index back
 * onto the list with a modulo. Each page inflates topitem and makes its image square, with the
 * screen width measured once in the constructor as the side. It then loads the activity image. A
 * tap logs an analytics event and opens one of three activity screens, chosen by the bean's
 * activity type. Pages are the inflated views themselves, which isViewFromObject and destroyItem
 * rely on.
 */
package net.velvovik.wed.fragment.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.huodong.HuoDongActivity;
import net.velvovik.wed.activity.huodong.RecommendedBcActivity;
import net.velvovik.wed.activity.huodong.TodayHuoDongActivity;
import net.velvovik.wed.bean.HomepageTopBean;
import net.velvovik.wed.util.UmengEvents;

public class HomepageTopAdapter extends PagerAdapter {

    /**
     * Bundle key under which a type "3" bean is passed to TodayHuoDongActivity; the receiving
     * screen must read it with this same key.
     */
    public static final String SER_KEY = "net.velvovik.wed.fragment.homepage.adapter.HomepageTopAdapter";
    private static final String TAG = "HomePage";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Context mContext;
    private List<HomepageTopBean> data;
    private int mScreenWidth;

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics; any
     * other Context throws ClassCastException here.
     */
    public HomepageTopAdapter(Context context, List<HomepageTopBean> data) {
        mContext = context;
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
                .showImageOnLoading(R.drawable.loadingimage)
                .showImageForEmptyUri(R.drawable.notfindimage).build();
        this.data = data;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Measured once, so a change in screen width after construction does not resize pages
        // already set up.
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so plain equality
        // identifies a page.
        return arg0.equals(arg1);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem never computes a modulo by
        // zero.
        if (data != null && data.size() != 0) {
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.topitem,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageviewTop);
        // 动态设置图片
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        // Setting the height to the screen width makes the banner image square.
        lp.height = mScreenWidth; // 高与屏幕宽相同
        imageView.setLayoutParams(lp);
        Log.d(TAG, "instantiateItem: position = " + position + ", mScreenWidth = " + mScreenWidth);
        // The modulo wraps large page indexes onto the list; for example with 3 beans, page 7 maps
        // to 7 % 3 = 1, the second bean.
        final HomepageTopBean bean = data.get(position % data.size());
        imageLoader.displayImage(bean.getActivityImg(), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The event is logged before the type is checked, so every tap is counted; a type
                // other than "1", "2" or "3" only logs the event and opens nothing.
                MobclickAgent.onEvent(mContext, "adv", UmengEvents.makeDataMap("id", bean.getId(), "activityurl", bean.getActivityUrl()));
                if (bean.getActivityType().equals("1")) {
                    Intent i = new Intent(mContext, HuoDongActivity.class);
                    i.putExtra("id", bean.getId());
                    i.putExtra("activityurl", bean.getActivityUrl());
                    mContext.startActivity(i);
                } else if (bean.getActivityType().equals("2")) {
                    Intent i = new Intent(mContext, RecommendedBcActivity.class);
                    i.putExtra("id", bean.getId());
                    i.putExtra("activityurl", bean.getActivityUrl());
                    mContext.startActivity(i);
                } else if (bean.getActivityType().equals("3")) {
                    Intent i = new Intent(mContext, TodayHuoDongActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole bean is passed as a Serializable extra instead of separate id and
                    // URL extras.
                    mBundle.putSerializable(SER_KEY, bean);
                    i.putExtras(mBundle);
                    mContext.startActivity(i);
                }

            }
        });

        ((ViewPager) container).addView(view);
        // The view added to the container is also the key object that destroyItem later removes.
        return view;
    }
}
