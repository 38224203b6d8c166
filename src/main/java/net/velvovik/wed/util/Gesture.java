package net.velvovik.wed.util;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reports a mostly horizontal fling to the right to the handler as a message whose what is RIGHT.
 */
public class Gesture extends GestureDetector.SimpleOnGestureListener {

    public static final int RIGHT = 1;

    private final Handler handler;
    private final int minDistance;
    private final int minVelocity;

    public Gesture(Context context, Handler handler) {
        this.handler = handler;
        ViewConfiguration config = ViewConfiguration.get(context);
        // A swipe counts once it is clearly longer than a touch slop.
        this.minDistance = config.getScaledTouchSlop() * 4;
        this.minVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The framework can pass null events; such flings are ignored.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // dx must be positive (to the right), longer than four slops and longer than dy. For
        // example, a slop of 8 px needs more than 32 px. Left and mostly vertical flings are not
        // reported.
        if (dx > minDistance && Math.abs(dx) > Math.abs(dy) && Math.abs(velocityX) > minVelocity) {
            handler.sendEmptyMessage(RIGHT);
            return true;
        }
        return false;
    }
}
