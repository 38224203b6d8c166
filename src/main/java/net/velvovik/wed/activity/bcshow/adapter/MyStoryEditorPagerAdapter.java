/*
 * Serves one BcShowMyStoryEditorFragment per story through a FragmentStatePagerAdapter, passing
 * each story to its fragment as the serializable "story" argument. updateData swaps the list, and
 * because getItemPosition always answers POSITION_NONE, every existing fragment is dropped and
 * rebuilt from the new list.
 */
package net.velvovik.wed.activity.bcshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import net.velvovik.wed.activity.bcshow.BcShowMyStoryEditorFragment;
import net.velvovik.wed.bean.BcShowStoryListBean;

public class MyStoryEditorPagerAdapter extends FragmentStatePagerAdapter{
	private List<BcShowStoryListBean> storylist;
	private Context mContext;

	
	/**
	 * 构造方法
	 * @param fm
	 * @param context
	 * @param storylist
	 */
	public MyStoryEditorPagerAdapter(FragmentManager fm,Context context,List<BcShowStoryListBean> storylist) {
		super(fm);
		this.storylist=storylist;
		this.mContext=context;
	}


	/**
	 * 跟新数据并重绘
	 * @param storylist
	 */
	public void updateData(List<BcShowStoryListBean> storylist){
		this.storylist=storylist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BcShowMyStoryEditorFragment fragment=(BcShowMyStoryEditorFragment) super.instantiateItem(container, position);
		return fragment;
	}
	
	@Override
	public Fragment getItem(int position) {
		Bundle bundle=new Bundle();
		// getItem is called only when the base class holds no fragment for this position; the
		// story reaches the fragment through its arguments bundle rather than a setter.
		bundle.putSerializable("story", storylist.get(position));
		Fragment frag = Fragment.instantiate(mContext,
                BcShowMyStoryEditorFragment.class.getName(), bundle);
		return frag;
	}
	
	@Override
	public int getCount() {
		return storylist.size();
	}
}
