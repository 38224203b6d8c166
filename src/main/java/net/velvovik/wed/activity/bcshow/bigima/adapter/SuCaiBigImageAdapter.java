/*
 * Pages a list of material images in a ViewPager, one zoomable PhotoView per item, with images
 * loaded through the shared ImageLoader. A long press opens a CollectionButtonDialog whose mode
 * depends on whether the item already holds a Collect. Confirming that dialog posts a message to
 * the caller's Handler carrying the item and its page index. setCollect writes a new Collect back
 * into the list, and the next long press on that page reads it to choose the dialog.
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
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.view.CollectionButtonDialog;

import uk.co.senab.photoview.PhotoView;

public class SuCaiBigImageAdapter extends PagerAdapter {

	private List<ThirdMaterialList> data;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Handler handler;

	/**
	 * The loader is a process-wide singleton, initialised here with default settings before any
	 * page asks it for an image.
	 */
	public SuCaiBigImageAdapter(Context context, List<ThirdMaterialList> data,
			Handler handler) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage).build();

		this.mContext = context;
		this.data = data;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages rather than throwing.
		if (data == null || data.size() == 0) {
			return 0;
		}
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its inflated view, so plain equality identifies it.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bcshow_bigimagepageritem, null);

		PhotoView imageView = (PhotoView) view
				.findViewById(R.id.bcShowBigImage);
		// getCount equals the list size here, so positions run from 0 to size-1 and the modulo
		// leaves them unchanged; with 3 items, position 2 maps to index 2.
		final ThirdMaterialList bean = data.get(position % data.size());

		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// The Collect is read at press time, not when the page is built, so a value stored
				// later by setCollect changes which dialog opens.
				Collect collect = bean.getCollect();
				if (collect != null) {
					CollectionButtonDialog collectiongDialog = new CollectionButtonDialog(
							mContext, 1) {
						@Override
						public void saveDo() {
							Message msg = new Message();
							// Code 6 marks an item that already has a Collect; the other branch
							// sends 5 for an item without one, both with the item and page index.
							msg.what = 6;
							msg.obj = bean;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					};
					collectiongDialog.showCollectionButtonDialog();
				} else {
					CollectionButtonDialog collectiongDialog = new CollectionButtonDialog(
							mContext, 2) {
						@Override
						public void saveDo() {
							Message msg = new Message();
							msg.what = 5;
							msg.obj = bean;
							msg.arg1 = position;
							handler.sendMessage(msg);
						}
					};
					collectiongDialog.showCollectionButtonDialog();
				}
				return false;
			}
		});

		imageLoader.displayImage(bean.getMaterialImg(), imageView);

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Replaces the Collect on the item at the given index; position must lie inside the list or
	 * List.get throws.
	 */
	public void setCollect(Collect collect, int position) {
		data.get(position).setCollect(collect);
	}
}
