package net.velvovik.wed.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows a head image cut to a circle.
 */
public class DrawRoundImageUtils {

    /**
     * Built once and shared by every call. Unlike NetFragment's options, there is no placeholder
     * or failure image.
     */
    private static final DisplayImageOptions ROUND_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /** Loads the image at url into imageView as a circle. */
    public static void downLoadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ROUND_OPTIONS);
    }
}
