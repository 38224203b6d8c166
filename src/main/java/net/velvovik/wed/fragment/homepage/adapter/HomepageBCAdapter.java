/*
 * Binds a list of HomepageBCCShowBean records to two row layouts for a home-page list: a BC row
 * with a square, screen-wide background, and a CC row with counts, a delete icon and an optional
 * header block. getItemViewType picks the layout, and getView inflates it once per recycled view,
 * caches its children in ViewHolder1, then fills text, images and click listeners from the bean.
 * Tapping a row opens BcshowActivity only when the user's show is open. showDel and goneDel switch
 * a delete mode, shared through dellist, flag and ItemsEnabled, that reveals delete icons, blocks
 * row taps and reports deletions to the caller's Handler.
 */
package net.velvovik.wed.fragment.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcshowActivity;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.JobBean;
import net.velvovik.wed.util.UmengEvents;
import net.velvovik.wed.view.MaskImage;

/**
 * 
 * @ClassName: HomepageBCAdapter 
 * @Description: 首页BC秀适配器
 *
 */
public class HomepageBCAdapter extends LanbeliaBaseAdapter<HomepageBCCShowBean>{
	private static final String TAG = "HomePage";
	private List<HomepageBCCShowBean> data;
	private LayoutInflater inflater;
	/**
	 * Selects how CC rows are decorated: 1 swaps the like icon and reads counts from the bean
	 * itself, 2 reads counts from getBcProperty(), and any other value leaves the count views as
	 * inflated or recycled.
	 */
	private int flagtype;
	/**
	 * Every delete icon a CC row has been bound with, so showDel and goneDel can toggle the icons
	 * already on screen; a recycled icon is appended again on each bind, and toggling it twice has
	 * the same effect.
	 */
	private List<ImageView> dellist = new ArrayList<ImageView>();
	/**
	 * True while delete mode is on, so CC rows bound afterwards also show their delete icon.
	 */
	private Boolean flag = false;
	/**
	 * Set false in delete mode; both row click listeners check it and then ignore taps.
	 */
	private Boolean ItemsEnabled = true;
	
	/**
	 * Has the same value as TYPE_CC, so the inflation switch uses this case for CC rows.
	 */
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Static, so the position set through setVisibleType2 is shared by every instance of this
	 * adapter.
	 */
	private static int style1ViewNum;
	/**
	 * Used as the height of the BC background image, which makes that image square on a full-width
	 * row.
	 */
	private  int mScreenWidth;
	
	private static final int TYPE_BC = 0;
	private static final int TYPE_CC = 1;
	
	private Context context;
	private DisplayImageOptions options;
	private Handler handler;
	
