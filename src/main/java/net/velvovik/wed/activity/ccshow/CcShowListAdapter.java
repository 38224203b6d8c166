/*
 * Shows one row per comment entry: the reviewer's real name, job name, the text of the first
 * appraisal, and a rounded avatar. Rows reuse inflated views through a `ViewHolder` kept in the
 * view's tag. Avatars load through the `imageLoader` inherited from the base adapter, using the
 * rounded options built in the constructor.
 */
package net.velvovik.wed.activity.ccshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.CcShowCommentListItemBean;
import net.velvovik.wed.bean.CcShowOrderAppraisesBean;

/**
 * ListView的适配器
 */
public class CcShowListAdapter extends LanbeliaBaseAdapter<CcShowCommentListItemBean> {

	/**
	 * Log tag
	 */
	private static final String TAG = "CCShow";

	/**
	 * The same list reference passed to the base adapter; rows index into it by position.
	 */
	private List<CcShowCommentListItemBean> mCcEntryData;
	private DisplayImageOptions mOptions, mRoundOptions;
	private DisplayImageOptions.Builder mRoundbuilder;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public CcShowListAdapter(Context context, List<CcShowCommentListItemBean> data) {
		super(context, data);
		this.mCcEntryData = data;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage).build();

		// Rounded options use one placeholder for loading, empty URI and failure, and cache in
		// both memory and disk.
		mRoundbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.roundimageloading)
				.showImageForEmptyUri(R.drawable.roundimageloading)
				.showImageOnFail(R.drawable.roundimageloading).cacheOnDisk(true);
		// `RoundedBitmapDisplayer` takes a corner radius in pixels; 200 rounds typical avatar
		// sizes into circles.
		mRoundOptions = mRoundbuilder.displayer(new RoundedBitmapDisplayer(200))
				.build();

		Log.d(TAG, "CcShowListAdapter: size = " + mCcEntryData.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CcShowCommentListItemBean cEntry = mCcEntryData.get(position);
		Log.d(TAG, "getView: position = " + position + ", bean = " + cEntry);
		ViewHolder holder = null;
		// A new view is inflated and its views are looked up only when no recycled view is given.
		// Otherwise the holder stored in the tag is reused, so every field is set again below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.cc_show_list_item,
					null);

			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.cc_show_item_iv_avatar);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.cc_show_item_tv_nick_name);
			holder.tvJobName = (TextView) convertView.findViewById(R.id.cc_show_item_tv_job_name);
			holder.tvComment = (TextView) convertView.findViewById(R.id.cc_show_item_tv_comment);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
			
		// 设置用户名
		String nickname = cEntry.getBcRealName();
		holder.tvNickName.setText(nickname);

		// 设置职位
		String jobName = cEntry.getBcJobName();
		holder.tvJobName.setText(jobName);

		// 默认认为只有一行评价
		String comment = ((CcShowOrderAppraisesBean) cEntry.getOrderAppraises().get(0)).getContent();
		holder.tvComment.setText(comment);

		Log.d(TAG, "getView: position = " + position + ", nickname = " + nickname
				+ ", jobName = " + jobName + ", comment = " + comment);

		// 设置头像
		imageLoader.displayImage(cEntry.getHeadImg(), holder.ivAvatar,
				mRoundOptions);

		return convertView;
	}
	
	/**
	 * Caches the row's child views so recycled rows skip `findViewById`.
	 */
	class ViewHolder {
		ImageView ivAvatar;
		TextView tvNickName, tvJobName, tvComment;
	}

}
