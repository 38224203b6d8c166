/*
 * Lets the user attach one photo and a description to a story entry held in a CcShowStoryListBean.
 * Tapping the photo or its add prompt opens a bottom dialog. Choosing camera or gallery starts an
 * activity from mContext, which must be an Activity, and the host must pass the result back
 * through dealActivityResult. That method sends the image to BcShowClipImageActivity for cropping.
 * The cropped result is shown, saved under the cache folder and written into the bean, whose type
 * field records what changed.
 */
package net.velvovik.wed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.bean.CcShowStoryListBean;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;

public class CcShowMyStoryEditorView extends FrameLayout implements BottomDidalog.DialogItemClickListener {
	/** 从手机相册选择照片标记 */
	private static final int FLAG_CHOOSE_IMAGE = 1;
	/** 从相机获取照片标记 */
	private static final int FLAG_CHOOSE_CAMERA = 2;
	/** 裁剪照片标记 */
	private static final int FLAG_CHOOSE_FINISH = 3;

	/** 照片保存路径 */
	private Uri mOrigImageFileUri;

	private ImageView imageView;
	private TextView txtView;
	private EditText edit;
	private View imgFrame;
	private Context mContext;
	private String cacheName;
	/**
	 * Frame height in pixels. Only the (Context, int) constructor sets it before init, so the
	 * other two constructors leave it at 0 when init applies it to the photo frame.
	 */
	private int mImgHeight;
	private CcShowStoryListBean storyBean;
	
	private ImageLoader imageloader;
	private DisplayImageOptions.Builder builder;
	private DisplayImageOptions options;
	
	public CcShowMyStoryEditorView(Context context) {
		super(context);
		init();
	}

	public CcShowMyStoryEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CcShowMyStoryEditorView(Context context, int imgHeight) {
		super(context);
		mImgHeight = imgHeight;
		init();
	}

	private void init() {
		mContext = getContext();
		inflate(mContext, R.layout.bcshow_mystoryeditor_fragment, this);
		imgFrame = findViewById(R.id.mystory_frame_photo);
		imageView = (ImageView) findViewById(R.id.mystory_editor_photo);
		txtView = (TextView) findViewById(R.id.mystory_editor_add);
		edit = (EditText) findViewById(R.id.mystory_editor_content);
		imgFrame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mImgHeight));
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(mContext));
		builder = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .showImageOnLoading(R.drawable.loadingimage)
		.showImageForEmptyUri(R.drawable.notfindimage)
		.showImageOnFail(R.drawable.loadingfail)
		.cacheOnDisk(true);
		options = builder.build();
		txtView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/**
	 * Keeps adSimpleName as the cache folder name for every image file this view creates later.
	 * With no show image, the add prompt is shown and the photo is cleared. Otherwise the image is
	 * loaded from its stored value plus QiNiuManager.suffix and the prompt is hidden.
	 */
	public void setStoryData(String adSimpleName, CcShowStoryListBean bean) {
		storyBean = bean;
		this.cacheName = adSimpleName;
		if(TextUtils.isEmpty(storyBean.getShowImg())){
			txtView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(null);
		}else{
			txtView.setVisibility(View.GONE);
			imageloader.displayImage(storyBean.getShowImg()+QiNiuManager.suffix, imageView,options);
			txtView.setOnClickListener(null);
		}
		edit.setText(bean.getDescription());
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Type 3 marks an image change made in getImageToView and is kept as it is. Any
				// other type becomes 2 on a text edit, so an image change outranks a text change.
				if(storyBean.getType() != 3){
					storyBean.setType(2);
				}
			}
		});
	}

	@Override
	public void onItemClick(Dialog dialog, String button, final int position) {
		dialog.dismiss();
		switch (position) {
		case 0:
			if (SdcardUtils.hasSdCord()) {
				Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Because return-data is false and EXTRA_OUTPUT names this file, the camera writes
				// the full image here. The same URI is then cropped and recorded as the old image.
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");
				intentFromCamera.putExtra("return-data", false);
				intentFromCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intentFromCamera.putExtra("noFaceDetection", true);
				intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, mOrigImageFileUri);
				((Activity) mContext).startActivityForResult(intentFromCamera, FLAG_CHOOSE_CAMERA);
			} else {
				Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			Intent intentFromGallery = new Intent();
			/** 设置文件类型 */
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_PICK);
			mOrigImageFileUri = null;
			((Activity) mContext).startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
			break;
		}
	}

	private void showDialog() {
		BottomDidalog bottomDidalog = new BottomDidalog(mContext, R.array.dialog_phonelist);
		bottomDidalog.setCanceledOnTouchOutside(true);
		bottomDidalog.setOnDialogItemClickListener(this);
		bottomDidalog.show();
	}

	/**
	 * The host Activity must call this with the request code it received, and data must be
	 * non-null for a gallery result. The clip URI is generated on every call. The crop writes to
	 * it, and the finish step falls back to it when no Intent comes back.
	 */
	public void dealActivityResult(int requestCode, Intent data) {
		Uri mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
		switch (requestCode) {
		case FLAG_CHOOSE_IMAGE:
			Uri uri = data.getData();
			// A URI with an authority, such as a content URI, is resolved to a file path. That
			// path is parsed back into a URI so that getPath later yields it. A URI with no
			// authority is used as it is.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				String path = SdcardUtils.queryImagePath(mContext, uri);
				if (path == null) {
					Toast.makeText(mContext, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				mOrigImageFileUri = Uri.parse(path);
			} else {
				mOrigImageFileUri = uri;
			}
			startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
			break;
		case FLAG_CHOOSE_CAMERA:
			if (SdcardUtils.hasSdCord()) {
				startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
			} else {
				Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
			break;
		case FLAG_CHOOSE_FINISH:
			if (data != null) {
				getImageToView(data.getData());
			}else{
				getImageToView(mClippedImageFileUri);
			}
			break;
		default:
			break;
		}
	}

	public void startPhotoZoom(Uri orig, Uri clipped) {
		Intent intent = new Intent(mContext, BcShowClipImageActivity.class);
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		// 裁剪框比例
		float realClipRatio = 1.2141707f;
		intent.putExtra("ratio", realClipRatio);
		((Activity) mContext).startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}

	/**
	 * Decodes the cropped file, saves a copy under cacheName named by the current time in
	 * milliseconds, shows it and updates the bean. The bean gets only the new file name, not its
	 * folder. The old image path comes from mOrigImageFileUri, which the camera or gallery step
	 * must already have set.
	 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			Bitmap bm = BitmapFactory.decodeFile(uri.getPath());
			String imgName = System.currentTimeMillis()+".jpg";
			SdcardUtils.saveBitmapToFile(bm, cacheName, imgName);
			imageView.setImageBitmap(bm);
			txtView.setVisibility(View.GONE);
			//设置图片有变化
			storyBean.setType(3);
			//设置修改前的原图
			storyBean.setOldimageurl(mOrigImageFileUri.getPath());
			//设置现在新图
			storyBean.setShowImg(imgName);
		}
	}
	
	/**
	 * Writes the current text into the bean and returns the same object that was passed to
	 * setStoryData, not a copy.
	 */
	public CcShowStoryListBean getStoryBean(){
		storyBean.setDescription(edit.getText().toString());
		return storyBean;
	}

}
