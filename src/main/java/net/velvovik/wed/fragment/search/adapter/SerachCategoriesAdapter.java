/*
 * Shows a grid of fixed images, one drawable resource id per position from an int array, and
 * forwards each tap on an image to an AdapterCallback with that item's position. Views are
 * recycled through a ViewHolder tag. setCallback must be called before any image is tapped,
 * because the click handler calls the callback directly.
 */
package net.velvovik.wed.fragment.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;

import net.velvovik.wed.R;

public class SerachCategoriesAdapter extends LanbeliaBaseAdapter {

	private Context context;
	private AdapterCallback callback;
	/**
	 * Drawable resource ids, one per grid cell; the array's length is the item count.
	 */
	private int[] imageData = null;
	private LayoutInflater inflater;

	public SerachCategoriesAdapter(Context mContext, int[] imageData) {
		super(mContext);
		this.context = mContext;
		this.imageData = imageData;
	}

	@Override
	public int getCount() {
		return imageData.length;
	}

	/**
	 * Receives the tapped image view and its adapter position.
	 */
	public static interface AdapterCallback {
		public void callBack(View v, int position);
	}

	public void setCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.serch_categoriesgrid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageView_search);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imageview.setImageResource(imageData[position]);
		// Rebinding with the final position makes a recycled view report the position it now
		// shows.
		viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack(v, position);
			}
		});
		
		// For example, with 8 images position 6 gets MATCH_PARENT width, WRAP_CONTENT height and
		// is made visible; other positions keep whatever params their view already had.
		if (position == getCount() - 2) {//判断倒数第二个
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
	}
}
