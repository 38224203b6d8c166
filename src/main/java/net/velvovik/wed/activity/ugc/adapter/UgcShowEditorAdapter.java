/*
 * Drives a photo-editor grid of at most eight images, with an extra add slot while fewer than
 * eight are present. Each row shows either a photo with a delete button or an add button. Taps are
 * not handled here: they become Handler messages (what 1 for add, what 2 for delete) carrying the
 * row position, for the owner to act on. Names starting with "net" load from a URL through
 * ImageLoader. Other names are decoded from the app's external cache img folder and given rounded
 * corners by createFramedPhoto.
 */
package net.velvovik.wed.activity.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.EditorImage;
import net.velvovik.wed.util.QiNiuManager;

/**
 * Reads the caller's EditorImage list directly, so the owner must change that list and then
 * refresh the adapter for rows to update.
 */
public class UgcShowEditorAdapter extends LanbeliaBaseAdapter {
    private LayoutInflater inflater;
    private List<EditorImage> list;
    private Context context;
    /**
     * Receives add and delete requests from row clicks; this adapter never changes the list
     * itself.
     */
    private Handler handler;
    public UgcShowEditorAdapter(Context mContext, Handler handler, List<EditorImage> list){
        super(mContext);
        this.list = list;
        this.context = mContext;
        this.handler = handler;

        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)// 设置图片下载期间显示的图片

                .showImageForEmptyUri(R.drawable.notfindimage)// 设置图片Uri为空或是错误的时候显示的图片
              .showImageOnFail(R.drawable.loadingfail)// 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))// 图片以圆角显示
                .build();// 构建完成

    }

    // 不足8张时多出一项作为添加按钮
    @Override
    public int getCount() {
        // For example 5 images give 6 rows, with the last as the add slot, while 8 images give
        // exactly 8 rows.
        return list.size()<8?list.size()+1:list.size();
    }

    /**
     * Returns a new bitmap of the given size with the image clipped to a rounded rectangle of
     * radius roundPixels.
     */
    Bitmap createFramedPhoto(int widthPixels, int heightPixels, Bitmap image, float roundPixels)
    {
        Drawable imageDrawable = new BitmapDrawable(image);
        Bitmap output = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);


        RectF outerRect = new RectF(0, 0, widthPixels, heightPixels);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the coverage of this shape matters to the SRC_IN step below, not its red color.
        paint.setColor(0xffff0000);
        canvas.drawRoundRect(outerRect, roundPixels, roundPixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        imageDrawable.setBounds(0, 0, widthPixels, heightPixels);
        // When restore() runs, the layer is composited through the paint's SRC_IN mode. The image
        // is kept only where the rounded rectangle was drawn.
        canvas.saveLayer(outerRect, paint, Canvas.ALL_SAVE_FLAG);
        imageDrawable.draw(canvas);
        canvas.restore();

        return output;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent){

        ViewHolder viewHolder;
        if (contentView == null) {
            contentView = View.inflate(context,R.layout.ugc_showeditor_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.showeditor_photo = (ImageView) contentView.findViewById(R.id.showeditor_photo);
            viewHolder.showeditor_add = (TextView) contentView.findViewById(R.id.showeditor_add);
            viewHolder.showedior_del = (ImageView) contentView.findViewById(R.id.showedior_del);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        viewHolder.showeditor_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what=1;
                // For the extra slot the position equals list.size(), e.g. 5 with five images, so
                // the owner can tell an append from a slot that is already there.
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        ViewHolder tag =  (ViewHolder)contentView.getTag();
        viewHolder.showedior_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // what 2 marks a delete request for the image at arg1.
                msg.what=2;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // The size check sends the extra slot to the add branch. A present entry whose name is
        // blank or whitespace also shows the add button instead of a photo.
        if(list.size()>position && !list.get(position).getShowImg().trim().isEmpty()) {
              String imagename=  list.get(position).getShowImg();
                viewHolder.showedior_del.setVisibility(View.VISIBLE);
                viewHolder.showeditor_add.setVisibility(View.GONE);
               // 以net开头的是网络图片，否则为本地缓存目录中的图片
               if(imagename.startsWith("net")){
                   // Drops the three-character "net" prefix to get the remote URL, then appends
                   // the size and compression suffixes.
                   String  name=imagename.substring(3,imagename.length());
                   imageLoader.displayImage(name  + QiNiuManager.suffix+ QiNiuManager.compress_suffix, viewHolder.showeditor_photo, options);
               }else {
                   String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "img/";
                   // The local branch also drops the first three characters of the stored name
                   // before joining it to the cache's img/ folder.
                   String name = path + imagename.substring(3, imagename.length());
                   BitmapFactory.Options option = new BitmapFactory.Options();
                   // Decodes at full size with default options; when decoding returns null, the
                   // photo view is left as it was.
                   Bitmap bm = BitmapFactory.decodeFile(name, option);
                   if (bm != null) {
                       // The frame matches the decoded bitmap's own size, with a 10-pixel corner
                       // radius.
                       viewHolder.showeditor_photo.setImageBitmap(createFramedPhoto(bm.getWidth(),bm.getHeight(),bm,10));
                   }
               }

        } else {
            // The photo view is not cleared here, so a recycled row keeps its previous image under
            // the add button.
            viewHolder.showedior_del.setVisibility(View.GONE);
            viewHolder.showeditor_add.setVisibility(View.VISIBLE);
        }
        return contentView;
    }
    /**
     * Holder for the three views every grid cell uses: photo, add button and delete button.
     */
    class ViewHolder {
        ImageView showeditor_photo;
        TextView showeditor_add;
        ImageView showedior_del;

    }

public  void setImage(){

};
}
