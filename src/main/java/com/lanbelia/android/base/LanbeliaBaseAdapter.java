/*
 * Base list adapter that holds items of type T and feeds them to a list widget, leaving only
 * getView to subclasses. Each constructor sets up the Universal Image Loader and a
 * DisplayImageOptions set for subclasses to use when binding images, then stores the data list.
 * The methods that change the list call notifyDataSetChanged so the widget redraws, while
 * getCount, getItem and getItemId read the list by position.
 */
package com.lanbelia.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanbelia.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public abstract class LanbeliaBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> datas;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    /**
     * Starts with an empty list. Images show placeholder, failure and loading drawables, are
     * cached in memory and on disk, and are decoded in RGB_565 with IN_SAMPLE_INT scaling, without
     * rounded corners.
     */
    public LanbeliaBaseAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(mContext.getApplicationContext()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.banner_placeholder)
                .showImageOnFail(R.drawable.banner_loading_failure)
                .showImageOnLoading(R.drawable.banner_loading)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Uses the same image options as the one-argument constructor plus corners rounded with radius
     * 20, and configures the loader with createDefault instead of a builder.
     */
    public LanbeliaBaseAdapter(Context context, List<T> lists) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.banner_placeholder)
                .showImageOnFail(R.drawable.banner_loading_failure)
                .showImageOnLoading(R.drawable.banner_loading)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        // A null or empty list is replaced by a fresh ArrayList, so the adapter never starts with
        // null.
        if (lists == null || lists.isEmpty()) {
            datas = new ArrayList<>();
        } else {
            datas = lists;
        }
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's ImageLoader without calling init on it, and only turns on disk and memory
     * caching.
     */
    public LanbeliaBaseAdapter(Context context, List<T> list, ImageLoader imageLoader) {
        mContext = context;
        this.imageLoader = imageLoader;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .build();
        if (list == null || list.isEmpty()) {
            datas = new ArrayList<>();
        } else {
            datas = list;
        }
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * When the current list is null or empty, the argument list itself becomes the adapter's list,
     * so later additions and removals change that same list.
     */
    public void addDatas(List<T> datas) {
        if (this.datas == null || this.datas.isEmpty()) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions such as -1 or size() are ignored, and nothing is redrawn.
     */
    public void removeData(int location) {
        if (location < 0 || location >= datas.size()) return;
        datas.remove(location);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when items were actually removed; a null or already empty list gives no
     * redraw.
     */
    public void clearDatas() {
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // setDatas can store null, so a null list counts as zero rows.
        return (datas != null ? datas.size() : 0);
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }
}
