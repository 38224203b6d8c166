/*
 * Draws a vertical index bar of 27 equal rows, A to Z then #, and maps the finger's height to a
 * row. A touch or slide stores the row in touchedIndex. onDraw uses that index to darken the whole
 * bar and colour that row's letter. The listener is called only when the row changes, and lifting
 * or cancelling resets the index to -1.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar of the letters A to Z and "#", one above the other. Touching or sliding over a letter
 * tells the listener that letter; the bar darkens while touched.
 */
public class SideSelectorView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener listener;
    private int touchedIndex = -1;

    public SideSelectorView(Context context) {
        this(context, null);
    }

    public SideSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchedIndex >= 0) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // Rows share the height evenly: a 540-pixel bar gives rows of 20 pixels.
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#E8556F") : Color.parseColor("#555555"));
            // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the glyph's middle sits at the row's middle.
            float baseline = rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a row: y 100 on a 540-pixel bar gives 100 / 540 * 27 = 5, the letter F. The
        // clamp keeps a finger slid above or below the bar on A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Comparing with touchedIndex fires the listener once per letter, not on every
                // move event.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for every action keeps the move and up events coming after the
                // down.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
