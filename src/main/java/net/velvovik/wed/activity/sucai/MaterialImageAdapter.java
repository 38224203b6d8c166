/*
 * Adapter behind the material grid: each item shows a preview image and a star that reflects
 * whether the item holds a Collect. Image height is computed once from the shorter screen side so
 * that three columns fit with their spacing, and images load with memory and disk caching, RGB_565
 * bitmaps and rounded corners. Star taps are passed to the AdapterCallback set through
 * setCallAdapter together with the item and its position, so the callback must be set before a
 * star can be tapped. setCollect lets the activity change an item's collect state after a request
 * succeeds.
 */
package net.velvovik.wed.activity.sucai;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.Collect;
import net.velvovik.wed.bean.ThirdMaterialList;
import net.velvovik.wed.util.Gesture;

/**
 * 素材图片的适配器
 */

public class MaterialImageAdapter extends LanbeliaBaseAdapter<ThirdMaterialList> {
    private static final String TAG = "Material";

    /**
     * Public constant; the shown code does not read it.
     */
    public static final int EMPTY_VIEW_COUNT = 3;

    /**
     * 多余的图片的背景View
     */
    private View mEmptyView;
    /**
     * Image height in pixels, the same for every item, e.g. width 1080 and spacing 10 give (1080 -
     * 40) / 3 = 346 after integer division.
     */
    private int mImgHeight;

    private Gesture gesture;

    private LayoutInflater mLayoutInflater;


    public MaterialImageAdapter(Context context, List<ThirdMaterialList> imagelist,
                                Handler onTouchEventHandler) {
        super(context, imagelist);
        // The activity's handler is handed to Gesture together with the context.
        gesture = new Gesture(context, onTouchEventHandler);
        // options and imageLoader are not declared here, so they come from the base adapter.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)
                .showImageForEmptyUri(R.drawable.notfindimage)
                .showImageOnFail(R.drawable.loadingfail)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();

        mEmptyView = new View(context);
        // 标题栏的高度
        int collect_title_bar_height = context.getResources()
                .getDimensionPixelSize(R.dimen.collect_title_bar_height);
        // A view as tall as the title bar, sized for use inside the grid.
        mEmptyView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, collect_title_bar_height));

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = (int) wm.getDefaultDisplay().getWidth();
        int screenHeight = (int) wm.getDefaultDisplay().getHeight();
        // Taking the shorter side keeps the image height the same in portrait and landscape.
        int width = screenWidth > screenHeight ? screenHeight : screenWidth;
        int spacingWidth = context.getResources().getDimensionPixelSize(
                R.dimen.collect_pic_spacing);
        // 每个图片(规则图形)的高

        mImgHeight = (width - spacingWidth * 4) / 3;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ThirdMaterialList getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {


        // datas comes from the base adapter; position must lie within it.
        final ThirdMaterialList bean = datas.get(position);
        ViewHolder holder = null;


        // Views are inflated and their height set only when no recycled view is given; recycled
        // views reuse the ViewHolder kept in their tag.
        if (contentView == null) {

            contentView = mLayoutInflater
                    .inflate(R.layout.material_grid_item, null);
            holder = new ViewHolder();

            holder.ivMaterial = (ImageView) contentView
                    .findViewById(R.id.material_grid_iv_material);
            holder.ivCollection = (ImageView) contentView
                    .findViewById(R.id.material_grid_iv_collection);

            // 设置高度
            holder.ivMaterial.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mImgHeight));
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        imageLoader.displayImage(bean.getMaterialPreviewImg(),
                holder.ivMaterial, options);

        // The star is set on every bind because a recycled view may still show the previous item's
        // state.
        if (bean.getCollect() != null) {
            holder.ivCollection
                    .setBackgroundResource(R.drawable.mine_yellowxing);
        } else {
            holder.ivCollection
                    .setBackgroundResource(R.drawable.mine_whitexing);
        }
        // A new listener is attached on each bind so that it captures this item and position, not
        // those of the view's earlier item.
        holder.ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterCallBack.callBack(bean, v, position);
            }
        });
        return contentView;
    }

    public class ViewHolder {
        public ImageView ivMaterial;
        public ImageView ivCollection;
    }

    AdapterCallback mAdapterCallBack;

    public interface AdapterCallback {
        public void callBack(ThirdMaterialList bean, View v, int positon);
    }

    public void setCallAdapter(AdapterCallback callBack) {
        mAdapterCallBack = callBack;
    }

    /**
     * Changes only the stored item; the caller must update the visible star itself, since no
     * redraw is triggered.
     */
    public void setCollect(Collect collect, int position) {
        datas.get(position).setCollect(collect);
    }
}
