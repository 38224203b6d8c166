/*
 * Shows an expandable list where each group is a photo set with its cover image and name, plus its
 * description while expanded, and the children are the set's images. The last child of each group
 * carries a pack-up button whose tap sends a Message with what 1 and the group position in arg1 to
 * the supplied Handler, leaving the reaction to its owner. Group and child rows share one
 * ViewHolder type, each filling only the fields of its own layout. Images load through the shared
 * ImageLoader with rounded corners and placeholder drawables.
 */
package net.velvovik.wed.activity.bcshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.BcShowImgBean;
import net.velvovik.wed.bean.BcShowImgListBean;
import net.velvovik.wed.bean.BcShowImgsListBean;
import net.velvovik.wed.util.QiNiuManager;

public class MyPhotoListAdapter extends BaseExpandableListAdapter {

	private float downX;
	private float upX;
	private Context context;
	private ImageLoader imageLoader;
	private Handler handler;
	private DisplayImageOptions options;
	private List<BcShowImgsListBean> list;

	public MyPhotoListAdapter(Context context, Handler handler,
			List<BcShowImgsListBean> list) {
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Shared by every row: memory and disk cache, RGB_565 bitmaps, in-sample scaling, 20-pixel
		// corners, and fixed drawables while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage)
				.showImageOnFail(R.drawable.loadingfail)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		this.handler = handler;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild and getGroup return null and all ids are 0; rows are built straight from list
		// in the view methods, and hasStableIds returns false.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View contentView, ViewGroup parent) {
		BcShowImgsListBean billb = list.get(groupPosition);
		List<BcShowImgListBean> childrenlist = billb.getBcShowImgList();
		// childPosition must be below the count getChildrenCount reports for this group.
		BcShowImgListBean bsilb = childrenlist.get(childPosition);
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = View.inflate(context,
					R.layout.bcshow_myphotochildrenlistitem, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview = (ImageView) contentView
					.findViewById(R.id.imageView1);
			viewHolder.packup = (TextView) contentView
					.findViewById(R.id.packUpButton);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Child images get QiNiuManager.suffix appended to the stored address.
		imageLoader.displayImage(bsilb.getImg() + QiNiuManager.suffix,
				viewHolder.imageview, options);

		viewHolder.packup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = groupPosition;
				handler.sendMessage(msg);
			}
		});

		// Hidden first and shown only on the last child, so a recycled row never keeps a button
		// from another position.
		viewHolder.packup.setVisibility(View.GONE);
		if (isLastChild) {
			viewHolder.packup.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty image list gives a group with no children.
		return list.get(groupPosition).getBcShowImgList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup parent) {
		BcShowImgsListBean billb = list.get(groupPosition);
		BcShowImgBean bsib = billb.getBcShowImg();
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = View.inflate(context,
					R.layout.bcshow_myphotofatherlistitem, null);
			viewHolder = new ViewHolder();
			viewHolder.photoname = (TextView) contentView
					.findViewById(R.id.photoname);
			viewHolder.imageview = (ImageView) contentView
					.findViewById(R.id.bcshow_photo_groupimage);
			viewHolder.describe = (TextView) contentView
					.findViewById(R.id.describe);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		if (bsib != null) {
			imageLoader.displayImage(bsib.getImg() + QiNiuManager.suffix,
					viewHolder.imageview, options);
		}else{
			// A set without a cover passes an empty URI, which shows the empty-URI drawable and
			// replaces any image a recycled row held.
			imageLoader.displayImage("",
					viewHolder.imageview, options);
		}

		if (isExpanded) {
			viewHolder.describe.setVisibility(View.VISIBLE);
		} else {
			viewHolder.describe.setVisibility(View.GONE);
		}
		viewHolder.photoname.setText(billb.getName());
		viewHolder.describe.setText(billb.getImgsDescription());
		return contentView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		ImageView imageview;
		TextView packup;
		TextView photoname;
		TextView describe;
	}

}
