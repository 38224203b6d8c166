/*
 * Draws a separate header view over the top of the list, filled and placed according to an adapter
 * that implements PinnedHeaderAdapter. The header is not a list child: onMeasure measures it,
 * onLayout places it at the top, and after each layout and each dispatchDraw configureHeaderView
 * asks the adapter about the first visible position, moves the header and sets headerVisible.
 * dispatchDraw then draws the header after the rows so it covers them. Without a header view or a
 * matching adapter no header is drawn.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the group at its top pinned over the rows; the next group's
 * header pushes it up. The adapter says for each first visible row whether the header is hidden,
 * shown or being pushed, and fills the header view.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: hidden, 1: shown, 2: pushed up by the next group. */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;
    private static final int MAX_ALPHA = 255;

    private View headerView;
    /**
     * Set by configureHeaderView and read by dispatchDraw right after.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // The header is drawn over the rows; the list gets no fading edge under it.
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without the interface leaves pinnedAdapter null, which keeps the header
        // hidden.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, so a MATCH_PARENT header takes the list's width;
            // its size is kept for the layout calls.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Runs after the rows are placed, so the adapter sees the new first visible position.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            headerVisible = false;
            return;
        }
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
                // Laid out again only when the header was left pushed up, so a steady header costs
                // no layout per frame.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int y = 0;
                int alpha = MAX_ALPHA;
                // When the first row's bottom is above the header's height, the header slides up
                // by the difference and fades. Example: header 60 and first row bottom 45 give y =
                // -15 and alpha 255 * 45 / 60 = 191.
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom() - headerHeight;
                    // Math.max(1, ...) keeps a zero-height header from dividing by zero.
                    alpha = MAX_ALPHA * (headerHeight + y) / Math.max(1, headerHeight);
                }
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_GONE:
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            // Rechecked on every draw, so scrolling that only redraws still moves and updates the
            // header.
            configureHeaderView(getFirstVisiblePosition());
            if (headerVisible) {
                // Drawn with the list's canvas after the rows, so it covers the top of the list.
                drawChild(canvas, headerView, getDrawingTime());
            }
        }
    }
}
