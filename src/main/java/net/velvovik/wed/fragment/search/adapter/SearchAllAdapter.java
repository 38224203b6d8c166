/*
 * Binds a list of ClassificationUser entries to one of two row layouts, chosen per position by the
 * user's type string, for a search result list. getView inflates the layout for a row's view type
 * once and caches its views in a ViewHolder1 set as the view's tag. On every call it then rebinds
 * text, the background and head images through the shared ImageLoader with one set of display
 * options, and a click listener that either shows a toast or opens a show screen with the user's
 * id. The screen width is read once in the constructor from the Activity's display.
 * getItemViewType and getViewTypeCount must agree, because the list recycles convert views
 * separately for each type.
 */
package net.velvovik.wed.fragment.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.lanbelia.android.utils.ToastAlone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.activity.ccshow.CcShowActivity;
import net.velvovik.wed.bean.ClassificationUser;
import net.velvovik.wed.bean.JobItemBean;
import net.velvovik.wed.view.MaskImage;

public class SearchAllAdapter extends LanbeliaBaseAdapter<ClassificationUser> {
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so getCount and
	 * getView read whatever that list holds at the moment they are called.
	 */
	private List<ClassificationUser> data = new ArrayList<ClassificationUser>();
	/**
	 * In pixels; the BC background image's height is set to this value.
	 */
	private int mScreenWidth;//屏幕宽度
	/**
	 * Types 0 and 1 are the only values getItemViewType returns, and both must stay below
	 * getViewTypeCount.
	 */
	private static final int TYPE_BC = 0;//爆乡
	private static final int TYPE_CC = 1;//创场
	
	private static final int TYPE_SEPARATOR = 1;// 分割线item

	ImageLoader imageLoader;
	DisplayImageOptions options;
	private int distanceViewGone;

