/*
 * Binds a grid of photo slots for an editor: each EditorImage with a non-blank showImg shows its
 * picture and a delete button, and other slots show an add prompt. Taps never change the list;
 * they post Messages to the supplied Handler with TYPE_TAKE or TYPE_DEL in what and the slot
 * position in arg1, leaving the update to the Handler's owner. Names starting with net load over
 * the network, others are decoded from the external cache img folder and passed through
 * createFramedPhoto.
 */
package net.velvovik.wed.activity.bcshow.adapter;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.EditorImage;
import net.velvovik.wed.util.QiNiuManager;

public class BcShowPhotoEditorAdapter extends LanbeliaBaseAdapter{

	/**
	 * 上传图片
	 */
	public static final int TYPE_TAKE = 1;
	/**
	 * 删除
	 */
	public static final int TYPE_DEL = 2;
	
	/**
	 * Receives every add, edit and delete tap as a Message, so it must be set before the first
	 * tap.
	 */
	private Handler handler;
	/**
	 * Pixel height given to every cell on each bind.
	 */
	private int mHeight;
	private List<EditorImage> list;
	private Context context;

	/**
	 * 
	 * @param mContext 上下文对象
	 * @param handler 回调
	 * @param list 数据源
	 * @param height 每一个item的高度
	 */
	public BcShowPhotoEditorAdapter(Context mContext,Handler handler,List<EditorImage> list,int height) {
		super(mContext);
		this.list=list;
		context=mContext;
		this.handler=handler;
		mHeight=height;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public int getCount() {
		// Adds one trailing add cell while fewer than eight images exist: 3 images give 4 cells, 8
		// give 8, so the add cell disappears at the cap.
		return list.size()<8?list.size()+1:list.size();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(contentView==null){
			contentView=View.inflate(context, R.layout.ugc_showeditor_listitem,null);
			viewHolder=new ViewHolder();
			viewHolder.showeditor_photo=(ImageView) contentView.findViewById(R.id.showeditor_photo);
			viewHolder.showeditor_add=(TextView) contentView.findViewById(R.id.showeditor_add);
			viewHolder.showedior_del=(ImageView) contentView.findViewById(R.id.showedior_del);
			contentView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) contentView.getTag();
		}
		// Listeners are set on every bind, not only on inflation, because a recycled view must
		// report its current position.
		viewHolder.showeditor_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = TYPE_TAKE;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		viewHolder.showeditor_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击图片
				Message msg = new Message();
				msg.what = TYPE_TAKE;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		viewHolder.showedior_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击删除当前项
				Message msg = new Message();
				msg.what = TYPE_DEL;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		// The cell is reset to the empty add state first so a recycled view does not keep the
		// previous slot's image or delete button.
		viewHolder.showeditor_photo.setImageBitmap(null);
		//隐藏删除按钮
		viewHolder.showedior_del.setVisibility(View.GONE);
		//把显示的名称变为添加图片
		viewHolder.showeditor_add.setText("添加图片");
		
		// The add cell, where position equals size, and entries with a blank showImg stay in the
		// add state.
		if(list.size()>position&&!list.get(position).getShowImg().trim().isEmpty()){
			String imagename = list.get(position).getShowImg();
			//显示删除按钮
			viewHolder.showedior_del.setVisibility(View.VISIBLE);
			//把显示的名称变为编辑图片
			viewHolder.showeditor_add.setText("编辑图片");
			//判断是网络图片还是本地图片
			if(imagename.startsWith("net")){
				//这是网络图片
				String name = imagename.substring(3, imagename.length());
				// The three-character net prefix is dropped and QiNiuManager.suffix and
				// compress_suffix are appended to form the address to load.
				this.imageLoader.displayImage(name+QiNiuManager.suffix+QiNiuManager.compress_suffix, viewHolder.showeditor_photo, options);
			}else{
				//这是手机本地图片
				String path=context.getExternalCacheDir().getAbsolutePath()+File.separator+"img/";
				// The first three characters are dropped here too, and the rest is taken as a file
				// name under the external cache img folder.
				String name=path+imagename.substring(3, imagename.length());
				BitmapFactory.Options option = new BitmapFactory.Options();
				Bitmap bm = BitmapFactory.decodeFile(name, option);
				// A missing or undecodable file leaves the slot blank, since its image was cleared
				// above.
				if(bm!=null)
					viewHolder.showeditor_photo.setImageBitmap(createFramedPhoto(bm.getWidth(),bm.getHeight(),bm,10));
			}
		}
		//设置每个item的高宽
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		// Set on every bind so recycled views also get mHeight.
		contentView.setLayoutParams(params);
		return contentView;
	}

	/**
	 * 做一个圆角矩形的图片
	 * @param width 输出图片宽度
	 * @param height 输出图片高度
	 * @param image 源图片
	 * @param outerRadiusRat 圆角半径
	 */
	Bitmap createFramedPhoto(int width, int height, Bitmap image, float outerRadiusRat)
	{
		//根据源文件新建一个darwable对象  
        Drawable imageDrawable =new BitmapDrawable(image);
        // 新建一个新的输出图片  
        Bitmap output =Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
        //创建相应的canvas,在输出图片上绘制
        Canvas canvas =new Canvas(output);
       
        //指定图片绘制区域(左上角和右下角的坐标)
        RectF outerRect =new RectF(0,0,width,height);  
       
        // 产生一个红色的圆角矩形  
        Paint paint =new Paint(Paint.ANTI_ALIAS_FLAG);
        // The red fill marks the rounded area; outerRadiusRat is used directly as both corner
        // radii in pixels, 10 when called from getView.
        paint.setColor(0xffff0000);
        canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);  
        // 将源图片绘制到这个圆角矩形上  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        imageDrawable.setBounds(0,0, width, height);  
        // Because the SRC_IN paint belongs to the saved layer, the image drawn next is merged with
        // the rectangle under that mode only at restore, not as it is drawn.
        canvas.saveLayer(outerRect, paint,Canvas.ALL_SAVE_FLAG);  
        imageDrawable.draw(canvas);  
        canvas.restore();  
        return output;  
	}
	
	class ViewHolder{
		//显示图片
		ImageView showeditor_photo;
		//显示文字添加照片
		TextView showeditor_add;
		//删除item
		ImageView showedior_del;
	}
	
}
