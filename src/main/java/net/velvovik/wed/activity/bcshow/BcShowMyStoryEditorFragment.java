/*
 * Edits one story page: it shows the story's image and description, and lets the user replace the
 * image from the camera or gallery and then crop it, while recording on the story bean what kind
 * of change was made. Tapping the image or the add prompt opens a bottom dialog; onItemClick
 * starts the camera or gallery, onActivityResult sends the picked file to BcShowClipImageActivity,
 * and the crop result comes back through getImageToView. mOrigImageFileUri carries the original
 * file across these steps. Typing in the description marks the bean as a description change unless
 * a picture change is already recorded, and the activity's finish button acts on that mark.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.base.LanbeliaBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.view.BottomDidalog;

public class BcShowMyStoryEditorFragment extends LanbeliaBaseFragment implements BottomDidalog.DialogItemClickListener{

	/**
	 * Read from the "story" argument; every edit on this page is written straight into this bean.
	 */
	private BcShowStoryListBean storyBean;
	
	private ImageView imageView;
	private TextView txtView;
	private EditText edit;
	private TextWatcher descWatcher;

	/**
	 * 图片缓存路径名称
	 */
	private String cacheName = null;
	private ImageLoader imageloader; // 图片加载类
	private DisplayImageOptions.Builder builder; // 图片加载时的 图片显示参数设置类
	private DisplayImageOptions options; // 在builder类的基础上生成的 显示设置类

	/**
	 * Request codes that tell apart the gallery, camera and crop results.
	 */
	private static final int FLAG_CHOOSE_IMAGE = 1;
	private static final int FLAG_CHOOSE_CAMERA = 2;
	private static final int FLAG_CHOOSE_FINISH = 3;
	/**
	 * Original image: set when the camera starts or when the gallery result arrives, and later
	 * stored on the bean as its old image path.
	 */
	private Uri mOrigImageFileUri;
	private Uri mClippedImageFileUri;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bcshow_mystoryeditor_fragment, null);
		imageView = (ImageView) view.findViewById(R.id.mystory_editor_photo);
		txtView = (TextView) view.findViewById(R.id.mystory_editor_add);
		edit = (EditText) view.findViewById(R.id.mystory_editor_content);
		return view;
	}
	
	
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(mActivity));
		builder =new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.showImageOnLoading(R.drawable.loadingimage) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.notfindimage) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loadingfail) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheOnDisk(true); // 设置下载的图片是否缓存在SD卡中
		options = builder.build();
		
		// Sets cacheName, which every image URI and saved file below depends on.
		createCache();
		
		storyBean = (BcShowStoryListBean) getArguments().getSerializable("story");
		
		txtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		// An empty image URL shows the add prompt; otherwise the prompt is hidden and the image
		// loads with QiNiuManager.suffix appended to the URL.
		String url = storyBean.getStoryImg();
		if (TextUtils.isEmpty(url)) {
			txtView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(null);
		}else {
			txtView.setVisibility(View.GONE);
			imageloader.displayImage(url + QiNiuManager.suffix, imageView,options);
			txtView.setOnClickListener(null);
		}
		
		// The text is set before the watcher is added, so filling in the saved description doesn't
		// mark the story as changed.
		edit.setText(storyBean.getDescription());
		descWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// A pending picture change outranks a description change, because a PIC save also
				// sends the description, while a DES save skips the upload.
				if (storyBean.getType() != BcShowMyStoryEditorActivity.UPDATE_STORY_TYPE_PIC) {//TODO 未更新图片时 标记为修改描述
					storyBean.setType(BcShowMyStoryEditorActivity.UPDATE_STORY_TYPE_DES);//TODO 修改描述
				}
				storyBean.setDescription(s.toString());
			}
		};
		edit.addTextChangedListener(descWatcher);
	}

	/**
	 * 创建缓存文件夹
	 * @return 是否创建成功
	 */
	public boolean createCache() {
		boolean iscache = false;
		// 创建缓存文件夹img
		cacheName = mActivity.getExternalCacheDir().getAbsolutePath() + File.separator + "img";
		File file = new File(cacheName);
		if (!file.exists()) {
			try {
				iscache = file.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iscache;
	}
	
	private void showDialog(){
		// Choice 0 opens the camera and choice 1 the gallery, as handled in onItemClick.
		BottomDidalog bottomDidalog = new BottomDidalog(mActivity, R.array.dialog_phonelist);
		bottomDidalog.setCanceledOnTouchOutside(true);
		bottomDidalog.setOnDialogItemClickListener(this);
		bottomDidalog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (resultCode == Activity.RESULT_OK) {
			 // The crop target is computed on every successful result, before the request code is
			 // examined.
			 mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
			 switch (requestCode) {
			 case FLAG_CHOOSE_IMAGE:// 从相册选择图片
				 Uri uri = null;
				 uri = data.getData();
				 // A URI with an authority is resolved to a file path through the media store, and
				 // one without an authority is used as it is; if the path lookup fails, a toast is
				 // shown and the flow stops.
				 if (!TextUtils.isEmpty(uri.getAuthority())) {
					 String path = SdcardUtils.queryImagePath(mActivity, uri);
					 if (path == null) {
					 	Toast.makeText(mActivity, "图片没找到", Toast.LENGTH_SHORT).show();
					 	return;
					 }
					 mOrigImageFileUri = Uri.parse(path);
				 } else {
					 mOrigImageFileUri = uri;
					 
				 }
				 startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				 break;
			 case FLAG_CHOOSE_CAMERA:// 拍照选取图片
				 // The camera has already written to mOrigImageFileUri, so only storage is checked
				 // before cropping.
				 if (SdcardUtils.hasSdCord()) {
					 startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				 } else {
					 Toast.makeText(mActivity, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
				 }
				 break;

			 case FLAG_CHOOSE_FINISH:
				 // The crop screen may return a URI; without data, the expected clip location is
				 // used.
				 if (data != null) {
					 getImageToView(data.getData());
				 } else {
					 getImageToView(mClippedImageFileUri);
				 }
				 break;
			 default:
				 break;
			 }
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param orig 原图
	 * @param clipped 裁剪后图片的保存位置
	 */
	public void startPhotoZoom(Uri orig, Uri clipped) {
		Intent intent = new Intent(mActivity, BcShowClipImageActivity.class);
		// File paths, not URIs, are handed to the crop screen.
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		// The crop ratio equals 754/621, the same factor the activity uses to derive page height
		// from width.
		intent.putExtra("ratio", 1.2141707F);

		startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}

	/**
	 * 保存裁剪之后的图片数据 并显示
	 * 
	 * @param uri 裁剪后的图片
	 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
				// The image is saved in the cache folder under a millisecond-timestamp name, and
				// that bare name, not a full path, becomes storyImg.
				String imagename = System.currentTimeMillis() + ".jpg";
				SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
				imageView.setImageBitmap(bitmap);
				txtView.setVisibility(View.GONE);
				// Marks a picture change so that finish uploads the image, and keeps the original
				// path as oldimageurl for the upload call.
				storyBean.setType(BcShowMyStoryEditorActivity.UPDATE_STORY_TYPE_PIC);//TODO 更新 图片更新
				storyBean.setOldimageurl(mOrigImageFileUri.getPath());
				storyBean.setStoryImg(imagename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	
	@Override
	public void onItemClick(Dialog dialog, String name, int position) {
		dialog.dismiss();
		switch (position) {
		case 0:
			// 判断sd卡是否可用：是
			if (SdcardUtils.hasSdCord()) {
				Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");
				intentFromCamera.putExtra("return-data",false);
				intentFromCamera.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
				intentFromCamera.putExtra("noFaceDetection", true);
				// The camera writes the full-size image to this file, which the CAMERA result then
				// sends on for cropping.
				intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,mOrigImageFileUri);
				startActivityForResult(intentFromCamera,FLAG_CHOOSE_CAMERA);
			} else {
				Toast.makeText(mActivity, "请插入sd卡", Toast.LENGTH_LONG).show();;
			}
			break;
		case 1:
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_PICK);
			// Cleared here and set again only once the gallery result has been resolved.
			mOrigImageFileUri = null;
			startActivityForResult(intentFromGallery,FLAG_CHOOSE_IMAGE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The watcher is removed before the text is cleared, so the empty string neither
		// overwrites the bean's description nor changes its type.
		edit.removeTextChangedListener(descWatcher);
		edit.setText("");
	}
}
