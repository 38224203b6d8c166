/*
 * Shows collected material images as fixed-height grid cells, each with a delete icon. The
 * constructor derives the cell height from the shorter screen side so three columns fit, and
 * getView applies that height when a cell is first inflated. Deletion is not done here: a click
 * posts a Message carrying the position and collect id to the owner's Handler. Each cell loads the
 * material preview if there is one, and otherwise a compressed form of the full picture.
 */
package net.velvovik.wed.activity.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.util.QiNiuManager;

/**
 * 我  的---我的-素材--素材；
 * */
public class MineCollectionImageAdapter extends
	LanbeliaBaseAdapter<CollectionImageBean> {

	public static final int EMPTY_VIEW_COUNT = 3;
	private Handler handler;
	private View emptyView;
	private int imgHeight;
	
	
	public MineCollectionImageAdapter(Context context,
			List<CollectionImageBean> imagelist, Handler handler) {
		super(context, imagelist);
		this.handler = handler;
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.loadingimage)
		.showImageForEmptyUri(R.drawable.notfindimage)
		.showImageOnFail(R.drawable.loadingfail)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(20)).build();
		
		this.emptyView = new View(context);
		int titleBarHeight = context.getResources().getDimensionPixelSize(
				R.dimen.collect_title_bar_height);

		this.emptyView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight));
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int minScreen = screenWidth < screenHeight ? screenWidth : screenHeight; // 如果位于横屏的状态；
		int spacingWidth = context.getResources().getDimensionPixelSize( R.dimen.collect_pic_spacing);
		// The row has three columns and four spacings, one on each side and two between. For a
		// 1080 by 1920 screen with a 10 px spacing, (1080 - 40) / 3 = 346 px, and integer division
		// drops the remainder. Using the shorter side keeps the same height in landscape.
		this.imgHeight = (minScreen - spacingWidth * (3 + 1)) / 3;
	}

	@Override
	public CollectionImageBean getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView del;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		final CollectionImageBean bean = datas.get(position);
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.mine_collectionimage_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) contentView
					.findViewById(R.id.collectionimage_imageview);
			viewHolder.del = (ImageView)contentView.findViewById(R.id.collectionimage_del);
			// Set only on fresh inflation, because recycled cells already carry the imgHeight
			// params.
			viewHolder.image.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
	
		//删除数据按钮监听
		viewHolder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// what = 1 tags the message type for the Handler, arg1 holds the position and
					// arg2 the collect id narrowed to int. The listener is reattached on each bind
					// so it captures the current bean and position.
					Message msg=new Message();
					long id = bean.getCollect().getId();
					msg.what = 1;
					msg.arg1 = position;
					msg.arg2 = (int)id;
					handler.sendMessage(msg);
			}
		});
		// 有预览图时显示预览图，否则显示压缩后的原图
		if (bean.getMaterialPreviewImg() != null){
			imageLoader.displayImage( bean.getMaterialPreviewImg(), viewHolder.image);
		}else{
			// Only a null preview falls through to here, and the compression suffix from
			// QiNiuManager is appended to the picture URL.
			imageLoader.displayImage( bean.getPic() + QiNiuManager.compress_240_suffix, viewHolder.image);
		}

		return contentView;
	}
	
}
