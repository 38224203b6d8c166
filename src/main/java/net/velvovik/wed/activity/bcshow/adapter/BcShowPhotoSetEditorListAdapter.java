/*
 * Lists photo sets by name, each row with an icon whose tap reports the row position to the
 * OnDelListener given at construction; with a null listener the tap does nothing. The adapter
 * never changes photolist itself, leaving the reaction to onDel to the listener.
 */
package net.velvovik.wed.activity.bcshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.BcShowImgsListBean;

public class BcShowPhotoSetEditorListAdapter extends LanbeliaBaseAdapter{

	private List<BcShowImgsListBean> photolist;
	private Context context;
	private OnDelListener delListener;

	public BcShowPhotoSetEditorListAdapter(Context mContext,List<BcShowImgsListBean>photolist,OnDelListener listener) {
		super(mContext);
		context=mContext;
		this.photolist=photolist;
		this.delListener=listener;
	}

	@Override
	public int getCount() {
		return photolist.size();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(contentView==null){
			viewHolder=new ViewHolder();
			contentView=View.inflate(context, R.layout.bcshow_photoset_editoritem, null);
			viewHolder.name=(TextView) contentView.findViewById(R.id.photoset_editor_name);
			viewHolder.img=(ImageView) contentView.findViewById(R.id.imageView1);
			contentView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) contentView.getTag();
		}
		// A null name shows as the text null.
		viewHolder.name.setText(""+photolist.get(position).getName());
		// Rebound on each bind so a recycled row reports its current position.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(delListener!=null){
					delListener.onDel(position);
				}
			}
		});
		return contentView;
	}

	class ViewHolder{
		TextView name;
		ImageView img;
	}
	
	public interface OnDelListener{
		void onDel(int position);
	}
	
}
