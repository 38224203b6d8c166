/*
 * Pages through a list of items as if it had no end: getCount reports Integer.MAX_VALUE for any
 * non-empty list, and instantiateItem maps each position back onto the list by taking it modulo
 * the size. Each page inflates its own layout and loads the image URL with QiNiuManager's suffixes
 * through the shared ImageLoader. That loader caches in memory and on disk and shows placeholder
 * drawables while loading, on failure or for an empty URI. Each page also shows the item's
 * description.
 */
package net.velvovik.wed.activity.ccshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.util.QiNiuManager;

public class CcShowPagerAdapter extends PagerAdapter {
	private static final String TAG = "CCShow";

	private List<CcShowListitemBean> mCcShowListData;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	private Context mContext;

	// 列表项高
	private int mItemHeight;

	/**
	 * 
	 * @param mContext
	 * @param data
	 * @param height
	 *            列表项高
	 */
	public CcShowPagerAdapter(Context mContext,
			List<CcShowListitemBean> data, int height) {
		// Initialises the process-wide ImageLoader singleton each time an adapter is constructed.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage).build();
		this.mContext = mContext;
		mCcShowListData = data;

		mItemHeight = height;

		Log.d(TAG, "CcShowPagerAdapter: mItemHeight = " + mItemHeight
				+ ", size = " + mCcShowListData.size());
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero pages, so instantiateItem is never called and never
		// takes a modulo by zero.
		return mCcShowListData == null || mCcShowListData.size() == 0 ? 0
				: Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return arg0.equals(arg1);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.cc_show_story_view_pager_item, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.cc_show_vp_item_iv_story);
		// Maps the virtual position onto a real item. For example, position 7 with 3 items gives 7
		// % 3 = 1, the second item.
		CcShowListitemBean bean = mCcShowListData.get(position
				% mCcShowListData.size());
		Log.d(TAG, "CcShowPagerAdapter instantiateItem: position = " + position + ", showImage = "
				+ bean.getShowImg());
		mImageLoader.displayImage(bean.getShowImg()
				+ QiNiuManager.suffix
				+ QiNiuManager.compress_suffix, imageView,
				mOptions);
		TextView tv = (TextView) view.findViewById(R.id.cc_show_vp_item_tv_desc);
		tv.setText(bean.getDescription());
		((ViewPager) container).addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
		// The page was added at full width and mItemHeight pixels high. Returning the view makes
		// it the key that isViewFromObject and destroyItem receive.
		return view;
	}

	/**
	 * Removes the view that instantiateItem added, so only the pages near the current one stay
	 * attached.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
