/*
 * Clips an image view's drawing to a circle or a rounded rectangle chosen by the maskType
 * attribute. Each onDraw rebuilds one reused path from the current size, clips the canvas to it,
 * lets ImageView draw, then restores the canvas.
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
 * Image cut to a shape (maskType): a circle (the default, for head images) or a rectangle with
 * rounded corners.
 */
public class MaskImage extends ImageView {

    private static final int MASK_CIRCLE = 0;
    private static final int MASK_ROUND_RECT = 1;

    private final int maskType;
    private final Path maskPath = new Path();
    private final RectF bounds = new RectF();

    public MaskImage(Context context) {
        this(context, null);
    }

    public MaskImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskImage);
        try {
            // Any value other than 1 gives the circle, since onDraw tests only for
            // MASK_ROUND_RECT.
            maskType = a.getInteger(R.styleable.MaskImage_maskType, MASK_CIRCLE);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view not yet sized draws nothing at all.
        if (w == 0 || h == 0) {
            return;
        }
        maskPath.reset();
        if (maskType == MASK_ROUND_RECT) {
            bounds.set(0, 0, w, h);
            // The corner radius is an eighth of the shorter side: 200 by 120 gives 15.
            float radius = Math.min(w, h) / 8f;
            maskPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            // The circle is centred with the shorter side as its diameter; a 200 by 120 view gets
            // radius 60, and the image's left and right ends are cut off.
            maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        // Restoring to the saved count undoes the clip, so later drawing on this canvas is not
        // held to the shape.
        int save = canvas.save();
        canvas.clipPath(maskPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
