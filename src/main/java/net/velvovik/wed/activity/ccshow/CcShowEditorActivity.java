/*
 * Lets a user review, add and delete the photos of their personal SHOW and save the result to the
 * server. `initData` loads the server photos into `imagelist`, which backs the list; every change
 * rebuilds the adapter from that list. `MyHandler` is handed to each adapter: message 1 opens the
 * picker dialog and message 2 asks before deleting. The camera or gallery result goes to the crop
 * screen, and the cropped file is added as a type 3 item. The finish button gets an upload token,
 * uploads each type 3 item, then posts the joined upload keys.
 */
package net.velvovik.wed.activity.ccshow;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.ugc.adapter.UgcShowEditorAdapter;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CcShowPhotoEditingBean;
import net.velvovik.wed.bean.CcShowPhotoEditingItemBean;
import net.velvovik.wed.bean.EditorImage;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.view.BottomDidalog;
import net.velvovik.wed.view.DTitleBar;
import net.velvovik.wed.view.ListViewForScrollView;

/**
 * 个人SHOW照片编辑
 */

public class CcShowEditorActivity extends LanbeliaBaseNetActivity implements BottomDidalog.DialogItemClickListener{
	
	private String items[] = { "选择本地图片", "拍照" };
	/**
	 * Request codes for `startActivityForResult`; `onActivityResult` switches on them, so each
	 * value must stay distinct.
	 */
	private static final int FLAG_CHOOSE_IMAGE = 1;
	private static final int FLAG_CHOOSE_CAMERA = 2;
	private static final int FLAG_CHOOSE_FINISH = 3;

	/** 原始图片保存路径 */
	private Uri mOrigImageFileUri;
	/**
	 * Target file for the crop screen, regenerated in the cache folder on every non-cancelled
	 * activity result.
	 */
	private Uri mClippedImageFileUri;
	/**
	 * Set by `createCache` to the "img" folder under the external cache dir; saved and cropped
	 * images are written there.
	 */
	private String cacheName = null;
	/**
	 * Upload keys joined with a trailing comma, e.g. "k1,k2," after two uploads; reset on each
	 * token response.
	 */
	private String keys = "";
	private String token = null;
	private ScrollView scrollView;
	private ListViewForScrollView ugc_showeditor_photolist;
	private UgcShowEditorAdapter adapter;
	private List<CcShowPhotoEditingItemBean> editlist;
	/**
	 * Backing list for the photo list. Server items get a "net" prefix and their server id. Local
	 * items get an "sdr" prefix, type 3 and no id, so only they are uploaded.
	 */
	private List<EditorImage> imagelist = new ArrayList<EditorImage>();
	MyHandler handler;

	/**
	 * 用户id
	 */
	private String appUserId;
	/**
	 * 自定义标题
	 */
	private DTitleBar titleBar;
	/**
	 * Log tag
	 */
	private static final String TAG = "CCShow";
	

