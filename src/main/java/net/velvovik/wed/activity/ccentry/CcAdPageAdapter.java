/*
 * Shows an endlessly scrolling strip of ad banners in a ViewPager, each page an image loaded by
 * the shared ImageLoader. getCount reports a huge page count whenever ads exist, and
 * instantiateItem folds every position back onto the list with a modulo, so the same ads repeat.
 * Tapping a banner opens one of three activities chosen by the ad's activity type string, passing
 * along its id and URL.
 */
package net.velvovik.wed.activity.ccentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.huodong.HuoDongActivity;
import net.velvovik.wed.activity.huodong.RecommendedBcActivity;
import net.velvovik.wed.activity.huodong.TodayHuoDongActivity;
import net.velvovik.wed.bean.CcShowAdListBean;

public class CcAdPageAdapter extends PagerAdapter {
	private static final String TAG = "CCEntry";
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int mScreenWidth;
	private List<CcShowAdListBean> data;

	/**
	 * The context must be an Activity, because the constructor casts it to read the window's
	 * display metrics; any other Context throws ClassCastException.
	 */
	public CcAdPageAdapter(Context context, List<CcShowAdListBean> data) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage).build();

		this.mContext = context;
		this.data = data;
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Width is measured only once here, so pages built later keep using this value even if the
		// display size changes.
		mScreenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE 用于实现 viewpager 的无限循环
		if (data == null || data.size() == 0) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, which matches what instantiateItem returns and what
		// destroyItem removes.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.topitem, null);

		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageviewTop);
		// 设置图片控件高度
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = mScreenWidth;// 控件的高设成屏幕宽度

		imageView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		// With 3 ads, position 7 gives 7 % 3 = 1, so the second ad is shown; the modulo is what
		// keeps the huge page count inside the list.
		final CcShowAdListBean bean = data.get(position % data.size());

		Log.d(TAG, "instantiateItem: position = " + position
				+ ", mScreenWidth = " + mScreenWidth + ", bean.getActivityType() = "
				+ bean.getActivityType() + ", bean.getActivityName() = "
				+ bean.getActivityName());

		imageLoader.displayImage(bean.getActivityImg(), imageView, options);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Types "1", "2" and "3" open HuoDongActivity, RecommendedBcActivity and
				// TodayHuoDongActivity with the same id and activityurl extras; any other type
				// makes the tap do nothing.
				if (bean.getActivityType().equals("1")) {
					Intent i = new Intent(mContext, HuoDongActivity.class);
					i.putExtra("id", bean.getId());
					i.putExtra("activityurl", bean.getActivityUrl());
					mContext.startActivity(i);
				} else if (bean.getActivityType().equals("2")) {
					Intent i = new Intent(mContext,
							RecommendedBcActivity.class);
					i.putExtra("id", bean.getId());
					i.putExtra("activityurl", bean.getActivityUrl());
					mContext.startActivity(i);
				} else if (bean.getActivityType().equals("3")) {
					Intent i = new Intent(mContext,
							TodayHuoDongActivity.class);
					i.putExtra("id", bean.getId());
					i.putExtra("activityurl", bean.getActivityUrl());
					mContext.startActivity(i);
				}

			}
		});

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
