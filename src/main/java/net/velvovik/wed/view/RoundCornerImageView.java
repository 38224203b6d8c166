/*
 * Draws an ImageView's content clipped to a rounded rectangle that fills the view. The
 * three-argument constructor reads the radius from the layout attribute, and the other
 * constructors delegate to it. Each draw rebuilds the reused path from the current size, so a
 * resize needs no extra call.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.velvovik.wed.R;

/**
 * Image with rounded corners of cornerRadius pixels (attribute cornerRadius; subclasses may set
 * the field).
 */
public class RoundCornerImageView extends ImageView {

    protected int cornerRadius;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        try {
            cornerRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_cornerRadius, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero, which is the attribute's default, or a negative radius skips clipping
        // and draws as a plain ImageView.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving, then restoring to the returned count, keeps the clip from reaching anything
        // drawn after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
