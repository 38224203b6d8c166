package net.velvovik.wed.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that takes the same time for every scroll, put into a ViewPager so the ads page at a
 * steady pace.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Both overloads use 800 ms. Otherwise this form would use the Scroller default, and the
        // other the duration ViewPager works out from distance and speed.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