	/**
	 * mContext must be an Activity, because the screen width is read through its window manager;
	 * any other Context throws ClassCastException. Images are cached in memory and on disk and
	 * decoded as RGB_565.
	 */
	public HomepageBCAdapter(List<HomepageBCCShowBean> dataStyle,
			Context mContext,int flagtype,Handler handler) {
		super(mContext, dataStyle);
		this.data = dataStyle;
		this.context = mContext;
		this.flagtype = flagtype;
		this.handler=handler;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.loadingfail)
				.showImageOnLoading(R.drawable.loadingimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.notfindimage).build();
		// widthPix
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		Log.d(TAG, "onCreateView: screenWidth = " + mScreenWidth);
		
	}
	 /**
	  * Stores the one list position whose CC header block (relativeLayout0bc) is shown, and
	  * returns the argument unchanged.
	  */
	 public int setVisibleType2(int type) {
		 style1ViewNum = type;
		return type;
	 }
	
	
	@Override
	public int getItemViewType(int position) {
		// A row is CC only when it has an app user whose type is "1"; a null user or any other
		// type gives BC. This guarantees the CC branch of getView always has a non-null
		// getAppUser().
		return data.get(position).getAppUser()!=null?("1".equals(data.get(position).getAppUser().getType())?TYPE_CC : TYPE_BC):TYPE_BC;
	}

	@Override
	public int getViewTypeCount() {
		// TYPE_BC 和 TYPE_CC 两种布局
		return 2;
	}
	
	/**
	 * One holder class for both layouts; only the fields for the layout actually inflated are
	 * assigned, and the rest stay null.
	 */
	class ViewHolder1 {
		private MaskImage maskimage_head_bc;
		private MaskImage maskimage_head;
		RelativeLayout bcTopview; // BC秀顶部布局
		LinearLayout relativeLayout0bc;
		TextView tvbcname;
		TextView tvbcgongzhong;
		TextView tvbcqianming;
		RelativeLayout relativeLayout_bcshow;
		RelativeLayout relativeLayout_bcshow_new;
		private ImageView imageviewBg_bcshow;
		private ImageView bcimageGender,bc_imageviewSex,imageviewBg_bcshow_new;
		private ImageView collectionbc_del,imageview_zan,imageview_collection;//删除，赞和收藏
		TextView tvbcjobname; //工种
		TextView tvbcfullname; //显示昵称
		TextView tvBcPersonalSign; //签名
		
		
		TextView tvpraisenum;   //赞的数量
		TextView tvcollectnums;  //收藏数量
		
		}
	
    
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder1 holder1;
		final HomepageBCCShowBean bean = data.get(position);
		int viewType = getItemViewType(position);
		if (contentView == null) {
			// The inflater is created only when a new row is inflated; recycled rows reuse the
			// holder saved in the tag.
			inflater = LayoutInflater.from(mContext);
			holder1 = new ViewHolder1();
			switch (viewType) {
			case TYPE_SEPARATOR:
				contentView = inflater.inflate(R.layout.homepage_style33, null);
				holder1.tvbcname = (TextView) contentView
						.findViewById(R.id.tvbcname);
		
				holder1.relativeLayout_bcshow = (RelativeLayout) contentView
						.findViewById(R.id.relativeLayout_bcshow);
				holder1.relativeLayout0bc = (LinearLayout) contentView
						.findViewById(R.id.relativeLayout_style2);
				holder1.imageviewBg_bcshow = (ImageView) contentView.findViewById(R.id.imageviewBg3);
				holder1.maskimage_head_bc = (MaskImage)contentView.findViewById(R.id.maskimage_head_bc);

				holder1.tvbcgongzhong = (TextView) contentView
						.findViewById(R.id.tvbcgongzhong);
				holder1.tvpraisenum = (TextView) contentView
						.findViewById(R.id.tv_praisenums);
				holder1.tvcollectnums = (TextView) contentView
						.findViewById(R.id.tv_collectnums);
				holder1.tvbcqianming = (TextView) contentView
						.findViewById(R.id.tvbcqianming);
				holder1.collectionbc_del=(ImageView) contentView.findViewById(R.id.collectionbc_del);
				holder1.imageview_zan=(ImageView) contentView.findViewById(R.id.homepage_imageviewZan);
				holder1.imageview_collection=(ImageView) contentView.findViewById(R.id.imageviewCollection);
				holder1.bc_imageviewSex=(ImageView) contentView.findViewById(R.id.bc_imageviewSex);
				break;
			case TYPE_BC:
				contentView = inflater.inflate(R.layout.homepage_bc_item_layout, null);
				holder1.tvbcjobname = (TextView)contentView.findViewById(R.id.tvbcjobname);
				holder1.tvbcfullname=(TextView) contentView.findViewById(R.id.tvbcfullname);
				/** 背景图片 */
				holder1.relativeLayout_bcshow_new=(RelativeLayout) contentView.findViewById(R.id.homepage_relativeLayout_bcshow_new);
				holder1.imageviewBg_bcshow_new = (ImageView) contentView.findViewById(R.id.imageviewBg_bcshow_new);
				/** 头像 */
				holder1.maskimage_head = (MaskImage) contentView.findViewById(R.id.maskimage_head);
				holder1.bcimageGender = (ImageView)contentView.findViewById(R.id.bcimageGender);
				holder1.tvBcPersonalSign = (TextView) contentView.findViewById(R.id.tvBcPersonalSign);
				
				break;
			}
			// The holder is kept in the view's tag so later binds of this recycled view skip
			// findViewById.
			contentView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) contentView.getTag();
			
			
		}

		switch (viewType) {
		case TYPE_BC:
			// Forces the background height to the screen width on every bind, e.g. 1080 px wide
			// gives a 1080 by 1080 image area.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder1.imageviewBg_bcshow_new.getLayoutParams();
			lp.height=mScreenWidth;
			holder1.imageviewBg_bcshow_new.setLayoutParams(lp);
			// 背景图片
			if(bean!=null&&bean.getAppUser()!=null&&bean.getAppUser().getBackImg()!=null){
				imageLoader.displayImage(bean.getAppUser().getBackImg(), holder1.imageviewBg_bcshow_new,options);
			}
		
			//job信息
			JobBean bcJob = bean.getJob();
			// The comparison with "" is always true for a JobBean, so only the null check matters.
			// A row without a job name, signature or gender shows none, not a recycled row's.
			holder1.tvbcjobname.setText("");
			if (!"".equals(bcJob) && bcJob!=null) { 
				String jobName = bean.getJob().getJobName();
				if (!TextUtils.isEmpty(jobName)) { // 工种
					holder1.tvbcjobname.setText(jobName);
				} 
			} 
			//呢称信息
			String nickname = bean.getAppUser()!=null?bean.getAppUser().getNickname():null;
			// The nickname is shown after a " · " separator next to the job name.
			holder1.tvbcfullname.setText(" · "+nickname);
			//个性签名
			String bcPersonalSign = bean.getAppUser()!=null?bean.getAppUser().getPersonalSign():null;
			holder1.tvBcPersonalSign.setText("");
			if (!TextUtils.isEmpty(bcPersonalSign)) {
				holder1.tvBcPersonalSign.setText(bcPersonalSign);	
			} 
			// Clears the gender icon first so a recycled row without a gender shows none; "1"
			// gives the girl icon and any other non-null value the boy icon.
			holder1.bcimageGender.setImageDrawable(null);
			if(bean.getAppUser()!=null&&bean.getAppUser().getGender()!=null){
				if(bean.getAppUser().getGender().equals("1")){
					holder1.bcimageGender.setImageResource(R.drawable.girl);
				}else{
					holder1.bcimageGender.setImageResource(R.drawable.boy);
				}
			}
			// The listener is set on every bind so it captures the bean for the current position
			// rather than the one this view was first bound to.
			holder1.relativeLayout_bcshow_new.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps do nothing in delete mode; otherwise an open show ("1") opens
					// BcshowActivity with flagtype 1 and the user id, and any other value shows a
					// toast.
					if(ItemsEnabled){
						if(bean.getAppUser()!=null&&"1".equals(bean.getAppUser().getOpenShow())){ //开启直播
							Intent intent = new Intent(mContext, BcshowActivity.class);
							intent.putExtra("flagtype", 1);
							intent.putExtra("id", bean.getAppUser().getId());
							mContext.startActivity(intent);
						}else{ //不开启直播
							ToastAlone.show(mContext, R.string.unopenshow);
						}
						
					}
				}
			});
				
			// 头像
			imageLoader.displayImage(bean.getAppUser()!=null?bean.getAppUser().getHeadImg():null, holder1.maskimage_head, options);
			break;
		case TYPE_CC:
			//只在指定位置显示
			if(position==style1ViewNum){
				holder1.relativeLayout0bc.setVisibility(View.VISIBLE);
			}else{
				holder1.relativeLayout0bc.setVisibility(View.GONE);
			}
			// In delete mode, rows bound after showDel reveal their delete icon too, since showDel
			// reaches only the icons already in dellist.
			if(flag){
				holder1.collectionbc_del.setVisibility(View.VISIBLE);
			}
			holder1.collectionbc_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Reports a delete tap as message what 2, with the row position in arg1 and
					// the collect record id narrowed to int in arg2; getCollect() must be non-null
					// for the tap.
					Message msg=new Message();
					msg.what=2;
					msg.arg1=position;
					msg.arg2=(int)bean.getCollect().getId();
					handler.sendMessage(msg);
				}
			});
	        //flagtype为1时更换赞的图标
			if(flagtype == 1){
				// In mode 1 the like icon's background is replaced on every bind.
				holder1.imageview_zan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_whitexing));
			}
			// Registers the icon so a later showDel or goneDel call can toggle it.
			dellist.add(holder1.collectionbc_del);
			//背景图片
			imageLoader.displayImage(bean.getAppUser().getBackImg(), holder1.imageviewBg_bcshow, options);
			//名称
			holder1.tvbcname.setText(bean.getAppUser().getNickname());
			//性别图标
			Log.e("bean.getAppUser().getGender()", bean.getAppUser().getGender()+"");
			// Cleared before the gender check, as in the BC branch, so a recycled CC row never
			// keeps another user's icon.
			holder1.bc_imageviewSex.setImageDrawable(null);
			if(bean.getAppUser().getGender()!=null){
				if(bean.getAppUser().getGender().equals("1")){
					holder1.bc_imageviewSex.setImageResource(R.drawable.girl);
				}else{
					holder1.bc_imageviewSex.setImageResource(R.drawable.boy);
				}
			}
			holder1.relativeLayout_bcshow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same open-show rule as BC rows, but an open show also records the analytics
					// event "indexBc" with the user's id and nickname before the activity starts.
					if (ItemsEnabled) {
						if ("1".equals(bean.getAppUser().getOpenShow())) { // 开启直播
							/**
							 * 友盟统计
							 * */
							MobclickAgent.onEvent(mContext,
									"indexBc",
									UmengEvents.makeDataMap(
											"id", bean
													.getAppUser().getId(),
											"name", bean
													.getAppUser().getNickname()));
							
							
							Intent intent = new Intent(mContext,
									BcshowActivity.class);
							intent.putExtra("flagtype", 1);
							intent.putExtra("id", bean.getAppUser().getId());
							mContext.startActivity(intent);
						} else { // 不开启直播
							ToastAlone.show(mContext, R.string.unopenshow);
						}

					}
				}
			});	//头像
			imageLoader.displayImage(bean.getAppUser().getHeadImg(), holder1.maskimage_head_bc, options);
			//更换收藏和赞数量
			if(flagtype == 1){
				//赞
				String praiseNum2 = bean.getPraiseNum();
				//收藏量
				String collectNum2 = bean.getCollectNum();
				// An empty or null count is shown as "0" rather than left blank or stale.
				if (!TextUtils.isEmpty(praiseNum2)) {
					holder1.tvcollectnums.setText(praiseNum2);
				}else{
					holder1.tvcollectnums.setText("0");
				}
				if(!TextUtils.isEmpty(collectNum2)){
					holder1.tvpraisenum.setText(collectNum2);
				}else{
					holder1.tvpraisenum.setText("0");
				}
				
			}else if(flagtype == 2){
				// Without a bcProperty the count views keep whatever text the recycled view
				// already had.
				if(bean.getBcProperty()!=null){
					//赞
					String praiseNum2 = bean.getBcProperty().getPraiseNum();
					//收藏量
					String collectNum2 = bean.getBcProperty().getCollectNum();
					if (!TextUtils.isEmpty(praiseNum2)) {
						holder1.tvcollectnums.setText(praiseNum2);
					}else{
						holder1.tvcollectnums.setText("0");
					}
					if(!TextUtils.isEmpty(collectNum2)){
						holder1.tvpraisenum.setText(collectNum2);
					}else{
						holder1.tvpraisenum.setText("0");
					}
					
				}
			}
			
			
			JobBean job = bean.getJob();
			// Cleared first so a row without a job name shows nothing instead of a recycled value.
			holder1.tvbcgongzhong.setText("");
			if (!"".equals(job) && job!=null) { 
				String jobName = bean.getJob().getJobName();
				if (!TextUtils.isEmpty(jobName)) {
					holder1.tvbcgongzhong.setText(jobName);
				} 
			} 
			String personalSign = bean.getAppUser().getPersonalSign();
			// Cleared first for the same reason; only a non-empty signature is shown.
			holder1.tvbcqianming.setText("");
			if (!TextUtils.isEmpty(personalSign)) {
				holder1.tvbcqianming.setText(personalSign);
			} 
			break;
		}
		
		return contentView;
	}
	/**
	 * Reveals every tracked delete icon, then sets flag so rows bound later show theirs too, and
	 * disables row taps through ItemsEnabled.
	 */
	public void showDel(){
		for(int i=0;i<dellist.size();i++){
			ImageView del = dellist.get(i);
			del.setVisibility(View.VISIBLE);
		}
		flag=true;
		ItemsEnabled=false;
	}
	/**
	 * Hides every tracked delete icon, clears flag and re-enables row taps.
	 */
	public void goneDel(){
		for(int i=0;i<dellist.size();i++){
			ImageView del = dellist.get(i);
			del.setVisibility(View.GONE);
		}
		flag=false;
		ItemsEnabled=true;
	}

}
