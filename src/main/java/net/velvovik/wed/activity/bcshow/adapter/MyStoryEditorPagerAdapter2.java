/*
 * Builds a BcShowMyStoryEditorView page for each story directly, without fragments, sized by the
 * supplied image height and filled from the story and cacheName. Each created view is also
 * recorded by position in a WeakHashMap so getViewByPos can reach a page. updateData replaces the
 * list and, through POSITION_NONE, makes the pager destroy and recreate every page.
 */
package net.velvovik.wed.activity.bcshow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.WeakHashMap;

import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.view.BcShowMyStoryEditorView;

public class MyStoryEditorPagerAdapter2 extends PagerAdapter{
	/**
	 * Keys are boxed positions held weakly, so an entry may vanish once nothing else references
	 * its key; a later put for the same position replaces the stored view.
	 */
	private WeakHashMap<Integer, BcShowMyStoryEditorView> mWeakMap=new WeakHashMap<Integer, BcShowMyStoryEditorView>();
	private List<BcShowStoryListBean> storylist;
	private Context mContext;
	private String cacheName;
	private int imageHeight;//imageView高度
	
	/**
	 * 构造方法
	 * @param context
	 * @param cacheName
	 * @param storylist
	 * @param imageHeight
	 */
	public MyStoryEditorPagerAdapter2(Context context,String cacheName,List<BcShowStoryListBean> storylist,int imageHeight) {
		this.mContext=context;
		this.cacheName=cacheName;
		this.storylist=storylist;
		this.imageHeight=imageHeight;
	}

	
	
	/**
	 * 跟新数据并重绘
	 * @param storylist
	 */
	public void updateData(List<BcShowStoryListBean> storylist){
		this.storylist=storylist;
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {
		// A new view is built on every call, so pages recreated after updateData show the new
		// list's story.
		BcShowMyStoryEditorView view=new BcShowMyStoryEditorView(mContext,imageHeight);
		view.setStoryData(cacheName,storylist.get(position));
		((ViewPager) container).addView(view,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mWeakMap.put(position, view);
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages, so instantiateItem is never asked for an index
		// into it.
		return storylist==null||storylist.size()==0?0:storylist.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

	/**
	 * Returns null for a position never instantiated or whose entry has been cleared.
	 */
	public BcShowMyStoryEditorView getViewByPos(int pos){
		return mWeakMap.get(pos);
	}
}
