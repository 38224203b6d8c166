/*
 * Adapts the generic side selector into the city list's letter bar. The selector reports a picked
 * item as a String, and the setter below forwards that same String to a letter-change listener.
 * Callers never see the selector's own click interface.
 */
package net.velvovik.wed.activity.citylist;

import android.content.Context;
import android.util.AttributeSet;

import net.velvovik.wed.view.SideSelectorView;

/**
 * Letter index bar of the city list: the A-Z bar, telling the touched letter.
 */
public class MyLetterListView extends SideSelectorView {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a fresh OnItemClickListener wrapping the given listener, so only the most
     * recent listener is notified.
     */
    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                listener.onTouchingLetterChanged(s);
            }
        });
    }
}
