/*
 * Binds a list of AppUserData entries into collection rows that show the back image, head image,
 * gender icon, nickname and personal signature of each entry's AppUser. getView reuses inflated
 * rows through a ViewHolder stored in the view tag and then rebinds each field from the current
 * user. Images load asynchronously through the shared ImageLoader set up in the constructor, while
 * texts and the gender icon are set directly.
 */
package net.velvovik.wed.activity.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;

/**
 * 我  的---我的收藏--名片；
 * */
public class MineCollectionAdapter extends LanbeliaBaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is kept by reference, and getCount and getView read it directly, so it
	 * must not be null.
	 */
	private List<AppUserData> userlist;

	public MineCollectionAdapter(Context mContext,
			List<AppUserData> userlist) {
		super(mContext);
		context = mContext;
		this.userlist = userlist;
		// Initialises the ImageLoader singleton with a default configuration before any row
		// requests an image; the built options go into the inherited options field.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage)
				.showImageOnFail(R.drawable.loadingfail)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	public class ViewHolder {
		public TextView username, jobtext, personalSign;
		public ImageView backimage, headimage, genderimage;
	}

	@Override
	public int getCount() {
		return userlist.size();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Read before the row is inflated, so each entry must carry a non-null AppUser or getView
		// throws.
		AppUser user = userlist.get(position).getAppUser();
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.mine_collection_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.backimage = (ImageView) contentView
					.findViewById(R.id.collection_backimage);
			viewHolder.headimage = (ImageView) contentView
					.findViewById(R.id.collection_headimage);
			viewHolder.genderimage = (ImageView) contentView
					.findViewById(R.id.collection_genderimage);
			viewHolder.username = (TextView) contentView
					.findViewById(R.id.collection_username);
			viewHolder.jobtext = (TextView) contentView
					.findViewById(R.id.collection_jobtext);
			viewHolder.personalSign = (TextView) contentView
					.findViewById(R.id.collection_PersonalSign);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Images and texts are cleared when this user lacks that value, so a recycled row does
		// not keep the previous user's image or text.
		if (user.getBackImg() != null) {
			imageLoader.displayImage(user.getBackImg(), viewHolder.backimage);
		} else {
			// Cancelling the pending load stops a download started for the previous user of this
			// recycled view from landing after the image has been cleared.
			imageLoader.cancelDisplayTask(viewHolder.backimage);
			viewHolder.backimage.setImageDrawable(null);
		}
		if (user.getHeadImg() != null) {
			imageLoader.displayImage(user.getHeadImg(), viewHolder.headimage);
		} else {
			imageLoader.cancelDisplayTask(viewHolder.headimage);
			viewHolder.headimage.setImageDrawable(null);
		}
		if (user.getGender() != null) {
			// Gender "0" shows the boy icon, and any other non-null value, for example "1", shows
			// the girl icon.
			if (user.getGender().equals("0")) {
				viewHolder.genderimage.setImageDrawable(context.getResources().getDrawable(R.drawable.boy));
			} else {
				viewHolder.genderimage.setImageDrawable(context.getResources().getDrawable(R.drawable.girl));
			}
		}
		if (user.getNickname()!= null) {
			viewHolder.username.setText(user.getNickname());
		} else {
			viewHolder.username.setText("");
		}
		
		if (user.getPersonalSign() != null) {
			viewHolder.personalSign.setText(user.getPersonalSign());
		} else {
			viewHolder.personalSign.setText("");
		}
		return contentView;
	}
}
