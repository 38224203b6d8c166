/*
 * A ViewPager that turns its own pages. A runnable set up by initAuto() moves to the next item and
 * reposts itself every 2000 ms, and start() and stop() add and remove that pending runnable.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 *  自动轮播
 */
public class ViewPagerAuto extends ViewPager {
	private int currentPosition = 0;
	private Handler handler = new Handler();
	private Runnable runnable;

	public ViewPagerAuto(Context context) {
		super(context);
	}

	public ViewPagerAuto(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}

	public void initAuto() {
		currentPosition = this.getCurrentItem();
		if (handler == null) {
			handler = new Handler();
		}
		if (runnable == null) {
			runnable = new Runnable() {
				public void run() {
					// The post-increment sets the stored position and then advances it, so
					// starting at page 2 the first tick shows page 2 again and the next tick shows
					// 3.
					ViewPagerAuto.this.setCurrentItem(currentPosition++);
					handler.postDelayed(runnable, 2000);
				}
			};
		}
	}

	/**
	 * 停止滚屏
	 */
	public void stop() {
		handler.removeCallbacks(runnable);
	}

	/**
	 * 开启滚屏
	 */
	public void start() {
		handler.postDelayed(runnable, 2000);
	}

}
