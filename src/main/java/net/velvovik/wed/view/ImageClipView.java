/*
 * Overlay for an image cropper. It shades the view with translucent black, leaving a top strip of
 * mCustomTopBarHeight unshaded. It then punches a rounded-rectangle window through the shade and
 * outlines it in white. Frame size, position and radius left at -1 are worked out on the first
 * draw and then kept. The getters report the area inside the border.
 */
package net.velvovik.wed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ImageClipView extends View {

    private float mRadius = -1;
    /**
     * Height divided by width of the frame.
     */
    private float mClipRatio = 1;
    private int mShadowAlpha = -1;
    //自定义顶部栏高度
    private int mCustomTopBarHeight = 0;

    private int mClipWidth = -1;
    private int mClipHeight = -1;
    private int mClipLeftMargin = -1;
    private int mClipTopMargin = -1;
    /**
     * Stroke width of the white outline in pixels; the getters inset the reported area by this
     * amount.
     */
    private int mClipBorderWidth = 10;

    public ImageClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A software layer lets the DST_OUT pass in onDraw erase the shade to transparency inside
        // the frame instead of painting over it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ImageClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ImageClipView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int width = getWidth();
        int height = getHeight();
        //裁切尺寸
        if(mClipWidth == -1 || mClipHeight == -1){
            // Example: width 800 and height 1200 with ratio 1.2141707 give a frame 700 wide and
            // (int)(700 × 1.2141707) = 849 high. When the view is wider than tall, the height is
            // instead fixed at seven eighths of the view height and the width is derived from the
            // ratio.
            mClipWidth = width - width / 8;
            mClipHeight = (int)(mClipWidth * mClipRatio);
            if(width > height){
                mClipHeight = height - height / 8;
                mClipWidth = (int)(mClipHeight / mClipRatio);
            }
        }
        // 如果是自动模式水平和竖直方向都居中
        if(mClipLeftMargin == -1 || mClipTopMargin == -1){
            // Centres the frame. For the example above, left is 50 and top is (1200 − 849) / 2 =
            // 175.
            mClipLeftMargin = (width - mClipWidth) / 2;
            mClipTopMargin = (height - mClipHeight) / 2;
        }
        if(mRadius == -1){
            // Integer division happens before widening, so the radius is a whole number: a tenth
            // of the shorter side, 70 in the example.
            mRadius = mClipWidth / 10;
            if(mClipWidth > mClipHeight){
                mRadius = mClipHeight / 10;
            }
        }
        if(mShadowAlpha == -1){
            mShadowAlpha = 150;
        }
        paint.setAlpha(mShadowAlpha);
        // The paint's default black at alpha 150 gives the shade.
        canvas.drawRect(0, mCustomTopBarHeight, width, height, paint);
        RectF rect = new RectF(mClipLeftMargin, mClipTopMargin, mClipLeftMargin + mClipWidth, mClipTopMargin + mClipHeight);

        paint.setAlpha(255);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        //clear xfermode
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(mClipBorderWidth);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
    }

    public int getCustomTopBarHeight() {
        return mCustomTopBarHeight;
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        mCustomTopBarHeight = customTopBarHeight;
    }

    public float getClipRatio() {
        return mClipRatio;
    }

    public void setClipRatio(float clipRatio) {
        mClipRatio = clipRatio;
    }

    public int getClipWidth() {
        // For the example frame this returns 690. Before the first draw the field is still -1,
        // which gives -11.
        return mClipWidth - mClipBorderWidth;
    }

    public void setClipWidth(int clipWidth) {
        mClipWidth = clipWidth;
    }

    public int getClipHeight() {
        return mClipHeight - mClipBorderWidth;
    }

    public void setClipHeight(int clipHeight) {
        mClipHeight = clipHeight;
    }

    public int getClipLeftMargin() {
        // Margins are shifted inward by the border width, so a left margin of 50 is reported as
        // 60.
        return mClipLeftMargin + mClipBorderWidth;
    }

    public void setClipLeftMargin(int clipLeftMargin) {
        mClipLeftMargin = clipLeftMargin;
    }

    public int getClipTopMargin() {
        return mClipTopMargin + mClipBorderWidth;
    }

    public void setClipTopMargin(int clipTopMargin) {
        mClipTopMargin = clipTopMargin;
    }

    public float getClipRadius() {
        return mRadius;
    }

    public void setClipRadius(float clipRadius) {
        mRadius = clipRadius;
    }
}
