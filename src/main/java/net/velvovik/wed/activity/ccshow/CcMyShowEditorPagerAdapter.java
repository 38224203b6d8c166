/*
 * Pages through a list of story beans, creating one editor view per page with the shared cache
 * name and image height, and removing it from the pager when it is destroyed. Each created view is
 * also kept in a weak map by position so callers can reach it through getViewByPos. updateData
 * swaps in a new list and asks the pager to rebuild.
 */
package net.velvovik.wed.activity.ccshow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.WeakHashMap;

import net.velvovik.wed.bean.CcShowStoryListBean;
import net.velvovik.wed.view.CcShowMyStoryEditorView;

public class CcMyShowEditorPagerAdapter  extends PagerAdapter{

	private static final String TAG = "CCShow";
	private int imageHeight;
	private List<CcShowStoryListBean> storylist;
	private Context mContext;
	/**
	 * Keys are weakly held, so entries can disappear once unreferenced and lookups may return
	 * null.
	 */
	private WeakHashMap<Integer, CcShowMyStoryEditorView> mWeakMap = new WeakHashMap<Integer, CcShowMyStoryEditorView>();
	private String cacheName;


	public CcMyShowEditorPagerAdapter(Context context, String cacheName, List<CcShowStoryListBean> storyBeans, int imgHeight) {
		mContext = context;
		this.cacheName = cacheName;
		storylist = storyBeans;
		imageHeight = imgHeight;
	}

    public void updateData(List<CcShowStoryListBean> storyBeans) {
        storylist = storyBeans;
        // The pager then re-queries getCount and refreshes its pages for the new list.
        this.notifyDataSetChanged();
    }

	@Override
	public Object instantiateItem(final View container, final int position) {
        Log.d(TAG, "MyShowEditor instantiateItem: position = " + position + ", showImage = " + storylist.get(position).getShowImg());
		CcShowMyStoryEditorView concernedNewsMainView = new CcShowMyStoryEditorView(mContext, imageHeight);
        concernedNewsMainView.setStoryData(cacheName, storylist.get(position));
		((ViewPager)container).addView(concernedNewsMainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A later page built at the same position replaces the earlier entry.
		mWeakMap.put(position, concernedNewsMainView);
		return concernedNewsMainView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages.
		return storylist != null && storylist.size() != 0 ? storylist.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so the check compares against
		// the view.
		return view.equals(object);
	}

	public CcShowMyStoryEditorView getViewByPos(int pos) {
		// Returns null when the position was never instantiated or its entry was dropped.
		return mWeakMap.get(pos);

	}

}
