/*
 * Lets the user create a new photo album (type 2) or edit an existing one (type 1), made of a
 * name, one cover picture and a list of pictures shown under a header in a ListView. Pictures come
 * from the camera or the gallery and pass through BcShowClipImageActivity for cropping. They then
 * reach getImageToView, which stores them as type 3 in coverimage or imagelist according to
 * takephotoflag. List rows report taps through MyHandler messages, which set takephotopos and
 * takephotoflag before the picker dialog opens. On finish, getToken uploads every type 3 picture,
 * and updataPhoto or addPhotos then posts the album. A successful save or album delete ends with
 * setResult(1) and finish.
 */
package net.velvovik.wed.activity.bcshow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.adapter.BcShowPhotoEditorAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcShowImgBean;
import net.velvovik.wed.bean.BcShowImgListBean;
import net.velvovik.wed.bean.BcShowImgsListBean;
import net.velvovik.wed.bean.EditorImage;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.view.BottomDidalog;

/*
 * 相册编辑器
 */
public class BcShowPhotoEditorActivity extends LanbeliaBaseNetActivity implements BottomDidalog.DialogItemClickListener {
	/** 拍照标记：1.封面 */
	private static final int TAKE_PHOTO_COVER = 1;
	/** 拍照标记：2.新增照片 */
	private static final int TAKE_PHOTO_ADD = 2;
	/** 拍照标记：3.编辑某照片 */
	private static final int TAKE_PHOTO_EDIT = 3;
	/** 调用系统相册 */
	private static final int FLAG_CHOOSE_IMAGE = 1;
	/** 调用系统相机 */
	private static final int FLAG_CHOOSE_CAMERA = 2;
	/** 调用裁剪界面 */
	private static final int FLAG_CHOOSE_FINISH = 3;
	/**
	 * Public cap on list pictures; getImageToView and MyHandler compare against the same value
	 * written as the literal 8.
	 */
	public static final int PHOTO_MAX_COUNT = 8;
	/** 缓存 */
	private String cacheName = null;
	/** 拍照标记 */
	private int takephotoflag = 0;
	/*返回的照片位置*/
	private int takephotopos = -1;



	private TextView photoeditor_addcover;

	/**
	 * Cover view; setHeader sizes it to full width and mHeight tall.
	 */
	private ImageView photoeditor_photo;

	/**
	 * Source of the appUserId sent with the album requests.
	 */
	private User user;
	/**
	 * Id of the album being edited, set only when type is 1; getPhoto, updataPhoto and the album
	 * delete read it.
	 */
	private String bcShowImgsId;

    /** 原始照片的Uri */
    private Uri mOrigImageFileUri;
    /** 裁剪后照片的Uri */
    private Uri mClippedImageFileUri;

	/**
	 * Copied from screenWidth in initView, so the cover and each adapter are given a height equal
	 * to the screen width.
	 */
	private int mHeight;

	private List<EditorImage> imagelist=new ArrayList<>();
	/**
	 * Comma-joined upload keys built in getToken, each followed by a comma that the request
	 * builders strip before sending.
	 */
	private String keys="";
	/**
	 * Runs parallel to keys: the nth id belongs to the picture whose upload produced the nth key.
	 */
	private String ids="";
    private String token=null;

    /**
     * With the values this class sets, type 0 means no cover, 3 a local cropped picture awaiting
     * upload, and 5 a cover loaded from the server and left unchanged.
     */
    private EditorImage coverimage=new EditorImage();
	/**
	 * Filled in getToken only when a type 3 cover is uploaded; updataPhoto and addPhotos send it
	 * whenever the cover type is not 5.
	 */
	private String coverImg=null;//没有就为空
    /**
     * Replaced by a new instance after loads and deletes; appends only call setDatas and
     * notifyDataSetChanged on the current one.
     */
    private BcShowPhotoEditorAdapter adapter;
    /**
     * Passed to every adapter instance so that row taps arrive in handleMessage.
     */
    private MyHandler handler;
    private ListView photoeditor_addphotolist;
	private EditText photoname;
	private int type=0;//1 编辑 2 新增


