/*
 * Pages through full-size, zoomable images of collected items, one page per CollectionImageBean. A
 * long press offers only uncollecting, and only for beans that have a Collect; beans without one
 * get no dialog. Confirming sends the caller's Handler a Message with what 7, arg1 the position
 * and obj the bean. Unlike the other two adapters, there is no setCollect, so the owner has to
 * update or remove beans itself.
 */
package net.velvovik.wed.activity.bcshow.bigima.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.view.CollectionButtonDialog;

import uk.co.senab.photoview.PhotoView;

public class CollectionBigImageAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * Package-private, so code in the same package can read or replace the list directly.
	 */
	List<CollectionImageBean> data;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Handler handler;
	
	public CollectionBigImageAdapter(Context mContext,List<CollectionImageBean> data,Handler handler) {
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance();
		// Initializes the shared ImageLoader singleton with the default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.loadingfail)
			.showImageOnLoading(R.drawable.loadingimage)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.notfindimage).build();
		this.mContext = mContext;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 pages.
		return (data !=null && data.size() != 0) ? data.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view= LayoutInflater.from(mContext).inflate(R.layout.bcshow_bigimagepageritem, null);
		PhotoView imageView = (PhotoView) view.findViewById(R.id.bcShowBigImage);
		// The modulo keeps the index inside the list; for example, position 7 with 5 items reads
		// index 2.
		final CollectionImageBean bean = data.get(position % data.size());
		//长按事件
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Collect collect = bean.getCollect();
				if (collect != null) {
					
					//如果已经被收藏，
					CollectionButtonDialog dialog = new CollectionButtonDialog(mContext, 1) {
						@Override
						public void saveDo() {
							Message msg = new Message();
							// 取消收藏
							msg.what=7;
							msg.arg1=position;
							msg.obj=bean;
							CollectionBigImageAdapter.this.handler.sendMessage(msg);
						}
					};
					dialog.showCollectionButtonDialog();
				}
				// Returning false leaves the long press unconsumed, whether or not a dialog was
				// shown.
				return false;
			}
		});
		// Loads the bean's picture URL.
		imageLoader.displayImage(bean.getPic(), imageView);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
