/*
 * Shows a list of show items as rounded, remotely loaded photos. The constructor sets up the
 * shared ImageLoader and one DisplayImageOptions for all rows. getView reuses rows through a
 * ViewHolder and starts an asynchronous load of each item's image URL plus QiNiuManager.suffix.
 * Only the first row gets the top background image.
 */
package net.velvovik.wed.activity.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.CcShowListitemBean;
import net.velvovik.wed.util.QiNiuManager;

/**
 * Adapter that keeps the caller's list by reference and reads it on every getCount and getView
 * call.
 */
public class UgcPhotoShowAdapter extends LanbeliaBaseAdapter {
    private LayoutInflater inflater;
    private List<CcShowListitemBean> list;
    private Context context;
    public UgcPhotoShowAdapter(Context mContext,List<CcShowListitemBean> list){
        super(mContext);
        this.context = mContext;
        this.list = list;

        // Configures the process-wide ImageLoader singleton with the library's default
        // configuration before any row asks it to display an image.
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. Loaded images are cached both in
        // memory and on disk, and are drawn with 20-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.notfindimage)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.notfindimage)// 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))// 图片以圆角显示
                .build();// 构建完成

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Fetched before the recycle check, so an out-of-range position throws before any view
        // work.
        CcShowListitemBean cslb =list.get(position);
        if (contentView == null) {
            // Inflated with a null root, so the root's layout_* attributes in the XML are not
            // applied.
            contentView = View.inflate(context, R.layout.ugc_photoshowlistitem, null);
            viewHolder = new ViewHolder();
            viewHolder.imageview = (ImageView) contentView.findViewById(R.id.imageView1);
            viewHolder.ugcphoto_itemphoto = (ImageView)contentView.findViewById(R.id.ugcphoto_itemphoto);
            ImageView topbgima = (ImageView) contentView.findViewById(R.id.ugctopbgima);
            viewHolder.topbgima = topbgima;
            // Captured once, right after inflation, so later binds can restore the layout's own
            // visibility on a recycled view.
            viewHolder.topbgimaDefault = topbgima.getVisibility();
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // The top background is only visible at position 0.
        // A recycled view gets its layout default visibility back at any other position.
        viewHolder.topbgima.setVisibility(position == 0 ? View.VISIBLE : viewHolder.topbgimaDefault);

        // Every bind, including a recycled one, starts a new load into the photo view; the
        // placeholder drawable shows until it finishes.
        imageLoader.displayImage(cslb.getShowImg()+ QiNiuManager.suffix, viewHolder.ugcphoto_itemphoto, options);
        return contentView;
    }


    /**
     * topbgimaDefault holds the top background's visibility as first inflated.
     */
    public class ViewHolder {
      public  ImageView imageview;
        public ImageView ugcphoto_itemphoto;
        public ImageView topbgima;
        public int topbgimaDefault;
    }
}
