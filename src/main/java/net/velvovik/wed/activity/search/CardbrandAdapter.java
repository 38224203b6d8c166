/*
 * Lays out sorted CarbrandModel rows in sections. A group header shows on the first row of each
 * section, and a check icon toggles on click. indexList holds the ascending start row of each
 * section: getPositionForSection reads it directly, and getSectionForPosition binary-searches it.
 * PinnedHeaderListView calls getPinnedHeaderState and configurePinnedHeader to draw the floating
 * header, so setData must receive an indexList that matches the data.
 */
package net.velvovik.wed.activity.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.view.PinnedHeaderListView;

public class CardbrandAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter {

	private List<CarbrandModel> mData = new ArrayList<CarbrandModel>();
	// 数据类型的位置
	private List<Integer> indexList = new ArrayList<Integer>();
	private Context mContext;
	protected ImageLoader imageLoader;

	public CardbrandAdapter(Context context) {
		mContext = context;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Both lists are copied, so the caller can clear its own lists later without affecting the
	 * adapter, though the beans themselves are shared.
	 */
	public void setData(List<CarbrandModel> data, List<Integer> indexList) {
		mData.clear();
		mData.addAll(data);

		this.indexList.clear();
		this.indexList.addAll(indexList);

		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.list_item_tixing,
					null);
			mHolder.rl_group = (RelativeLayout) convertView
					.findViewById(R.id.rl_group);
			mHolder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);

			mHolder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			mHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			mHolder.user_select = (ImageView) convertView
					.findViewById(R.id.user_select);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// Recycled rows are reset first so that no header, name or check icon from an earlier
			// bean remains.
			mHolder.reSet();
		}

		final CarbrandModel bean = getItem(position);
		System.out.println(bean);
		int section = getSectionForPosition(position);
		// The header appears only where the row starts its section. With indexList [0, 1, 3], row
		// 3 is in section 2, which starts at 3, so it shows a header, while row 2 does not.
		if (getPositionForSection(section) == position) {
			mHolder.rl_group.setVisibility(View.VISIBLE);
			mHolder.group_name.setText(bean.getFirstPinyin());
		} else {
			mHolder.rl_group.setVisibility(View.GONE);
		}

		mHolder.user_name.setText(bean.getCarName());

		if (bean.isSelect()) {
			mHolder.user_select.setImageResource(R.drawable.tixing_check_s);
		} else {
			mHolder.user_select.setImageResource(R.drawable.tixing_check);
		}
		
		// Each bind sets a fresh listener that captures this row's bean. A click flips its flag
		// and redraws all rows so the icon swaps.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bean.setSelect(!bean.isSelect());
				CardbrandAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header
				.findViewById(R.id.group_name);
		lSectionHeader.setText(getItem(position).getFirstPinyin());
	}

	/**
	 * 0: 隐藏, 1: 显示, 2: 被下一组顶起
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (position >= 0 && position < getCount()) {
			int realPosition = position;
			int section = getSectionForPosition(realPosition);
			int nextSectionPosition = getPositionForSection(section + 1);
			// State 2 is returned on the last row before the next section. With indexList [0, 1,
			// 3], row 2 is in section 1 and the next section starts at 3, so the result is 2. In
			// the last section, the next start is -1, so the result is 1.
			if (nextSectionPosition != -1
					&& realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object[] getSections() {
		// The sections are the start rows as Integers, not the letters.
		return indexList.toArray();
	}

	/**
	 * 这是SectionIndexer需要实现的方法，根据组获取其第一个item的位置。
	 * 
	 * @param section
	 * @return
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= indexList.size()) {
			return -1;
		}
		return indexList.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}

		// On a miss, binarySearch returns -(insertion point) - 1, so -index - 2 is the section
		// just before. For row 2 in [0, 1, 3], the insertion point is 2, index is -3, and the
		// result is 1.
		int index = Arrays.binarySearch(indexList.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public CarbrandModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	
	static final class ViewHolder {
		RelativeLayout rl_group;
		RelativeLayout rl_item;
		TextView group_name;
		TextView user_name;
		ImageView user_select;

		/**
		 * Restores the defaults for a recycled row, with the header hidden and the item visible,
		 * before getView fills it again.
		 */
		public void reSet() {
			group_name.setText("");
			user_name.setText("");
			user_select.setImageResource(R.drawable.tixing_check);
			rl_group.setVisibility(View.GONE);
			rl_item.setVisibility(View.VISIBLE);
		}
	}
}
