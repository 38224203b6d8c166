/*
 * Binds a list of AppUser records to list rows that show nickname, personal signature, city and
 * head image. The constructor configures the shared ImageLoader singleton and prepares two display
 * option sets, one plain and one with rounded corners. getView inflates a row or recycles one,
 * caches the row's child views in a ViewHolder tag, fills every text field and starts an
 * asynchronous head image load.
 */
package net.velvovik.wed.activity.huodong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.AppUser;

public class HouDongBcListAdapter extends BaseAdapter{
	private ImageLoader imageLoader;
	private DisplayImageOptions.Builder builder;
	private DisplayImageOptions.Builder roundbuilder;
	private DisplayImageOptions options;
	private DisplayImageOptions roundOptions;
	private List<AppUser> appuserlist;
	private String currentStr;
	private LayoutInflater mLayoutInflater;
	/**
	 * Keeps the caller's list object itself, so later edits to that list show once the adapter is
	 * refreshed; a null list makes getCount throw.
	 */
	public HouDongBcListAdapter(Context context,List<AppUser> appuserlist) {
		this.appuserlist = appuserlist;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide loader instance, so this configuration applies wherever
		// ImageLoader.getInstance() is used.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory; separate
		// placeholders cover loading, failure and an empty URI.
		builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage);
		roundbuilder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.roundimageloading)
				.showImageForEmptyUri(R.drawable.roundimageloading)
				.showImageOnFail(R.drawable.roundimageloading)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true);
		options = builder.build();
		// The rounded displayer has to be set on the builder before build() is called; it gives a
		// corner radius of 200 pixels.
		roundOptions = roundbuilder.displayer(new RoundedBitmapDisplayer(200))
				.build();
	}
	
	@Override
	public int getCount() {
		return appuserlist.size();
	}

	@Override
	public Object getItem(int position) {
		return appuserlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		AppUser appuser = appuserlist.get(position);
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(
					R.layout.huodong_bclist_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.headimage=(ImageView) convertView.findViewById(R.id.huodong_bcitem_headimage);
			viewHolder.nickname=(TextView) convertView.findViewById(R.id.huodong_bcitem_nickname);
			viewHolder.signature=(TextView) convertView.findViewById(R.id.huodong_bcitem_signature);
			viewHolder.city=(TextView) convertView.findViewById(R.id.huodong_bcitem_city);
			convertView.setTag(viewHolder);
		}
		// All four views are set on every call, so a recycled row never keeps the previous user's
		// data.
		viewHolder.nickname.setText(appuser.getNickname());
		viewHolder.signature.setText(appuser.getPersonalSign());
		viewHolder.city.setText(appuser.getCitycn());
		imageLoader.displayImage(appuser.getHeadImg(), viewHolder.headimage);
		return convertView;
	}
	
	static class ViewHolder{
		TextView nickname;
		TextView signature;
		TextView city;
		ImageView headimage;
	}
}
