/*
 * Lets the user pan and pinch an image behind a fixed crop frame, then saves the framed part as a
 * JPEG. onCreate reads the input path, the output path and the shape options from the intent.
 * initViews then has rescaleImage load the image and set mCurMatrix, works out the frame from the
 * screen size and passes it to ImageClipView. Each touch rewrites mCurMatrix from the mLastMatrix
 * snapshot taken when the gesture started. On finish, getClippedBitmap cuts the frame's rectangle
 * out of the image view's drawing cache, rounds it when circle mode is on, writes it to the output
 * path and returns its file URI as the result.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.velvovik.wed.R;
import net.velvovik.wed.view.ImageClipView;

public class BcShowClipImageActivity extends Activity {

    private static String LOG_TAG = "ClipImageActivity";
    private static String TEMP_FILE_NAME = "tmp.jpg";

    private String mOrigImageFilePath;
    private String mClippedImageFilePath;
    private ImageView mSrcImage;
    private ImageClipView mClipView;
    private TextView mTextView;

    /**
     * mCurMatrix is the matrix shown on the image view. mLastMatrix holds its value from when a
     * drag or zoom started, so each move is applied to that snapshot instead of being added to the
     * previous move.
     */
    private Matrix mCurMatrix = new Matrix();
    private Matrix mLastMatrix = new Matrix();
    private ScaleType mScaleType = ScaleType.CENTER_CROP;

    private static enum OpMode {
        FLAG_GESTURE_NONE,
        FLAG_GESTURE_DRAG,
        FLAG_GESTURE_ZOOM
    }

    private OpMode mMode = OpMode.FLAG_GESTURE_NONE;
    private PointF mStartPt = new PointF();
    private PointF mMidlePt = new PointF();

    /**
     * Finger distance when the second finger went down; the zoom scale is the current distance
     * divided by this.
     */
    private float mOldDist = 1f;
    /**
     * -1 marks the screen size as not yet seen, so the first call to initViews always computes the
     * clip geometry.
     */
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;

    private float mRatio = 1.0f;  // default ratio: width:height = 1:1
    private float mRadius = -1.0f;  // negative until computed in initViews
    private int mClipWidth = -1;
    private int mClipHeight = -1;
    private int mLeftMargin = -1;
    private int mTopMargin = -1;
    private boolean mIsCircle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bcshow_clipimage);

        // In the end only the ratio and circle extras shape the frame: because the screen fields
        // start at -1, initViews replaces the width, height and radius read here.
        mOrigImageFilePath = getIntent().getStringExtra("input");
        mClippedImageFilePath = getIntent().getStringExtra("output");
        mClipWidth = getIntent().getIntExtra("width", mClipWidth);
        mClipHeight = getIntent().getIntExtra("height", mClipHeight);
        mRatio = getIntent().getFloatExtra("ratio", mRatio);
        mRadius = getIntent().getFloatExtra("radius", mRadius);
        mIsCircle = getIntent().getBooleanExtra("circle", mIsCircle);

        mSrcImage = (ImageView) findViewById(R.id.src_img);
        mClipView = (ImageClipView) findViewById(R.id.clip);
        mTextView = (TextView) findViewById(R.id.desc);

        View v = findViewById(R.id.finish);
        v.setOnClickListener(mClickListener);

        v = findViewById(R.id.cancel);
        v.setOnClickListener(mClickListener);

        mSrcImage.setOnTouchListener(mTouchListener);

        initViews();
    }


    private void initViews() {

        rescaleImage(mScaleType);

        // Fraction of the screen side left outside the frame, doubled for a circle. On a
        // 1080-pixel-wide portrait screen the frame is 1080 - 135 = 945 wide, or 1080 - 270 = 810
        // for a circle.
        float ratio = 0.125f;

        int w = getScreenWidth();
        int h = getScreenHeight();
        // Re-init clip view if screen width or height has changed.
        if (mScreenWidth != w || mScreenHeight != h) {

            // Update screen width and height.
            mScreenWidth = w;
            mScreenHeight = h;

            if (mIsCircle) {
                ratio = 2 * ratio;
            }

            // Clip initial width which is a part of screen width.
            mClipWidth = w - (int) (w * ratio);
            // Ratio of clip's width/height, aka (width:height).
            mClipHeight = (int) (mClipWidth * mRatio);

            // Clip height which is a part of screen height when screen rotation is 90.
            if (w > h) {
                // In landscape the height comes from the screen height and the width is derived
                // from it. mRatio multiplies the width to give the height, so this divides by it.
                // On a 1920x1080 screen with mRatio 1, both sides are 1080 - 135 = 945.
                mClipHeight = h - (int) (h * ratio);
                mClipWidth = (int) ((float) mClipHeight / mRatio);
            }

            // The margins centre the frame. A 945-square frame on 1080x1920 gets left (1080 - 945)
            // / 2 = 67 and top (1920 - 945) / 2 = 487, both truncated by integer division.
            mLeftMargin = (w - mClipWidth) / 2;
            mTopMargin = (h - mClipHeight) / 2;

            ratio = 0.1f;
            if (mIsCircle) {
                ratio = 0.5f;
            }
            // The radius is a fraction of the shorter frame side. For a circle, 0.5 makes it half
            // that side: 405 for an 810 frame, against 94.5 for a 945 frame with 0.1.
            mRadius = mClipWidth * ratio; // Fixed radius when circle
            if (mClipWidth > mClipHeight) {
                mRadius = mClipHeight * ratio;
            }
        }

        // getClippedBitmap later reads the margins and the size back from the clip view to decide
        // which rectangle of the image to cut.
        mClipView.setClipRatio(mRatio);
        mClipView.setClipRadius(mRadius);
        mClipView.setClipWidth(mClipWidth);
        mClipView.setClipHeight(mClipHeight);
        mClipView.setClipLeftMargin(mLeftMargin);
        mClipView.setClipTopMargin(mTopMargin);

        Log.d(LOG_TAG, "Crop params: w=" + mClipWidth + " h=" + mClipHeight
                + " ratio=" + mRatio + " radius=" + mRadius
                + " left margin=" + mLeftMargin + " top margin=" + mTopMargin
                + " cicle=" + mIsCircle);

        //move desc text
        Rect frame = new Rect();
        // The top of the visible frame is taken as the status bar height. The description goes
        // below the clip frame, with a gap of twice that height plus one text size.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        mTextView.setY(mTopMargin + mClipHeight + statusBarHeight * 2 + mTextView.getTextSize());
    }

    /**
     * Fits the decoded image inside the screen, then scales it up by matrix until it covers the
     * screen, centred. The type argument is not read. If the file cannot be decoded, the activity
     * finishes as cancelled.
     */
    private void rescaleImage(ScaleType type) {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        Bitmap origBmp = createBitmap(mOrigImageFilePath);
        if (origBmp == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int bmpWidth = origBmp.getWidth();
        int bmpHeight = origBmp.getHeight();

        //Calculate image size by CenterInside type.
        float ratio = rescale(ScaleType.CENTER_INSIDE, bmpWidth, bmpHeight);
        // Example: a 2000x1000 image on a 1000x2000 screen has ratioW 2 and ratioH 0.5, so the
        // inside factor is 1/2 and the bitmap set on the view is 1000x500.
        bmpWidth = (int) (bmpWidth * ratio);
        bmpHeight = (int) (bmpHeight * ratio);
        Bitmap bmp = Bitmap.createScaledBitmap(origBmp, bmpWidth, bmpHeight, false);
        mSrcImage.setImageBitmap(bmp);

        //Calculate image size by Matrix type.
        ratio = rescale(ScaleType.CENTER_CROP, bmpWidth, bmpHeight);
        // Continuing the example: for 1000x500, ratioW is 1 and ratioH is 0.25, so the cover
        // factor is 4. That gives 4000x2000, translated by (-1500, 0): the height fills the screen
        // and the image is centred horizontally.
        bmpWidth = (int) (bmpWidth * ratio);
        bmpHeight = (int) (bmpHeight * ratio);
        // postScale and postTranslate build on whatever mCurMatrix holds, and this runs only from
        // onCreate, while mCurMatrix is still the identity.
        mCurMatrix.postScale(ratio, ratio);
        mCurMatrix.postTranslate((screenWidth - bmpWidth) / 2, (screenHeight - bmpHeight) / 2);
        // ImageView uses setImageMatrix only in MATRIX scale type, which the touch gestures rely
        // on to move the image.
        mSrcImage.setScaleType(ScaleType.MATRIX);
        mSrcImage.setImageMatrix(mCurMatrix);
    }

    /**
     * Returns the factor that scales width x height relative to the screen. For CENTER_CROP the
     * branches reduce to 1 / min(ratioW, ratioH), so both sides at least cover the screen. For
     * CENTER_INSIDE they reduce to 1 / max(ratioW, ratioH), so both sides fit within it. Any other
     * type logs an error and returns 1.
     */
    private float rescale(ScaleType type, int width, int height) {
        float ratio = 1.0f;
        float ratioW = 1.0f;
        float ratioH = 1.0f;

        int scrWidth = getScreenWidth();
        int scrHeight = getScreenHeight();

        // A ratio above 1 means that side is larger than the screen.
        ratioW = (float) width / (float) scrWidth;
        ratioH = (float) height / (float) scrHeight;

        switch (type) {
            case CENTER_CROP:
                if (ratioW < 1 && ratioH < 1) {
                    if (ratioW < ratioH) {
                        ratio = 1.0f / ratioW;
                    } else {
                        ratio = 1.0f / ratioH;
                    }
                } else if (ratioW < 1) {
                    ratio = 1.0f / ratioW;
                } else if (ratioH < 1) {
                    ratio = 1.0f / ratioH;
                } else {
                    if (ratioW < ratioH) {
                        ratio = 1.0f / ratioW;
                    } else {
                        ratio = 1.0f / ratioH;
                    }
                }
                break;
            case CENTER_INSIDE:
                if (ratioW < 1 && ratioH < 1) {
                    if (ratioW < ratioH) {
                        ratio = 1.0f / ratioH;
                    } else {
                        ratio = 1.0f / ratioW;
                    }
                } else if (ratioW < 1) {
                    ratio = 1.0f / ratioH;
                } else if (ratioH < 1) {
                    ratio = 1.0f / ratioW;
                } else {
                    if (ratioW < ratioH) {
                        ratio = 1.0f / ratioH;
                    } else {
                        ratio = 1.0f / ratioW;
                    }
                }
                break;
            default:
                Log.e(LOG_TAG, "unsupported scale type: " + type);
                break;
        }

        return ratio;
    }

    /**
     * The drawing cache shows the image as transformed by mCurMatrix, so the crop includes the
     * user's pan and zoom. The cache is built before cutting and released only after the result
     * has been saved.
     */
    private Bitmap getClippedBitmap() {
        mSrcImage.setDrawingCacheEnabled(true);
        mSrcImage.buildDrawingCache();

        // The drawing cache is in view coordinates, the same ones the clip frame is drawn in, so
        // the margins are used as they are.
        Bitmap bitmap = Bitmap.createBitmap(mSrcImage.getDrawingCache(),
                mClipView.getClipLeftMargin(),
                mClipView.getClipTopMargin(),
                mClipView.getClipWidth(),
                mClipView.getClipHeight());

        if (mIsCircle) {
            bitmap = toRoundBitmap(bitmap);
        }

        saveClippedBitmap(bitmap, mClippedImageFilePath);

        mSrcImage.destroyDrawingCache();
        mSrcImage.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Makes a d x d bitmap, with d the source width. It draws an anti-aliased filled rounded rect
     * with corner radius d / 2, which is a circle, then draws the source with SRC_IN. Only pixels
     * inside the circle keep the image; the rest stay transparent. A source whose height differs
     * from its width is stretched into the square.
     */
    private Bitmap toRoundBitmap(Bitmap src) {
        int d = src.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        RectF rect = new RectF(0, 0, d, d);

        paint.setAntiAlias(true);
        // Clears the bitmap to alpha 0, so SRC_IN leaves everything outside the circle
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rect, d / 2, d / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, null, rect, paint);

        return bitmap;
    }

    /**
     * Writes srcBmp as a JPEG at quality 100, overwriting any existing file. An open failure is
     * only printed, and nothing is written.
     */
    private void saveClippedBitmap(Bitmap srcBmp, String filePath) {
        File f = new File(filePath);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // JPEG stores no alpha, so the transparent outside of a round crop is not kept as
        // transparency in the file.
        srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finish saves the crop and returns its file URI with RESULT_OK. Cancel falls through to
     * default and returns RESULT_CANCELED. Every click then closes the activity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent();
            switch (v.getId()) {
                case R.id.finish:
                    getClippedBitmap();
                    it.setData(Uri.fromFile(new File(mClippedImageFilePath)));
                    setResult(RESULT_OK, it);

                    break;

                case R.id.cancel:
                    setResult(RESULT_CANCELED, it);

                default:
                    break;
            }

            finish();
        }
    };

    /**
     * A single finger drags and a second finger starts a pinch zoom. Both rebuild mCurMatrix from
     * mLastMatrix on each move.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Save initial matrix
                    mLastMatrix.set(mCurMatrix);
                    // The start point is kept so that each move translates mLastMatrix by the
                    // total offset from the touch-down point.
                    mStartPt.set(event.getX(), event.getY());
                    mMode = OpMode.FLAG_GESTURE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Initial distance between two fingers
                    mOldDist = getLength(event);
                    // A pinch that starts with the fingers 10 pixels apart or less is ignored, and
                    // the gesture stays a drag.
                    if (mOldDist > 10) {
                        mLastMatrix.set(mCurMatrix);
                        getCenter(mMidlePt, event);
                        mMode = OpMode.FLAG_GESTURE_ZOOM;
                    }
                    break;

                // Lifting any finger ends the gesture. A finger still down does nothing until a
                // new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    mMode = OpMode.FLAG_GESTURE_NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mMode == OpMode.FLAG_GESTURE_DRAG) {
                        mCurMatrix.set(mLastMatrix);
                        mCurMatrix.postTranslate(
                                event.getX() - mStartPt.x,
                                event.getY() - mStartPt.y);
                    } else if (mMode == OpMode.FLAG_GESTURE_ZOOM) {
                        float newDist = getLength(event);
                        if (newDist > 10) {
                            mCurMatrix.set(mLastMatrix);
                            // The scale is relative to the pinch start, about the starting
                            // midpoint. For example, fingers 100 pixels apart that move to 150
                            // give a scale of 1.5.
                            float s = newDist / mOldDist;
                            mCurMatrix.postScale(s, s, mMidlePt.x, mMidlePt.y);
                        }
                    }
                    break;
            }
            // The matrix is applied on every event, even ones that leave it unchanged. Returning
            // true keeps the view receiving the rest of the gesture.
            view.setImageMatrix(mCurMatrix);
            return true;
        }
    };

    /**
     * Pixel size of the default display in its current orientation, read afresh on each call.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Cal two fingers distance.
     */
    private float getLength(MotionEvent event) {
        // Uses pointer indices 0 and 1, so the event must hold two pointers. It is only called on
        // a second finger going down and on moves in zoom mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Cal two fingers' center point.
     */
    private void getCenter(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Decodes at full resolution with default options. It returns null when decoding fails or
     * throws, and rescaleImage treats that as a cancel.
     */
    private Bitmap createBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(filePath, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
