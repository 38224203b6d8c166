/*
 * Shows an album cover as a single ViewPager page: the image of the list's first bean, loaded
 * through the shared Universal Image Loader from its URL plus QiNiuManager.suffix, with the album
 * name and a mask laid over it. getCount yields one page when the list has items and none
 * otherwise. instantiateItem inflates the page, adds it to the container at itemHeight and returns
 * the view itself as the page key, which isViewFromObject compares by equality.
 */
package net.velvovik.wed.activity.bcshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.bigima.BcshowBigImageActivity;
import net.velvovik.wed.bean.BcShowImgListBean;
import net.velvovik.wed.util.QiNiuManager;

public class MyPhotoPagerAdapter extends PagerAdapter{
	private Context mContext;
	private String albumName;
	private List<BcShowImgListBean> data;
	private int itemHeight;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	/**
	 * 构造方法
	 * @param context
	 * @param albumName
	 * @param data
	 * @param itemHeight
	 */
	public MyPhotoPagerAdapter(Context context,String albumName,List<BcShowImgListBean> data,int itemHeight) {
		// Initialises the shared loader singleton with a default configuration built from the
		// context before any displayImage call is made.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Caches in memory and on disk, shows placeholder drawables while loading, on failure and
		// for an empty URI, and decodes as RGB_565, which takes two bytes per pixel instead of the
		// four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.loadingfail)
		.showImageOnLoading(R.drawable.loadingimage)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.notfindimage).build();		
		this.mContext=context;
		this.albumName=albumName;
		this.data=data;
		this.itemHeight=itemHeight;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}
	
	@Override
	public Object instantiateItem(View container, final int position) {
		View view=LayoutInflater.from(mContext).inflate(R.layout.bcshow_myphotoitem, null);
		ImageView imageView=(ImageView) view.findViewById(R.id.myPhotoImage);
		// The modulo keeps the index inside the list for any position, e.g. position 4 with 3
		// beans reads index 1; getCount returns 0 for an empty list, so this never divides by
		// zero.
		BcShowImgListBean bean=data.get(position%data.size()); 
		imageLoader.displayImage(bean.getImg()+QiNiuManager.suffix,imageView,options);
		TextView tv=(TextView) view.findViewById(R.id.myPhotoExplain);
		View maskView=view.findViewById(R.id.myPhotoMask);
		// Index 0 is the cover page: the caption and mask are shown and the click listener is
		// cleared, so tapping it opens nothing.
		if(position%data.size()==0){//显示《我的照片》按钮
			tv.setVisibility(View.VISIBLE);
			tv.setText(albumName);
			imageView.setOnClickListener(null);
			maskView.setVisibility(View.VISIBLE);
		}else{//显示网络图片
			tv.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,BcshowBigImageActivity.class);
					intent.putExtra("type", 2);
					// The viewer receives the page index minus one and the whole list under
					// "data", and type 2 selects its BC image branch.
					intent.putExtra("position", position-1);
					intent.putExtra("name", albumName);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", (Serializable)data);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}	
		((ViewPager) container).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight));
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
	}

	@Override
	public int getCount() {
		// At most one page exists: 1 for a non-empty list, 0 for a null or empty one.
		return data==null||data.size()==0?0:1;
	}
	
	
}
