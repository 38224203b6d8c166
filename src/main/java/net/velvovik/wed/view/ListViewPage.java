package net.velvovik.wed.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Ad pager in a list header. A sideways drag stays with the pager instead of being taken by the
 * list; with setScrollable(false) (one ad only) it does not page at all, and taps still reach
 * the pages.
 */
public class ListViewPage extends ViewPager {

    private boolean scrollable = true;
    private float downX;
    private float downY;

    public ListViewPage(Context context) {
        super(context);
    }

    public ListViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (scrollable && parent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Until the direction is known, the list may not take the gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A mostly vertical drag is handed back to the list.
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Worked out again on every move from the down point. Equal distances count as
                    // sideways.
                    parent.requestDisallowInterceptTouchEvent(dx >= dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The list may intercept again for the next gesture.
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // Touches are still dispatched as usual; the code above only changes what the parent may
        // intercept.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not scrollable the pager never intercepts, so taps reach the pages. The parent is
        // left alone, and the list scrolls as usual.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False leaves the touch unconsumed, so it goes back up to the list.
        return scrollable && super.onTouchEvent(ev);
    }
}