	/**
	 * Keeps the camera's output URI across recreation, so a camera result that arrives after the
	 * activity was rebuilt still knows where the photo was written.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("origImageFileUri", mOrigImageFileUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ugc_showeditor_activity);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
		}
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.titlebar_name)).setText("个人SHOW编辑");
		// Must run before any picker or crop use, since those build paths from `cacheName`.
		createCache();
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		// Built here on the UI thread, so the no-arg constructor binds it to the main looper.
		handler = new MyHandler();
		/** 让ScrollView 滚动到顶部 */
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.smoothScrollTo(0, 0);
		ugc_showeditor_photolist = (ListViewForScrollView) findViewById(R.id.ugc_showeditor_photolist);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		appUserId = intent.getStringExtra("appUserId");
		// Appends to `imagelist` rather than replacing it, so a repeated call would duplicate
		// entries.
		getUgcPhoto(appUserId);
	}
	
	/**
	 * 根据id删除照片
	 */
	public void delUgcPhoto(String id,final int no) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		post("http://api.photoshow.example/ccShow/delete", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String jsonString) {
				BaseBean2<String> basebean = new BaseBean2<String>();
				Parse p = new Parse();
				basebean = p.saveUgc(jsonString);
				if (basebean.getResult() == 1) {
					ToastAlone.show(CcShowEditorActivity.this,basebean.getMsg());
					imagelist.remove(no);
					adapter = new UgcShowEditorAdapter(CcShowEditorActivity.this,handler,imagelist);
					ugc_showeditor_photolist.setAdapter(adapter);
				} else {
					ToastAlone.noNet(CcShowEditorActivity.this);
					adapter = new UgcShowEditorAdapter(CcShowEditorActivity.this,handler,imagelist);
					ugc_showeditor_photolist.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(CcShowEditorActivity.this);
			}
		});
	}
	
	/**
	 * For each returned photo it builds an `EditorImage` carrying the "net"-prefixed image and
	 * server id. No type is set, so these are never uploaded. On a result other than 1 nothing is
	 * shown.
	 */
	public void getUgcPhoto(String appUserId) {
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		post("http://api.photoshow.example/ccShow/find", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String jsonString) {

				BaseBean2<CcShowPhotoEditingBean> basebean = new BaseBean2<CcShowPhotoEditingBean>();
				Parse p = new Parse();
				basebean = p.getCcShowPhotoEding(jsonString);
				if (basebean.getResult() == 1) {
					CcShowPhotoEditingBean editing = basebean.getData();
					editlist = editing.getCcShowLists();
					for (int i = 0; i < editlist.size(); i++) {
						EditorImage ei = new EditorImage();
						ei.setShowImg("net"+ editlist.get(i).getShowImg());
						ei.setId(editlist.get(i).getId());
						imagelist.add(ei);
					}
					adapter = new UgcShowEditorAdapter(CcShowEditorActivity.this,handler,imagelist);
					ugc_showeditor_photolist.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(CcShowEditorActivity.this);
			}
		});
	}
	
	/**
	 * Requests an upload token for `QiNiuManager.spaceNameCc`. It then uploads every type 3 item
	 * one after another inside the success callback, using its saved file name and original path.
	 * `saveUgcPhoto` runs only after all `upload` calls have returned their keys.
	 */
	private void getToken() {
		RequestParams params = new RequestParams();
		params.put("bucketName", QiNiuManager.spaceNameCc);
		post("http://api.photoshow.example/common/getUptoken", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String jsonString) {

				BaseBean2<QiNiuTokenBean> basebean = new BaseBean2<QiNiuTokenBean>();
				Parse p = new Parse();
				basebean = p.getToken(jsonString);
				if (basebean.getResult() == 1) {
					token = basebean.getData().getUptoken();
					keys = "";
					for (int i = 0; i < imagelist.size(); i++) {
						if (imagelist.get(i).getType() == 3) {
							String key = QiNiuManager.upload(CcShowEditorActivity.this, token,imagelist.get(i).getSurl(),imagelist.get(i).getOurl());
							keys += key + ",";
						}
					}
					saveUgcPhoto(keys);
				} else {
					ToastAlone.noNet(CcShowEditorActivity.this);
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(CcShowEditorActivity.this);
			}
		});
	}

	/**
	 * Expects `keys` to be non-empty and to end in a comma; the substring drops that comma, and an
	 * empty string would make it throw. On success it returns result code 1 to the caller and
	 * closes.
	 */
	public void saveUgcPhoto(String keys) {
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		params.put("keys", keys.substring(0, keys.length() - 1));
		post("http://api.photoshow.example/ccShow/save", params, new LoadingResponseHandler(this, true) {
			@Override
			public void onSuccess(String jsonString) {

				BaseBean2<String> basebean = new BaseBean2<String>();
				Parse p = new Parse();
				basebean = p.saveUgc(jsonString);
				if (basebean.getResult() == 1) {
					ToastAlone.show(CcShowEditorActivity.this,basebean.getMsg());
					setResult(1);
					finish();
				} else {
					ToastAlone.show(CcShowEditorActivity.this,basebean.getMsg());
				}
			}

			@Override
			public void onFailure() {
				ToastAlone.noNet(CcShowEditorActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		// The token request starts only if at least one local type 3 item exists, and the break
		// keeps it to one request. With no new photos the button does nothing.
		case R.id.titlebar_finish:
			// 有新添加的图片时才上传
			for(int i=0;i<imagelist.size();i++){
				if(imagelist.get(i).getType() == 3){
					getToken();
					break;
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when the folder was newly created. It returns false if the folder already
	 * existed or `mkdir` failed, yet `cacheName` is set either way.
	 */
	public boolean createCache() {
		boolean iscache = false;
		cacheName = getExternalCacheDir().getAbsolutePath() + File.separator
				+ "img";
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

	private void showDialog() {
		BottomDidalog bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
		bottomDidalog.setCanceledOnTouchOutside(true);
		bottomDidalog.setOnDialogItemClickListener(this);

		bottomDidalog.show();
	}

	/**
	 * Cancelled results are ignored. Both picker branches send the original image to the crop
	 * screen. The crop result is what gets added to the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
			switch (requestCode) {
			case FLAG_CHOOSE_IMAGE:
				Uri uri = data.getData();

				// A URI with an authority is resolved to a file path through
				// `SdcardUtils.queryImagePath`; a URI without one is used as it is.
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
			case FLAG_CHOOSE_CAMERA:
				if (SdcardUtils.hasSdCord()) {
					// The camera wrote its photo to `mOrigImageFileUri`, set in `onItemClick` or
					// restored in `onCreate`.
					startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
				}
				break;
			case FLAG_CHOOSE_FINISH:
				// Uses the URI the crop screen returned if it sent one, otherwise the clipped URI
				// field.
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
	 * 裁切图片
	 * 
	 * @param orig 原始图片路径
	 * @param clipped 保存的图片路径
	 */
	public void startPhotoZoom(Uri orig, Uri clipped) {
		Intent intent = new Intent(this, BcShowClipImageActivity.class);
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		intent.putExtra("ratio", 0.884058f);
		startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}

	/** 把数据流转化为bitmap，保存 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			try {
				// 取得原始图片
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
				String imagename = System.currentTimeMillis() + ".jpg";
				SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
				if (imagelist.size() < 8) {
					EditorImage ei = new EditorImage();
					ei.setShowImg("sdr" + imagename);
					ei.setType(3);
					// `ourl` holds the original image path and `surl` only the saved file name;
					// both are passed to `QiNiuManager.upload` later.
					ei.setOurl(mOrigImageFileUri.getPath());
					ei.setSurl(imagename);
					imagelist.add(ei);
					adapter = new UgcShowEditorAdapter(CcShowEditorActivity.this,
							handler, imagelist);
					ugc_showeditor_photolist.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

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

			switch (msg.what) {
			case 1:
				showDialog();
				break;
			case 2:
				// `arg1` carries the list position to delete; it is copied to a final local for
				// use in the dialog listener.
				final int delpositon = msg.arg1;

				AlertDialog.Builder builder = new AlertDialog.Builder(
						CcShowEditorActivity.this);
				builder.setMessage("确定要删除吗？");
				builder.setCancelable(false);
				builder.setPositiveButton(	"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {
								// An item with a non-blank id exists on the server and is deleted
								// there first; otherwise it is only removed locally.
								if (!imagelist.get(delpositon).getId().trim().isEmpty()) {
									delUgcPhoto(imagelist.get(delpositon).getId(),delpositon);
								} else {
									imagelist.remove(delpositon);
									adapter = new UgcShowEditorAdapter(CcShowEditorActivity.this,handler, imagelist);
									ugc_showeditor_photolist.setAdapter(adapter);
								}
							}
						});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int id) {
						dialog.cancel();
					}
				}).show();
				builder.create();
				break;
			}
		}

	}

	/**
	 * Position 0 opens the camera and position 1 opens the gallery. Any other position does
	 * nothing, and the empty `intent` is unused.
	 */
	@Override
	public void onItemClick(Dialog dialog, String itemName, int position) {
		dialog.dismiss();
		Intent intent = new Intent();
		switch (position) {
		case 0:
			if (SdcardUtils.hasSdCord()) {
				/* 调用相机 */
				Intent intentFromCamera =
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this fresh file in the cache folder, through
				// `EXTRA_OUTPUT`, and the field is read back when `FLAG_CHOOSE_CAMERA` returns.
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");
				intentFromCamera.putExtra("return-data", false);
				intentFromCamera.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				// 取消人脸识别功能
				intentFromCamera.putExtra("noFaceDetection", true);
				intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						mOrigImageFileUri);
				startActivityForResult(intentFromCamera, FLAG_CHOOSE_CAMERA);
			} else {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}
			break;

		case 1:
			/* 打开图库 */
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_PICK);
			startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
		}
		
	}
}