	/**
	 * The camera writes to mOrigImageFileUri, so the Uri is saved here and restored in onCreate; a
	 * recreated activity can then still find the photo when the FLAG_CHOOSE_CAMERA result arrives.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("origImageFileUri", mOrigImageFileUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.bcshow_photoeditor_activity2);
		// Replaces the list created by the field initializer with an empty one.
		imagelist=new ArrayList<>();
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
		}
		// The loader must be initialized before getPhoto displays the server cover through it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(BcShowPhotoEditorActivity.this));

	}
	@Override
	public void initView() {
		// Using the width as the height makes the cover area and the list rows square.
		mHeight=screenWidth;
		user=new User(this);
		handler =new MyHandler();
		// Must run before any picture is taken, because every generated Uri and cached bitmap goes
		// under cacheName.
		createCache();
		photoeditor_addphotolist=(ListView)findViewById(R.id.photoeditor_addphotolist);
		// The list view must be found first, since setHeader adds the header to it.
		setHeader();
	}

	@Override
	protected void initData() {
		Intent i=this.getIntent();
		type=i.getIntExtra("type",0);
		if(type==1){
			bcShowImgsId = i.getStringExtra("id");
			// In edit mode no adapter exists until getPhoto's response builds one.
			getPhoto(bcShowImgsId);
		}
		else if(type ==2){
			// A new album starts with an empty list and an adapter attached right away.
			adapter = new BcShowPhotoEditorAdapter(BcShowPhotoEditorActivity.this, handler , imagelist, mHeight);
			photoeditor_addphotolist.setAdapter(adapter);
		}
	}

	@Override
	protected void setListener() {

	}
	private void setHeader() {
		View headerRoot = getLayoutInflater().inflate(R.layout.bcshow_photoeditor_header, null);
		photoname =(EditText)headerRoot.findViewById(R.id.bcimageeditor_photoname);
		photoeditor_addcover=(TextView)headerRoot.findViewById(R.id.photoeditor_addcover);
		photoeditor_photo=(ImageView)headerRoot.findViewById(R.id.photoeditor_photo);
		photoeditor_photo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,mHeight));
		photoeditor_addphotolist.addHeaderView(headerRoot, null, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoeditor_photo:
		case R.id.photoeditor_addcover:
			// The flag tells getImageToView to send the cropped result to the cover rather than
			// the list.
			takephotoflag = TAKE_PHOTO_COVER;
			showDialog();
			break;
		case R.id.photoeditor_delcover://删除封面
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要删除封面吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Passing 181825 instead of a list index makes delBcPhoto skip removing
					// anything from imagelist. The local cover is cleared at once without waiting
					// for the server, and type 0 then blocks finishing until a new cover is
					// picked.
					delBcPhoto(coverimage.getId(), 181825);
					coverimage.setType(0);
					photoeditor_photo.setImageDrawable(null);
					photoeditor_addcover.setText("添加封面照片");
					photoeditor_addcover.setVisibility(View.VISIBLE);
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
			break;
		case R.id.bcshow_photoseteditor_del:
			// Deleting the whole album is only possible for an album that already exists; in
			// new-album mode the tap does nothing.
			if(type == 1) {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setMessage("确定要删除封面吗？");
				builder2.setCancelable(false);
				builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delPhotoSet(bcShowImgsId);
					}
				});
				builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
			}
			break;
		case R.id.bcshow_titlebar_back:
			finish();
			break;
		case R.id.bcshow_titlebar_finish:
			/*
			*验证相册名称和封面不能为空
			*/
			if(type==2){
				// A new album needs a name that is not blank after trimming, plus a chosen cover;
				// only then does getToken upload and call addPhotos.
				if(photoname.getText().toString().trim().isEmpty())
					ToastAlone.show(this, "相册名称不能为空");
				else if(coverimage.getType() == 0)
					ToastAlone.show(this, "封面不能为空");
				else
					getToken();
			}
			else if(type==1){
				// Edit mode checks only the cover; a blank name is sent as is.
				if(coverimage.getType() == 0){
					ToastAlone.show(this, "封面不能为空");
				}
				else
				{
					// Set when at least one list picture is still a local type 3 picture that
					// needs uploading.
					Boolean flag=false;
					for(int i=0;i<imagelist.size();i++){
						if(imagelist.get(i).getType()==3)
							flag =true;
					}
					// Net effect of both branches: getToken runs whenever a list picture or the
					// cover needs uploading. Only when neither does, updataPhoto is called
					// directly with whatever keys, ids and coverImg already hold.
					if(flag) {
						if(coverimage.getType() == 3){
							getToken();
						}
						else{
							getToken();
						}
					}
					else{
						if(coverimage.getType() == 3){
							getToken();
						}
						else{
							updataPhoto();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when this call created the directory; it returns false both when the
	 * directory already exists and when creation fails, and initView ignores the result.
	 */
	public boolean createCache() {
		boolean iscache=false;
		cacheName = getExternalCacheDir().getAbsolutePath() + File.separator + "img";
		File file = new File(cacheName);
		if(!file.exists()){
			try{
			iscache =file.mkdir();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return iscache;
	}
	/**
	 * 显示选择照片来源的对话框
	 */
	private void showDialog(){
		// The item positions from R.array.dialog_phonelist are handled in onItemClick: 0 opens the
		// camera, 1 the gallery.
		BottomDidalog bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
		bottomDidalog.setCanceledOnTouchOutside(true);
		bottomDidalog.setOnDialogItemClickListener(this);
		bottomDidalog.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave every field as it was.
		if (resultCode == RESULT_OK) {
			// A fresh clip target is generated for every successful result before any case runs.
			mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
			switch (requestCode) {
			/* 打开相册 */
			case FLAG_CHOOSE_IMAGE:
				Uri uri = data.getData();
				// A Uri with an authority is resolved to a file path, because startPhotoZoom hands
				// the clip screen getPath() values; a Uri without one is used as it is.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					String path = SdcardUtils.queryImagePath(this, uri);
					if (path == null) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					mOrigImageFileUri = Uri.parse(path);
				} else {
					mOrigImageFileUri = uri;
				}
				startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				break;
			/* 打开相机拍照 */
			case FLAG_CHOOSE_CAMERA:
				if (SdcardUtils.hasSdCord()) {
					// The camera has already written the photo to mOrigImageFileUri through
					// EXTRA_OUTPUT, so no result data is read.
					startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			/* 返回裁剪的图 */
			case FLAG_CHOOSE_FINISH:
				// The Uri returned by the clip screen takes priority over the field.
				if (data != null) {
					getImageToView(data.getData());
				} else
					getImageToView(mClippedImageFileUri);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 通过拍摄和选择图片获得uri后调用
	 *
	 * @param orig	原始
	 * @param clipped 裁剪后
	 */
	public void startPhotoZoom(Uri orig, Uri clipped) {
		// The clip screen receives plain file paths under "input" and "output", and its result
		// comes back as FLAG_CHOOSE_FINISH.
		Intent intent = new Intent(this,BcShowClipImageActivity.class);
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}
	/**
	 * 将裁剪后的图片保存到缓存，并显示为封面或列表中的照片
	 *
	 * @param uri 裁剪后图片的Uri
	 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			try {
				// Decodes the cropped file and saves a copy into the cache directory under a name
				// made from the current time in milliseconds plus ".jpg".
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
				String imagename=System.currentTimeMillis() + ".jpg";
				SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
				// takephotoflag was set before the picker opened: by a cover tap, or by MyHandler
				// for list rows.
				if (takephotoflag == TAKE_PHOTO_COVER) {
					photoeditor_photo.setImageBitmap(bitmap);
					photoeditor_addcover.setText("编辑封面照片");
					coverimage.setShowImg(imagename);
					coverimage.setType(3);
					// ourl keeps the original picture path and surl the cached file name; getToken
					// passes both to QiNiuManager.upload.
					coverimage.setOurl(mOrigImageFileUri.getPath());
					coverimage.setSurl(imagename);
				} else if (takephotoflag == TAKE_PHOTO_ADD) {
					// With eight or more pictures a new one is dropped without any message.
					if(imagelist.size()<8){
						EditorImage ei=new EditorImage();
						// Local pictures get the "sdr" prefix, while getPhoto gives server
						// pictures the "net" prefix.
						ei.setShowImg("sdr"+imagename);
						ei.setType(3);
						ei.setOurl(mOrigImageFileUri.getPath());
						ei.setSurl(imagename);
						imagelist.add(ei);
						adapter.setDatas(imagelist);
						adapter.notifyDataSetChanged();
					}
				} else if (takephotoflag == TAKE_PHOTO_EDIT) {
					// Replaces the content of an existing entry but keeps its id, so getToken
					// later pairs the new upload key with that old id.
					if(takephotopos<imagelist.size()){
						EditorImage ei =imagelist.get(takephotopos);
						ei.setShowImg("sdr"+imagename);
						ei.setType(3);
						ei.setOurl(mOrigImageFileUri.getPath());
						ei.setSurl(imagename);
						imagelist.set(takephotopos, ei);
						adapter.setDatas(imagelist);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				// Any failure here is only printed, and the picture is not shown or stored.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(Dialog dialog, String itemText, int position) {
		dialog.dismiss();
		switch (position) {
		case 0:
			if (SdcardUtils.hasSdCord()) {
				Intent intentFromCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				/* 指定调用相机拍照后的照片存储的路径 */
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");
				intentFromCamera.putExtra("return-data", false);
				intentFromCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intentFromCamera.putExtra("noFaceDetection", true);
				intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, mOrigImageFileUri);
				startActivityForResult(intentFromCamera,FLAG_CHOOSE_CAMERA);
			} else {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_PICK);
			// Cleared so that onActivityResult fills it from the picked image.
			mOrigImageFileUri = null;
			startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
			break;
		}
	}
	/**
	 * Receives row events from the adapter: arg1 is the row position, what 1 asks for a new or
	 * replacement picture, and what 2 asks for deletion.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
			super();
		}
		public MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Set for both message kinds before the switch, so later callbacks read the tapped
			// row.
			takephotopos = msg.arg1;
			switch (msg.what) {
			case 1:
				// For example, with 3 pictures and an adapter count of 4, arg1 3 means add and
				// arg1 1 means replace picture 1. Once imagelist reaches 8, every tap replaces.
				if(imagelist.size()<8 &&takephotopos==adapter.getCount()-1){
					takephotoflag = TAKE_PHOTO_ADD;
				}
				else{
					takephotoflag = TAKE_PHOTO_EDIT;
				}
				showDialog();
				break;
			case 2:
				// An entry with an empty id was never saved, so it is removed locally and the list
				// is rebuilt; a saved one must be deleted on the server after confirmation.
				if(imagelist.get(takephotopos).getId().trim().isEmpty()) {
					imagelist.remove(takephotopos);
					adapter = new BcShowPhotoEditorAdapter(BcShowPhotoEditorActivity.this, handler, imagelist, mHeight);
					photoeditor_addphotolist.setAdapter(adapter);
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(BcShowPhotoEditorActivity.this);
					builder.setMessage("确定要删除吗？");
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							delBcPhoto(imagelist.get(takephotopos).getId(),takephotopos);
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
				}
				break;
			}
		}
	}
	/*
	***********************************网络相关*********************************************
	 */
	public void getPhoto(String bcShowImgsId) {
		RequestParams params = new RequestParams();
		params.put("bcId", user.getId());
		params.put("appUserId", user.getId());
		params.put("bcShowImgsId", bcShowImgsId);
		// On success, fills the name, cover and list, then creates the adapter; parse failures and
		// network failures both show the no-network toast.
		post("http://api.wedding.example/bcShow/getBcShowImgs", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<BcShowImgsListBean> ugc = new BaseBean2<BcShowImgsListBean>();
				Parse p = new Parse();
				ugc = p.getBcPhotoById(result);
				if (ugc != null && ugc.getResult() == 1) {
					photoname.setText(ugc.getData().getName());
					BcShowImgBean img=ugc.getData().getBcShowImg();
					if(img!=null&&img.getImg()!=null){
						imageLoader.displayImage(img.getImg()+QiNiuManager.compress_suffix, photoeditor_photo);
						// Type 5 marks the cover as unchanged, which keeps coverImg out of
						// updataPhoto until a new cover is picked.
						coverimage.setType(5);
						coverimage.setId(img.getId());
						photoeditor_addcover.setText("编辑封面照片");
					}
					List<BcShowImgListBean> list=ugc.getData().getBcShowImgList();
					// Server entries get an id and a "net" image but no type, so getToken never
					// uploads them again.
					for(int i=0;i<list.size();i++){
						EditorImage ei=new EditorImage();
						ei.setShowImg("net"+list.get(i).getImg());
						ei.setId(list.get(i).getId());
						imagelist.add(ei);
					}
					adapter = new BcShowPhotoEditorAdapter(BcShowPhotoEditorActivity.this, handler, imagelist, mHeight);
					photoeditor_addphotolist.setAdapter(adapter);
				} else
					ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}
		});
	}
    private void getToken() {
        RequestParams params = new RequestParams();
        params.put("bucketName", QiNiuManager.spaceNameBc);
        post("http://api.wedding.example/common/getUptoken", params, new LoadingResponseHandler(BcShowPhotoEditorActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<QiNiuTokenBean> bcshow= new BaseBean2<QiNiuTokenBean>();
                Parse p = new Parse();
                bcshow = p.getToken(result);
                // Only with a token do the uploads start; a new token and cleared keys and ids are
                // set for each attempt.
                if (bcshow.getResult()==1) {
                    token=bcshow.getData().getUptoken();
                    keys="";
                    ids="";
					/*
					上传本地新选的照片
					 */
                    for(int i=0;i<imagelist.size();i++){
                        // Each type 3 picture is uploaded, and the returned key is used at once.
                        // For example, two uploads give keys "k1,k2," and a matching ids string.
                        if(imagelist.get(i).getType()==3) {
                            String key=QiNiuManager.upload(BcShowPhotoEditorActivity.this, token, imagelist.get(i).getSurl(), imagelist.get(i).getOurl());
                            keys+=key+",";
							ids+=imagelist.get(i).getId()+",";
                        }
                    }
					// The cover is uploaded separately; its key goes to coverImg rather than into
					// keys.
					if(coverimage.getType() == 3){
						coverImg=QiNiuManager.upload(BcShowPhotoEditorActivity.this, token, coverimage.getSurl(), coverimage.getOurl());
					}
					// The same upload step serves both modes, and type chooses edit or create.
					if(type==1) {
						updataPhoto();
					}
					else if(type==2){
						addPhotos();
					}
                } else {
                    ToastAlone.noNet(BcShowPhotoEditorActivity.this);
                }
            }
            @Override
            public void onFailure() {
                ToastAlone.noNet(BcShowPhotoEditorActivity.this);
            }
        });
    }
	public void updataPhoto() {
		RequestParams params = new RequestParams();
		params.put("bcShowImgsId", bcShowImgsId);
			params.put("name", photoname.getText().toString());
		// Strips the trailing comma, so "k1,k2," becomes "k1,k2"; an empty string leaves the
		// parameter out.
		if(!keys.trim().isEmpty())
			params.put("imgs", keys.substring(0, keys.length()-1));
		if(!ids.trim().isEmpty())
			params.put("ids", ids.substring(0, ids.length()-1));
		if(coverimage.getType()!=5)
			params.put("coverImg", coverImg);
		params.put("appUserId", user.getId());
		post("http://api.wedding.example/bcShow/editBcShowImgs", params, new LoadingResponseHandler(BcShowPhotoEditorActivity.this, true) {

			@Override
			public void onSuccess(String result) {
				BaseBean2<String> ugc = new BaseBean2<String>();
				Parse p = new Parse();
				ugc = p.saveUgc(result);
				if (ugc.getResult() == 1) {
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
					// Result code 1 tells the calling screen that the album changed.
					BcShowPhotoEditorActivity.this.setResult(1);
					finish();
				} else
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}
		});
	}
	public void addPhotos() {
		RequestParams params = new RequestParams();
		params.put("appUserId", user.getId());
			params.put("name", photoname.getText().toString());
		if(!keys.trim().isEmpty())
			params.put("imgs", keys.substring(0, keys.length()-1));
		if(!ids.trim().isEmpty())
			params.put("ids", ids.substring(0, ids.length()-1));
		if(coverimage.getType()!=5)
			params.put("coverImg", coverImg);
		// Same parameters as updataPhoto except for bcShowImgsId, because the album does not exist
		// yet.
		post("http://api.wedding.example/bcShow/saveBcShowImgs", params, new LoadingResponseHandler(BcShowPhotoEditorActivity.this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<String> ugc = new BaseBean2<String>();
				Parse p = new Parse();
				ugc = p.saveUgc(result);
				if (ugc.getResult() == 1) {
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
					BcShowPhotoEditorActivity.this.setResult(1);
					finish();
				}
				else ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
			}
			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}
		});
	}
	/**
	 * no is the imagelist index of the deleted picture, or 181825 when the cover is deleted.
	 */
	public void delBcPhoto(String id,final int no) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.wedding.example/bcShow/deleteImg", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<String> ugc = new BaseBean2<String>();
				Parse p = new Parse();
				ugc = p.saveUgc(result);
				if (ugc.getResult() == 1) {
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
					// The entry is removed only after the server confirms, so a refused delete
					// keeps the picture listed.
					if(no!=181825)
						imagelist.remove(no);
					// The adapter is rebuilt in both result branches so that the list redraws;
					// onFailure leaves the list untouched.
					adapter = new BcShowPhotoEditorAdapter(BcShowPhotoEditorActivity.this, handler, imagelist, mHeight);
					photoeditor_addphotolist.setAdapter(adapter);
				} else {
					ToastAlone.noNet(BcShowPhotoEditorActivity.this);
					adapter = new BcShowPhotoEditorAdapter(BcShowPhotoEditorActivity.this, handler, imagelist, mHeight);
					photoeditor_addphotolist.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}
		});
	}
	public void delPhotoSet(String id) {
		RequestParams params = new RequestParams();
		params.put("bcShowImgsId", id);
		// Deletes the whole album on the server and, on success, returns result 1 just like a
		// save.
		post("http://api.wedding.example/bcShow/delete", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String result) {
				BaseBean2<String> ugc = new BaseBean2<String>();
				Parse p = new Parse();
				ugc = p.saveUgc(result);
				if (ugc.getResult() == 1) {
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
					BcShowPhotoEditorActivity.this.setResult(1);
					finish();
				} else
					ToastAlone.show(BcShowPhotoEditorActivity.this, ugc.getMsg());
			}
			@Override
			public void onFailure() {
				ToastAlone.noNet(BcShowPhotoEditorActivity.this);
			}
		});
	}

}
