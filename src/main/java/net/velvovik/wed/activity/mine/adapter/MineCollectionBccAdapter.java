/*
 * Binds collected HomepageBCCShowBean items into rows that show a masked head image, the nickname,
 * a job name with a separator, and the personal signature. Each getView call reattaches two click
 * listeners that capture that row's bean and position. The delete icon only posts a Message to the
 * Handler supplied by the owner, and the head image opens a show screen. The data list, inflater
 * and imageLoader come from LanbeliaBaseAdapter, which receives the list and context in the
 * constructor.
 */
package net.velvovik.wed.activity.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.android.utils.ToastAlone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.JobBean;
import net.velvovik.wed.view.MaskImage;

/**
 * 我的收藏--Bcc
 * */
public class MineCollectionBccAdapter extends
		LanbeliaBaseAdapter<HomepageBCCShowBean> {

	class ViewHolder {
		private MaskImage maskimage_head;
		private ImageView collection_del;
		private TextView  tvname,tvpoint,tvgongzhong,tvqianming;
	}

	//删除按钮handler
	private Handler handler;

	private static final String TAG = "MineCollection";
	public MineCollectionBccAdapter(List<HomepageBCCShowBean> data,
			Context context, Handler handler) {
		super(context, data);
		// Receives one Message per delete click; it must not be null, since the click listener
		// calls sendMessage on it directly.
		this.handler = handler;
		// These options replace the base adapter's: EXACTLY scaling with RGB_565 bitmaps, plus
		// placeholders for loading, for failure, and for a null or empty head image URL.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage).build();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate( R.layout.mine_collection_bcc_listitem,	null);
			holder.maskimage_head = (MaskImage) contentView.findViewById(R.id.collection_maskimage_head);
			holder.tvname = (TextView)contentView.findViewById(R.id.collection_tv_name);
			holder.tvpoint = (TextView)contentView.findViewById(R.id.collection_tv_point);
			holder.tvgongzhong = (TextView)contentView.findViewById(R.id.collection_tv_gongzhong);
			holder.tvqianming = (TextView)contentView.findViewById(R.id.collection_tv_personal_sign);
			holder.collection_del =(ImageView)contentView.findViewById(R.id.collection_img_del);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		final HomepageBCCShowBean bean = datas.get(position);
		//删除数据按钮监听
		holder.collection_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Listeners are set again on every call because the view may be recycled, and
					// the new closures capture this row's bean and position. The message carries
					// the clicked view in obj, the position in arg1 and the collect id narrowed to
					// int in arg2, while what stays 0.
					Message msg=new Message();
					msg.obj=arg0;
					msg.arg1 = position;
					msg.arg2 = (int)bean.getCollect().getId();
					handler.sendMessage(msg);
			}
		});
		//bcc头像监听事件；
		holder.maskimage_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only openShow equal to "1" opens the show screen with flagtype 1: a CC's (type
				// "1") or a BC's; a null openShow shows the toast.
				if ("1".equals(bean.getAppUser().getOpenShow())) {
					//打开达人bcshow;
					Intent intent = new Intent(mContext, "1".equals(bean.getAppUser().getType()) ? CcShowActivity.class : BcshowActivity.class);
					intent.putExtra("flagtype", 1);
					intent.putExtra("id", bean.getAppUser().getId());
					mContext.startActivity(intent);
				} else {
					ToastAlone.show(mContext, R.string.unopenBcshow);
				}

			}
		});

		// Passing options here makes this adapter's placeholders apply, so a null head image URL
		// shows the empty-URI drawable.
		imageLoader.displayImage(bean.getAppUser().getHeadImg(),
				holder.maskimage_head, options);
		JobBean job = bean.getJob();
		if (job == null) {
			holder.tvgongzhong.setText("");
		} else {
			String jobName = job.getJobName();
			if (TextUtils.isEmpty(jobName)) {
				holder.tvgongzhong.setText("");
			} else {
				holder.tvgongzhong.setText(jobName);
			}
		}


		// Reads back the text just set, so this must follow the job block. A null job or an empty
		// job name leaves "" and hides tvpoint, while any non-empty job name makes it visible.
		if (TextUtils.isEmpty(holder.tvgongzhong.getText().toString())) {
			holder.tvpoint.setVisibility(View.GONE);
		} else {
			holder.tvpoint.setVisibility(View.VISIBLE);
		}

		String personalSign = bean.getAppUser().getPersonalSign();
		// An empty signature clears the text, so a recycled row never shows another user's
		// signature.
		if (!TextUtils.isEmpty(personalSign)) {
			holder.tvqianming.setText(personalSign);
		} else {
			holder.tvqianming.setText("");
		}
		// The nickname is set without a null check, and a null nickname leaves the TextView empty
		// through setText.
		holder.tvname.setText(bean.getAppUser().getNickname());

		return contentView;
	}

}
