/*
 * Pages through full-size, zoomable images, one page per CcShowListitemBean, and offers collect or
 * uncollect on a long press. A bean with a Collect opens CollectionButtonDialog in mode 1, and one
 * without opens it in mode 2. Confirming posts a Message to the given Handler with what 4 to
 * uncollect or 3 to collect, arg1 the position and obj the bean. These codes differ from
 * BcShowBigImageAdapter's 1 and 2, so a handler that receives both kinds of message can tell them
 * apart. setCollect writes the resulting Collect back onto the bean at that position.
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
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.view.CollectionButtonDialog;

import uk.co.senab.photoview.PhotoView;

public class CcShowBigImageAdapter extends PagerAdapter{

	private Context mContext;
	private List<CcShowListitemBean> data;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Handler handler;
	
	public CcShowBigImageAdapter(Context mContext,List<CcShowListitemBean> data,Handler handler) {
		// Initializes the shared ImageLoader singleton with the default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.loadingfail)
			.showImageOnLoading(R.drawable.loadingimage)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.notfindimage)
			.build();
		this.mContext = mContext;
		this.data = data;
		this.handler = handler;
	}
	
	@Override
	public Object instantiateItem(View container, final int position) {
		View view= LayoutInflater.from(mContext).inflate(R.layout.bcshow_bigimagepageritem, null);
		PhotoView imageView = (PhotoView) view.findViewById(R.id.bcShowBigImage);
		// The modulo keeps the index inside the list; for example, position 4 with 4 items reads
		// index 0.
		final CcShowListitemBean bean = data.get(position % data.size());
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
							msg.what=4;
							msg.obj=bean;
							msg.arg1=position;
							CcShowBigImageAdapter.this.handler.sendMessage(msg);
						}
					};
					dialog.showCollectionButtonDialog();
				}else {
					//如果没收藏，那么点击收藏
					CollectionButtonDialog dialog = new CollectionButtonDialog(mContext, 2) {
						
						@Override
						public void saveDo() {
							Message msg = new Message();
							// 收藏
							msg.what=3;
							msg.obj=bean;
							msg.arg1=position;
							CcShowBigImageAdapter.this.handler.sendMessage(msg);
						}
					};
					dialog.showCollectionButtonDialog();
				}
				
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// The URL is the bean's show image with QiNiuManager.suffix appended.
		imageLoader.displayImage(bean.getShowImg()+QiNiuManager.suffix, imageView);
		((ViewPager) container).addView(view);
		return view;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 pages.
		return (data != null && data.size()!=0)? data.size() :0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, which instantiateItem returns.
		return view.equals(object);
	}

	//更新点击收藏的数据
	public void setCollect(Collect collect,int position){
		// Indexes data directly with no modulo, so position must be a valid list index.
		data.get(position).setCollect(collect);
	}
}
