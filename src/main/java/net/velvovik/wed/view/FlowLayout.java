/*
 * Arranges children in wrapping lines along one axis and sizes itself to fit them. onMeasure walks
 * the visible children in order, measures each, decides whether it starts a new line, and stores
 * its offset inside the padding in that child's LayoutParams x and y. onLayout only adds the
 * padding to those stored offsets, so it relies on a measure pass having run first. A child's
 * spacing comes from its own params when set, otherwise from the layout's attributes.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.velvovik.wed.R;

/**
 * Lays its children out in rows (or, with orientation2 "vertical", in columns) and starts a new
 * row when the next child does not fit. Spacing comes from horizontalSpacing / verticalSpacing,
 * a child's own layout_horizontalSpacing / layout_verticalSpacing override them, and
 * layout_newLine makes a child start a new row. debugDraw outlines each child.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Values of orientation2; every check compares with HORIZONTAL only, so any other value lays
     * out as vertical.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int horizontalSpacing;
    private int verticalSpacing;
    private int orientation;
    private boolean debugDraw;
    private Paint debugPaint;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = a.getInteger(R.styleable.FlowLayout_orientation2, HORIZONTAL);
            debugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            a.recycle();
        }
        setWillNotDraw(!debugDraw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available size excludes padding, because child offsets are counted from the padded edge.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // "Length" runs along a row, "thickness" across rows.
        int size = orientation == HORIZONTAL ? sizeWidth : sizeHeight;
        int mode = orientation == HORIZONTAL ? modeWidth : modeHeight;

        // Running state of the open line: its used length, its thickest child, the spacing owed
        // before the next child, and the offset where this line starts across lines.
        int lineLength = 0;
        int lineThickness = 0;
        int prevSpacing = 0;
        int lineStart = 0;
        int maxLength = 0;
        int totalThickness = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are measured against the parent spec less padding, so a MATCH_PARENT child
            // takes the whole available size.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            // A child's own spacing wins when it is 0 or more; the -1 default means the layout's
            // value.
            int hSpacing = lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : horizontalSpacing;
            int vSpacing = lp.verticalSpacing >= 0 ? lp.verticalSpacing : verticalSpacing;
            int childLength = orientation == HORIZONTAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
            int childThickness = orientation == HORIZONTAL ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int spacingLength = orientation == HORIZONTAL ? hSpacing : vSpacing;
            int spacingThickness = orientation == HORIZONTAL ? vSpacing : hSpacing;

            // Wraps when the child has newLine, or when the size is bounded and the child, after
            // the owed spacing, would pass the end of a non-empty line. The lineLength > 0 test
            // puts an over-long child alone on a line instead of leaving an empty line before it.
            // Example: size 300, line at 250, spacing 10, child 50 gives 310 > 300, so it wraps.
            boolean newLine = lp.newLine
                    || (mode != MeasureSpec.UNSPECIFIED && lineLength > 0
                        && lineLength + prevSpacing + childLength > size);
            if (newLine) {
                maxLength = Math.max(maxLength, lineLength);
                // The closed line's end counts toward the total; lineStart then moves past it plus
                // this child's cross spacing, so the gap between lines comes from the first child
                // of the new line.
                totalThickness = lineStart + lineThickness;
                lineStart += lineThickness + spacingThickness;
                lineLength = 0;
                lineThickness = 0;
                prevSpacing = 0;
            }
            // The first child of a line sits at 0 with no leading gap. Example: widths 40 and 60
            // with spacing 8 give offsets 0 and 48, leaving lineLength 108.
            int posLength = lineLength == 0 ? 0 : lineLength + prevSpacing;
            if (orientation == HORIZONTAL) {
                lp.x = posLength;
                lp.y = lineStart;
            } else {
                lp.x = lineStart;
                lp.y = posLength;
            }
            lineLength = posLength + childLength;
            lineThickness = Math.max(lineThickness, childThickness);
            // The spacing kept is this child's, applied before the next one, so a child's spacing
            // sets the gap after it.
            prevSpacing = spacingLength;
        }
        // The last line is never closed inside the loop, so its length and thickness are folded in
        // here.
        maxLength = Math.max(maxLength, lineLength);
        totalThickness = Math.max(totalThickness, lineStart + lineThickness);

        int width;
        int height;
        if (orientation == HORIZONTAL) {
            width = maxLength;
            height = totalThickness;
        } else {
            width = totalThickness;
            height = maxLength;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize caps the content size at an AT_MOST limit and uses the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // x and y were stored by onMeasure relative to the padded area; only padding is added
            // here.
            int left = getPaddingLeft() + lp.x;
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The outline is drawn after the child so it lies on top; the minus 1 keeps the stroke
        // inside the child's bounds.
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (debugDraw) {
            // The paint is made once, on the first outlined child.
            if (debugPaint == null) {
                debugPaint = new Paint();
                debugPaint.setColor(Color.RED);
                debugPaint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight() - 1, child.getBottom() - 1, debugPaint);
        }
        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes ViewGroup convert foreign params through
        // generateLayoutParams(ViewGroup.LayoutParams), so the casts in onMeasure and onLayout get
        // this class.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; newLine stays false and both spacings stay -1.
        return new LayoutParams(p.width, p.height);
    }

    /** Child settings; a spacing of -1 means the layout's own. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Offsets within the padded area, written by onMeasure and read by onLayout.
         */
        int x;
        int y;
        boolean newLine;
        int horizontalSpacing = -1;
        int verticalSpacing = -1;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
                verticalSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