	/**
	 * mContext must be an Activity, because it is cast to one to read the display metrics; any
	 * other Context throws ClassCastException here.
	 */
	public SearchAllAdapter(Context mContext, List<ClassificationUser> data) {
		super(mContext);
		this.context = mContext;
		this.data = data;
		
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, and each state (loading, failed, empty URI)
		// gets its own placeholder. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.loadingfail)
		.showImageOnLoading(R.drawable.loadingimage)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.notfindimage)
		.build();
		DisplayMetrics dm = new DisplayMetrics();   
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);   
		mScreenWidth = dm.widthPixels;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	public void setdistanceView(int distanceView) {
		this.distanceViewGone=distanceView;
	}
	@Override
	public int getItemViewType(int position) {//如果列表中有100个item元素，这里就是0-99了
		// For example, an app user of type "1" gives TYPE_CC (1), while type "0", a null type or
		// no app user at all gives TYPE_BC (0). "1".equals keeps a null type from throwing.
		return  data.get(position).getAppUser()!=null   ?
				("1".equals(data.get(position).getAppUser().getType())   ?
				 TYPE_CC : TYPE_BC 
				 ): TYPE_BC;//判断数据集合中是爆乡还是创场，无用户时返回TYPE_BC
	}

	@Override
	public int getViewTypeCount() {//这是item类型总数，布局中有两种类型挨个增加1
		// The list keeps one recycle pool per type, so this must cover both constants 0 and 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClassificationUser bean = data.get(position);
		final ViewHolder1 holder1;
		// Computed once so that the inflate switch and the bind switch agree. A recycled
		// convertView only arrives for the same type, so its tagged holder has that layout's
		// fields filled in.
		int viewType = getItemViewType(position);
		if (convertView == null) {
			// inflater and mContext are inherited from the base adapter. Inflating with a null
			// parent ignores the layout root's XML layout params.
			inflater = LayoutInflater.from(mContext);
			// One holder class serves both layouts, and only the fields of the inflated layout are
			// assigned; the rest stay null.
			holder1 = new ViewHolder1();
			
			switch (viewType) {//目标任务时，适配器中有几种布局，就写几个case分支
			case TYPE_BC:
				convertView = inflater.inflate(R.layout.fragment_searchdetail_item_bc, null);
				holder1.tvbcjobname = (TextView) convertView.findViewById(R.id.tvbcjobname);
				holder1.tvbcfullname = (TextView) convertView.findViewById(R.id.tvbcfullname);
				holder1.relativeLayout_bcshow_new = (RelativeLayout) convertView
						.findViewById(R.id.homepage_relativeLayout_bcshow_new);
				holder1.imageviewBg_bcshow_new = (ImageView) convertView.findViewById(R.id.imageviewBg_bcshow_new);
				holder1.maskimage_head = (MaskImage) convertView.findViewById(R.id.maskimage_head);
				holder1.bcimageGender = (ImageView) convertView.findViewById(R.id.bcimageGender);
				holder1.tvBcPersonalSign = (TextView) convertView.findViewById(R.id.tvBcPersonalSign);
				break;
				
			case TYPE_CC :
				convertView = inflater.inflate(
						R.layout.fragment_searchdetail_item_cc, null);
				holder1.tvbcname = (TextView) convertView.findViewById(R.id.tvbcname);
				holder1.relativeLayout_bcshow = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout_bcshow);
				holder1.relativeLayout0bc = (LinearLayout) convertView.findViewById(R.id.relativeLayout_style2);
				holder1.imageviewBg_bcshow = (ImageView) convertView.findViewById(R.id.imageviewBg3);
				holder1.maskimage_head_bc = (MaskImage) convertView.findViewById(R.id.maskimage_head_bc);
				holder1.tvbcgongzhong = (TextView) convertView.findViewById(R.id.tvbcgongzhong);
				holder1.tvpraisenum = (TextView) convertView.findViewById(R.id.tv_praisenums);
				holder1.tvcollectnums = (TextView) convertView.findViewById(R.id.tv_collectnums);
				holder1.tvbcqianming = (TextView) convertView.findViewById(R.id.tvbcqianming);

				holder1.collectionbc_del = (ImageView) convertView.findViewById(R.id.collectionbc_del);
				holder1.imageview_zan = (ImageView) convertView
						.findViewById(R.id.homepage_imageviewZan);
				holder1.imageview_collection = (ImageView) convertView
						.findViewById(R.id.imageviewCollection);
				holder1.bc_imageviewSex = (ImageView) convertView.findViewById(R.id.bc_imageviewSex);
				break;
			}
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView
					.getTag();
		}

		switch (viewType) {
		// A BC row reaches this branch even when getAppUser() is null, and then only its click
		// listener is cleared.
		case TYPE_BC :
			// 布局高度=屏幕的宽度
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder1.imageviewBg_bcshow_new.getLayoutParams();
			// For example, a 1080-pixel-wide screen gives a 1080-pixel-tall background. This is
			// set before the null-user check, so rows without a user keep the same height.
			lp.height = mScreenWidth;
			holder1.imageviewBg_bcshow_new.setLayoutParams(lp);
			if (bean.getAppUser() == null) {
				holder1.relativeLayout_bcshow_new.setOnClickListener(null);
				break;
			}
				
			//背景
			if (bean.getAppUser().getBackImg()!=null) {
				imageLoader.displayImage(bean.getAppUser().getBackImg(), holder1.imageviewBg_bcshow_new, options);
			} else {
				// A null URI still goes through the loader, so the empty-URI drawable replaces any
				// picture left over from a recycled row.
				imageLoader.displayImage(null, holder1.imageviewBg_bcshow_new, options);
			}
				
			//头像
			imageLoader.displayImage(bean.getAppUser().getHeadImg(), holder1.maskimage_head,options);

			JobItemBean job = bean.getJob();
			if(job!=null && !TextUtils.isEmpty(job.getJobName())){
				// Job name, signature and gender are cleared when absent, so a recycled row does
				// not show the previous row's values.
				holder1.tvbcjobname.setText(job.getJobName());	
			} else {
				holder1.tvbcjobname.setText("");
			}
				
			//描述1
			String nick = bean.getAppUser().getNickname();
			// The nickname is shown after a " · " separator, which follows the job name shown in
			// tvbcjobname.
			holder1.tvbcfullname.setText(" · "+nick);
			
			// 描述2 个性签名
			String bcPersonalSign = bean.getAppUser().getPersonalSign();
			if (!TextUtils.isEmpty(bcPersonalSign)) {
				holder1.tvBcPersonalSign.setText(bcPersonalSign);
			} else {
				holder1.tvBcPersonalSign.setText("");
			}
			// Gender "1" shows the girl drawable, any other non-null value shows the boy drawable,
			// and null clears the icon.
			if(bean.getAppUser().getGender()!=null){
				if(bean.getAppUser().getGender().equals("1")){
					holder1.bcimageGender.setImageResource(R.drawable.girl);
				} else {
					holder1.bcimageGender.setImageResource(R.drawable.boy);
				}
			} else {
				holder1.bcimageGender.setImageDrawable(null);
			}
			// A new listener is attached on each bind, replacing the recycled row's one. It
			// captures this row's bean, so the user it reads at click time is the one shown.
			holder1.relativeLayout_bcshow_new.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An openShow value of "2" only shows a toast; any other value, including
					// null, opens the show screen.
					if("2".equals(bean.getAppUser().getOpenShow())) {
						
						ToastAlone.show(mContext, R.string.unopenBcshow);
					} else {
						Intent intent = new Intent(mContext, BcshowActivity.class);
						// flagtype 1 with the user id is what this screen sends to either show
						// screen, BcshowActivity here and CcShowActivity for a CC row.
						intent.putExtra("flagtype", 1);
						String id = bean.getAppUser().getId();
						intent.putExtra("id",id );//id代表爆乡的id
						mContext.startActivity(intent);
					}
				}
			});
			break;
			
		// Unlike the BC branch, this one calls getAppUser() on every path, and it has no null-user
		// case.
		case TYPE_CC :
			// 头像
			imageLoader.displayImage(bean.getAppUser().getHeadImg(),
					holder1.maskimage_head_bc, options);
			// 工种
			JobItemBean job2 = bean.getJob();
	
			if(job2!=null && !TextUtils.isEmpty(job2.getJobName())){
				holder1.tvbcgongzhong.setText(job2.getJobName());
			} else {
				holder1.tvbcgongzhong.setText("");
			}
		
			// 描述2 个性签名
			String bcPersonalSignCC = bean.getAppUser().getPersonalSign();
			if (!TextUtils.isEmpty(bcPersonalSignCC)) {
				holder1.tvbcqianming.setText(bcPersonalSignCC);
			} else {
				holder1.tvbcqianming.setText("");
			}
			// 背景
			imageLoader.displayImage(
					bean.getAppUser().getBackImg(),
					holder1.imageviewBg_bcshow, options);
			holder1.tvbcname.setText(bean.getAppUser().getNickname());
			// Gender "1" shows the girl drawable and any other non-null value the boy drawable.
			if(bean.getAppUser().getGender()!=null){
				if(bean.getAppUser().getGender().equals("1")){
					holder1.bc_imageviewSex.setImageResource(R.drawable.girl);
				} else {
					holder1.bc_imageviewSex.setImageResource(R.drawable.boy);
				}
			}
		
			
			// The delete view and the remove icon in this layout are hidden on every bind, so
			// search rows never show them.
			holder1.relativeLayout0bc.setVisibility(View.GONE);//设置删除视图不显示
			holder1.collectionbc_del.setVisibility(View.GONE);
			
			holder1.relativeLayout_bcshow
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if("2".equals(bean.getAppUser().getOpenShow())) {//2未开播
								
								ToastAlone.show(mContext, R.string.unopenBcshow);
							} else {
								Intent intent = new Intent(mContext, CcShowActivity.class);
								intent.putExtra("flagtype", 1);
								String id = bean.getAppUser().getId();
								intent.putExtra("id",id );//id代表创场的id
								mContext.startActivity(intent);
							}
									
						}
					});
			// 创场点赞数，收藏
			String collectNum2 = bean.getCollectNum();
			String praiseNum2 = bean.getPraiseNum();
			// Empty or null counts are shown as "0".
			if (!TextUtils.isEmpty(praiseNum2)) {
				holder1.tvcollectnums.setText(praiseNum2);
			} else {
				holder1.tvcollectnums.setText("0");
			}
			if (!TextUtils.isEmpty(collectNum2)) {
				holder1.tvpraisenum.setText(collectNum2);
			} else {
				holder1.tvpraisenum.setText("0");
			}
			break;	
		
		}

		return convertView;
	}
	/**
	 * Holds view references for both row layouts; each instance has only one layout's set
	 * assigned, as chosen at inflation.
	 */
	class ViewHolder1 {

		RelativeLayout bcTopview, relativeLayout_bcshow;
		private ImageView imageviewBg_bcshow,imageviewBg_bcshow_new;
		LinearLayout relativeLayout0bc;//删除视图显示的
		RelativeLayout relativeLayout_bcshow_new;//爆乛
		private MaskImage maskimage_head_bc, maskimage_head;
		TextView  tvbcjobname;
		TextView tvbcgongzhong;
		TextView tvbcname;
		TextView tvbcfullname;
		TextView tvBcPersonalSign;
		TextView tvbcqianming;
		private ImageView collectionbc_del;//取消关注
		private ImageView imageview_zan;
		private ImageView imageview_collection;
		private ImageView bc_imageviewSex, bcimageGender;
		TextView tvcollectnums;
		TextView tvpraisenum;

	}
}
