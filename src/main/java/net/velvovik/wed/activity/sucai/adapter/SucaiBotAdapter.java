/*
 * Binds ThirdMaterialList items to sucai_bottom_item rows, each with a preview image and a star.
 * The star's image shows whether the item has a Collect. A tap on the star is passed to the
 * AdapterCallback with the item, the view and the row position. The caller writes a Collect result
 * back through setCollect, and the star changes when the row is bound again.
 */
package net.velvovik.wed.activity.sucai.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.ThirdMaterialList;

public class SucaiBotAdapter extends LanbeliaBaseAdapter<ThirdMaterialList> {	
	
	private Context mContext;
	private boolean flag;
	private List<ThirdMaterialList> data;
	AdapterCallback callBack;

	 /**
	  * Screen width in pixels, read once in the constructor and used as the height of every
	  * preview image.
	  */
	 private int mScreenWidth = 0;
	 
	public SucaiBotAdapter(Context mContext, List<ThirdMaterialList> datas) {
		super(mContext, datas);
		this.mContext = mContext;
		this.data=datas;
		// The context is cast to Activity to reach its window manager, so the adapter must be
		// built with an Activity context.
		DisplayMetrics dm = new DisplayMetrics();  
	    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    mScreenWidth = dm.widthPixels;  
	
	}
	/**
	 * Must be set before any star is tapped, because the click listener calls it directly.
	 */
	public void setCallAdapter(AdapterCallback back){
		this.callBack=back;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		Viewholder holder = null;
		if (contentView == null) {
			holder = new Viewholder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.sucai_bottom_item, null);
			holder.imageView_sucai_bottom=(ImageView) contentView.findViewById(R.id.imageView_sucai_bottom);

			//监听控件长度设置正方形
			RelativeLayout.LayoutParams lp = 
                    (android.widget.RelativeLayout.LayoutParams) holder.imageView_sucai_bottom.getLayoutParams();  
	        // The height is set only when a row is first inflated; recycled rows keep the height
	        // they already have.
	        lp.height = mScreenWidth; 
	        holder.imageView_sucai_bottom.setLayoutParams(lp);
			
			holder.imageView_collect=(ImageView) contentView.findViewById(R.id.imageView_collect);
			holder.sucai_name=(TextView) contentView.findViewById(R.id.sucai_name);
			contentView.setTag(holder);	
		} else {
			holder = (Viewholder) contentView.getTag();
		}
		final ThirdMaterialList thirdMaterialList=datas.get(position);
		imageLoader.displayImage(thirdMaterialList.getMaterialPreviewImg(),holder.imageView_sucai_bottom);
		holder.setImage(thirdMaterialList);

		// A new listener is attached on every bind, so a recycled view reports its current item
		// and position.
		holder.imageView_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.callBack(thirdMaterialList,v,position);
			}
		});
		
		return contentView;
	}
	
	class Viewholder{
		ImageView  imageView_sucai_bottom;
		ImageView imageView_collect;
		TextView sucai_name;
		/**
		 * A non-null Collect gives the yellow star; null gives the white one.
		 */
		public void setImage(ThirdMaterialList thirdMaterialList){
			if(thirdMaterialList.getCollect()!=null){
				imageView_collect.setBackgroundResource(R.drawable.mine_yellowxing);
			}else{
				imageView_collect.setBackgroundResource(R.drawable.mine_whitexing);
			}
		}
	}
	/**
	 * Changes the item in the list given to the constructor and redraws nothing.
	 */
	public void setCollect( Collect collect, int position){
		data.get(position).setCollect(collect);
	}
	public interface AdapterCallback{
		public void callBack(ThirdMaterialList position,View v,int i);
	}
}
