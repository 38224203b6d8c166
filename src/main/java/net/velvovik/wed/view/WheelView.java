/*
 * Shows the items as fixed-height rows inside a vertical scroll, with offset blank rows above and
 * below. A scroll of index times the row height therefore puts item index in the middle band. The
 * view's height is forced to 2 * offset + 1 rows, and rebuild recreates the rows whenever the
 * items or offset change. After a finger lifts, settleCheck polls the scroll position until it
 * stops changing; settle then snaps to the nearest row and notifies the listener. Scrolling
 * recolours the rows, and the two band lines are drawn on every frame.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: a column of texts scrolled so that one sits in the middle band between two lines.
 * setOffset gives the number of rows shown above and below it. After the user's scroll stops, the
 * wheel settles on the nearest row and tells the listener; setSeletion moves it without telling.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int SETTLE_CHECK_MS = 50;

    private final LinearLayout column;
    private final List<String> items = new ArrayList<String>();
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private int offset = 1;
    private int selectedIndex;
    /**
     * Holds -1 while no settle check runs; otherwise it holds the scroll position seen by the last
     * check.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener listener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // A changed position means a fling is still moving, so the check runs again 50 ms
            // later. Two equal readings in a row mean the scroll has stopped.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, SETTLE_CHECK_MS);
                return;
            }
            lastScrollY = -1;
            settle();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        linePaint.setColor(Color.parseColor("#E8556F"));
        // Line width grows with the row height: a 40 dp row of 120 pixels gives 120 / 40 = 3
        // pixels, and the width is never less than 1.
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40));
    }

    public void setOffset(int offset) {
        this.offset = offset;
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        rebuild();
    }

    /** Moves to the row at index (0 for an index outside the list); the listener is not told. */
    public void setSeletion(int index) {
        selectedIndex = index;
        scrollToSelection();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private int validIndex() {
        // An index outside the list, which setSeletion may store, falls back to the first row;
        // with no items this means a scroll to the top.
        return selectedIndex >= 0 && selectedIndex < items.size() ? selectedIndex : 0;
    }

    private void rebuild() {
        column.removeAllViews();
        // The blank padding rows let the first and last items reach the middle band: with offset 1
        // and five items the column holds seven rows.
        for (int i = 0; i < offset; i++) {
            column.addView(makeRow(""));
        }
        for (String item : items) {
            column.addView(makeRow(item));
        }
        for (int i = 0; i < offset; i++) {
            column.addView(makeRow(""));
        }
        // requestLayout makes onMeasure run again, which picks up a changed offset.
        requestLayout();
        scrollToSelection();
    }

    private TextView makeRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private void scrollToSelection() {
        // Scrolling waits for the layout, before which the column has no height.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, validIndex() * itemHeight);
                refreshColors();
            }
        });
    }

    private void settle() {
        // Rounds to the nearest row: with 120-pixel rows, a stop at 190 gives round(1.58) = 2 and
        // snaps to 240.
        int index = Math.round(getScrollY() / (float) itemHeight);
        index = Math.max(0, Math.min(index, items.size() - 1));
        smoothScrollTo(0, index * itemHeight);
        // With an empty list the clamp above yields 0, so the wheel scrolls to the top and returns
        // without a callback.
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = index;
        refreshColors();
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }

    private void refreshColors() {
        // Adding offset turns the scrolled row count into a child index, because the first offset
        // children are blanks. A scroll of 250 with 120-pixel rows and offset 1 marks child 3,
        // which is item 2.
        int middle = Math.round(getScrollY() / (float) itemHeight) + offset;
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView tv = (TextView) column.getChildAt(i);
            tv.setTextColor(i == middle ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed whatever the parent's spec allows: offset 2 shows five rows.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing a pending check first keeps a single polling loop per gesture. The position
            // saved here is what the first check compares against.
            removeCallbacks(settleCheck);
            lastScrollY = getScrollY();
            postDelayed(settleCheck, SETTLE_CHECK_MS);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas here is shifted by the scroll, so adding getScrollY keeps both lines fixed on
        // screen around the row that follows the offset blank rows.
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
