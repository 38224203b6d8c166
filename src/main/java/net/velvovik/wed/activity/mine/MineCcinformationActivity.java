/*
 * Lets the signed-in user edit their profile: fields are first filled from the locally stored
 * User, then lover nickname, wedding date and real name are filled in from the personalInfo
 * response. Picking a cover or head image runs a fixed chain: onClick records TAKE_PHOTO_TYPE,
 * onItemClick starts the album or camera, onActivityResult sends the picture to
 * BcShowClipImageActivity, and the crop result goes to getImageToView. That method saves the
 * bitmap and calls getToken, which uploads the file and passes the returned key to setUp. The
 * finish button sends every text field through upDataIndor and closes the screen on success.
 */
package net.velvovik.wed.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.activity.citylist.CityList;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.CcInformationBean;
import net.velvovik.wed.bean.CcProperty;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.util.emoji.EmojiParser;
import net.velvovik.wed.util.emoji.ParseEmojiMsgUtil;
import net.velvovik.wed.view.BottomDidalog;
import net.velvovik.wed.view.SeetingDialog;

public class MineCcinformationActivity extends LanbeliaBaseNetActivity implements BottomDidalog.DialogItemClickListener {

	/**
	 * Request codes for startActivityForResult. FLAG_CHOOSE_IMAGE also matches dialog position 1
	 * (album), while position 0 is the camera and code 4 is used for the city list.
	 */
	private final static int FLAG_CHOOSE_IMAGE = 1;
	private final static int FLAG_CHOOSE_CAMERA = 2;
	private final static int FLAG_CHOOSE_FINISH = 3;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the camera's output file is still
	 * known if the activity is recreated while the camera app is in front.
	 */
	private Uri mOrigImageFileUri;
	/**
	 * Regenerated on every non-cancelled result, city results included, just before the request
	 * code is examined.
	 */
	private Uri mClippedImageFileUri;
	/**
	 * Set by createCache from initView, so it holds the image directory before any image URI is
	 * generated from it.
	 */
	private String cacheName = null;
	/**
	 * Stays 0 until an image view is tapped; with 0, getImageToView shows and uploads nothing, and
	 * setUp would send no image field.
	 */
	private int TAKE_PHOTO_TYPE = 0;// 1 封面，2 头像

	private ImageView headimage, backimage;
	private EditText nicknametext, lovernickname, realyname, signature;
	private TextView phonenum, gender, city, weddingdate;
	private ScrollView scrollView;

	private User user;
	private MApplication application;
	/**
	 * Taken from the stored user only when a city name exists, replaced by the city list result,
	 * and sent as cityId by upDataIndor.
	 */
	private String cityid;// 城市ID
	/**
	 * Set by getImageToView to a millisecond timestamp plus ".jpg" and read later by getToken when
	 * uploading.
	 */
	private String BACK_HEAD_SMALLIMAGENAME;// 小头像图片名称
	/**
	 * Kept as a field because getImageToView reuses it to redraw a newly cropped head image.
	 */
	DisplayImageOptions roundOptions;

	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_ccinformation_activity);
		super.onCreate(savedInstanceState);
		// Only non-null when the system is restoring a previously destroyed instance.
		if (savedInstanceState != null) {
			mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("origImageFileUri", mOrigImageFileUri);
	}
	@Override
	public void initView() {
		// Runs first so cacheName is ready before any camera or crop URI is built from it.
		createCache();
		
		scrollView = (ScrollView) findViewById(R.id.mine_pinformation_scrollview);
		scrollView.smoothScrollTo(0, 0);
		backimage = (ImageView) findViewById(R.id.mine_ccinformation_backimage);
		headimage = (ImageView) findViewById(R.id.mine_ccinformation_headimage);
		
		phonenum = (TextView) findViewById(R.id.mine_ccinformation_phonenum);
		
		signature = (EditText) findViewById(R.id.mine_ccinformation_signature);
		nicknametext = (EditText) findViewById(R.id.mine_ccinformation_nicknametext);
		lovernickname = (EditText) findViewById(R.id.mine_ccinformation_lovernickname);
		city = (TextView) findViewById(R.id.mine_ccinformation_city);
		weddingdate = (TextView) findViewById(R.id.mine_ccinformation_weddingdate);
		realyname = (EditText) findViewById(R.id.mine_ccinformation_realyname);
		gender = (TextView) findViewById(R.id.mine_ccsinformation_gender);
		
	}

	@Override
	protected void initData() {
		// 加载配置
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.loadingimage)
				.showImageForEmptyUri(R.drawable.notfindimage)
				.showImageOnFail(R.drawable.loadingfail).cacheOnDisk(true);
		DisplayImageOptions options = builder.build();
		DisplayImageOptions.Builder rbuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.roundimageloading)
				.showImageForEmptyUri(R.drawable.roundimageloading)
				.showImageOnFail(R.drawable.roundimageloading).cacheOnDisk(true);
		// A corner radius of 200 pixels gives a round head image for typical avatar sizes.
		roundOptions = rbuilder.displayer(new RoundedBitmapDisplayer(200)).build();

		user = new User(this);
		
		// The request is asynchronous, so the cached fields below show at once and the server
		// values arrive later in onSuccess.
		getPersonalInformation(user.getId(), user.getType());

		if(user.getBackImg() != null){
			ImageLoader.getInstance().displayImage(user.getBackImg(),
					backimage, options);
		}
		
		if(user.getHeadImg() != null){
			ImageLoader.getInstance().displayImage(user.getHeadImg(),
					headimage, roundOptions);
		}

		if(user.getNickname() != null){
			nicknametext.setText("" + user.getNickname());
		}

		if(user.getMobile() !=null){
			phonenum.setText("" + user.getMobile());
		}

		if(user.getPersonalSign() != null){
			// The stored signature goes through EmojiParser and then ParseEmojiMsgUtil before it
			// is placed in the EditText.
			String unicode = EmojiParser.getInstance(mContext).parseEmoji(user.getPersonalSign());
			SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(mContext, unicode);
			signature.setText("" + spannableString);
		}

		if(user.getCityName() != null){
			city.setText("" + user.getCityName());
			cityid = user.getCityId();
		}
		

		if(user.getGender() != null){
			// "0" shows 男; any other non-null value shows 女.
			if (user.getGender().equals("0")) {
				gender.setText("男");
			} else {
				gender.setText("女");
			}
		}
	

	}
	
	 public void getPersonalInformation(String appUserId, String type) {//个人信息
			RequestParams params = new RequestParams();
			params.put("appUserId", appUserId);
			params.put("type", type);
			post("http://api.wedding.example/appUser/personalInfo", params, new LoadingResponseHandler(this,true) {
				@Override
				public void onSuccess(String result) {
					BaseBean2<CcInformationBean> b = new BaseBean2<>();
					Parse p = new Parse();
					b = p.getCcInfor(result);
					// A result of 1 means success; any other value only shows the no-data toast
					// and leaves the fields unchanged.
					if(b.getResult()==1){ 
						CcProperty bib = b.getData().getCcProperty();
						// An empty lover nickname leaves whatever the field already holds.
						if(bib.getLoverNickname() !=null && !TextUtils.isEmpty(bib.getLoverNickname())){
							lovernickname.setText(bib.getLoverNickname());
						}
						
						if(bib.getMarryDate() != null){
							weddingdate.setText(bib.getMarryDate());
						}

						if(b.getData().getCcProperty().getRealname() != null){
							realyname.setText(b.getData().getCcProperty().getRealname());
						}
						
					}else{
						 ToastAlone.noData(MineCcinformationActivity.this);		
					}
				}
				
				@Override
				public void onFailure() {
					 ToastAlone.noNet(MineCcinformationActivity.this);		
				}	
				
			});
			}
	 /**
	  * Called after a cropped image has been saved. On success it uploads the file named
	  * BACK_HEAD_SMALLIMAGENAME with the fresh token, then hands the key returned by upLoadHead to
	  * setUp.
	  */
	 private void getToken() { // 获取七牛token
			RequestParams params = new RequestParams();
			params.put("bucketName", QiNiuManager.spaceNameOther);
			post("http://api.wedding.example/common/getUptoken", params,
					new LoadingResponseHandler(this,true) {
						@Override
						public void onSuccess(String result) {
							BaseBean2<QiNiuTokenBean> b = new BaseBean2<>();
							Parse p = new Parse();
							b = p.getToken(result);
							if (b.getResult() == 1) {
								token = b.getData().getUptoken();
								String key=QiNiuManager.upLoadHead(MineCcinformationActivity.this,token, BACK_HEAD_SMALLIMAGENAME);
								setUp(user.getId(), key);
							} else {
								ToastAlone.noNet(MineCcinformationActivity.this);
							}
						}

						@Override
						public void onFailure() {
							ToastAlone.noNet(MineCcinformationActivity.this);
						}
					});
		}
	 
	 /**
	  * Sends only the image field that matches TAKE_PHOTO_TYPE (1 gives backImg, 2 gives headImg),
	  * so one upload updates one picture.
	  */
	 public void setUp(String appUserId,String Imgkey) {//保存备婚头像或封面
			RequestParams params = new RequestParams();
			params.put("appUserId", appUserId);
	        if(TAKE_PHOTO_TYPE==1){	//如果是封面
	        	params.put("backImg",Imgkey);  
	        }else if(TAKE_PHOTO_TYPE==2){//如果是头像
	        	params.put("headImg",Imgkey);
	        }
	        post("http://api.wedding.example/appUser/setUp", params, new LoadingResponseHandler(this,true) {
				@Override
				public void onSuccess(String result) {
					BaseBean2<AppUserData> b = new BaseBean2<>();
					Parse p = new Parse();
					b = p.getAppUser(result);
					if(b.getResult()==1){
						 AppUser bib = b.getData().getAppUser();
						 // Stores the returned AppUser in the User object so later reads see the
						 // new image address.
						 user.setUser(bib);
						 ToastAlone.show(MineCcinformationActivity.this,"修改成功");		
					}else{
						ToastAlone.noData(MineCcinformationActivity.this);
					}
				}
				@Override
				public void onFailure() {
					 ToastAlone.noNet(MineCcinformationActivity.this);
				}	
			});
			}
			
	 /**
	  * Collects every editable field. Gender text is mapped back to codes: 男 gives "0", 女 gives
	  * "1", and any other text sends no gender.
	  */
	 public void upDataIndor() {//保存修改的个人信息
			RequestParams params = new RequestParams();
			params.put("appUserId", user.getId());	
			params.put("type", user.getType());
			params.put("cityId", cityid);
			signature.getText().toString();
			// The signature text is converted by ParseEmojiMsgUtil.convertToMsg before it is sent.
			String msgStr = ParseEmojiMsgUtil.convertToMsg(signature.getText(), this);
			params.put("personalSign", msgStr);
			params.put("nickname", nicknametext.getText().toString());
			params.put("realname", realyname.getText().toString());
			params.put("loverNickname", lovernickname.getText().toString());
			params.put("marryDate", weddingdate.getText().toString());
			if(gender.getText().toString().equals("男")){//性别
				params.put("gender", "0");	
			}else if(gender.getText().toString().equals("女")){
				params.put("gender", "1");	
			}
			post("http://api.wedding.example/appUser/updatePersonalInfo", params, new LoadingResponseHandler(this,true) {
				@Override
				public void onSuccess(String result) {
					BaseBean2<AppUserData> b = new BaseBean2<>();
					Parse p = new Parse();
					b = p.getAppUser(result);
					if(b.getResult()==1){
						 // A separate User instance stores the server's copy before the screen
						 // closes; the field named user is not touched here.
						 User user = new User(MineCcinformationActivity.this);
						 AppUser bib = b.getData().getAppUser();
						 user.setUser(bib);
						 ToastAlone.show(MineCcinformationActivity.this,"已保存");	
						 finish();
					}else{
						// On failure the server's own message is shown and the screen stays open
						// for correction.
						ToastAlone.show(MineCcinformationActivity.this,b.getMsg());
					}
				}
				@Override
				public void onFailure() {
					 ToastAlone.noNet(MineCcinformationActivity.this);
				}	
			});
			}

			
	@Override
	protected void setListener() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_ccinformation_backimage:// 背景图片
		{
			// Set before the dialog opens so the later pick, crop and upload steps know which
			// picture they belong to.
			TAKE_PHOTO_TYPE = 1;//此为封面类型
			BottomDidalog bottomDidalog = new BottomDidalog(MineCcinformationActivity.this, R.array.dialog_phonelist);
			bottomDidalog.setCanceledOnTouchOutside(true);
			bottomDidalog.setOnDialogItemClickListener(this);
			bottomDidalog.show();
		}
			break;
		case R.id.mine_ccinformation_headimage:// 头像图片
		{
			TAKE_PHOTO_TYPE = 2;//此为头像类型
			BottomDidalog bottomDidalog = new BottomDidalog(MineCcinformationActivity.this, R.array.dialog_phonelist);
			bottomDidalog.setCanceledOnTouchOutside(true);
			bottomDidalog.setOnDialogItemClickListener(this);
			bottomDidalog.show();
		}
			break;
		case R.id.mine_ccinfor_checkgender:{ // 选择性别

			SeetingDialog datadialog = new SeetingDialog(MineCcinformationActivity.this) {
				
				@Override
				public void saveDo() {
					String sex=getSex();
					gender.setText(sex);
				}
			};
			// The dialog receives "1" when the current text is 男 and "2" otherwise, including when
			// no gender is set.
			if (gender.getText().equals("男")) {
				datadialog.showSexDialog(1,"1");
			} else {
				datadialog.showSexDialog(1,"2");
			}

		}
			break;
		case R.id.mine_ccinfor_checkcity:{// 城市
			Intent i = new Intent(this, CityList.class);
			// Request code 4 is handled by the city case in onActivityResult.
			startActivityForResult(i, 4);
		}

			break;
		case R.id.mine_ccinfor_checkmarrieddata:{ // 选择婚期
			// An existing date is passed to the dialog as its start value; with a blank date,
			// begin gets null and true instead.
			if (!weddingdate.getText().toString().trim().isEmpty()) {
				SeetingDialog datadialog = new SeetingDialog(MineCcinformationActivity.this) {
					
					@Override
					public void saveDo() {
						String data=getBirthday();
						weddingdate.setText(data);
					}
				};
				datadialog.begin(weddingdate.getText()
						.toString(), false);
			} else {
				SeetingDialog datadialog = new SeetingDialog(MineCcinformationActivity.this) {
					
					@Override
					public void saveDo() {
						String data=getBirthday();
						weddingdate.setText(data);
					}
				};
				datadialog.begin(null, true);
			}

		}
			break;
		case R.id.cc_titlebar_back:// 返回
			finish();
			break;
		case R.id.cc_titlebar_finish:// 完成
			upDataIndor();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(Dialog dialog, String str, int position) {
		// The dialog is dismissed first. Position 0 opens the camera, position 1 opens the album,
		// and other positions do nothing.
		dialog.dismiss();
		Intent intent = new Intent();
		switch (position) {
		case FLAG_CHOOSE_IMAGE:// 相册选择图片
		{
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);

			// Cleared so an old camera file is not reused; the album path is set when the result
			// returns.
			mOrigImageFileUri = null;
			startActivityForResult(intent, FLAG_CHOOSE_IMAGE);
			break;
		}
		case 0: {// 拍照
			if (SdcardUtils.hasSdCord()) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes the full image to an "orig" file under cacheName. Because of
				// return-data false, the result intent carries no bitmap.
				mOrigImageFileUri = SdcardUtils.generateImageFileUri(
						cacheName, "orig");

				intent.putExtra("return-data", false);

				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());

				intent.putExtra("noFaceDetection", true);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, mOrigImageFileUri);

				startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
			} else {
				// Without an SD card no camera is started, and TAKE_PHOTO_TYPE keeps its value.
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}

			break;
		}
		default:
			break;
		}
		;
	}
	
	/**
	 * Returns true only when the directory is created by this call; false when it already exists
	 * or mkdir fails.
	 */
	public boolean createCache() {//创建文件夹存放图片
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

	// 处理选图、拍照、裁剪和城市选择的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling but are still passed to super.
		if (resultCode != RESULT_CANCELED) {
			mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName,
					"clip");
			Uri uri = null;
			switch (requestCode) {

			case FLAG_CHOOSE_IMAGE: {

				uri = (Uri) data.getData();
				// A URI with an authority (such as a content URI) is resolved to a file path. When
				// no path is found, a toast is shown and the method returns before calling super.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					String path = SdcardUtils.queryImagePath(this, uri);
					if (path == null) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// The path is wrapped back into a Uri so startPhotoZoom can read it with
					// getPath.
					mOrigImageFileUri = Uri.parse(path);
				} else {
					mOrigImageFileUri = uri;
				}
				startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);

				break;
			}
			case FLAG_CHOOSE_CAMERA:

				if (SdcardUtils.hasSdCord()) {
					// Uses the orig file URI chosen in onItemClick, or the one restored after
					// recreation.
					startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
				} else {

					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}

				break;

			case FLAG_CHOOSE_FINISH:
				// Prefers a URI returned by the crop screen; without one, it falls back to the
				// clip path that was passed as output.
				if (data != null) {
					uri = data.getData();
					getImageToView(uri);
				} else {
					getImageToView(mClippedImageFileUri);
				}
				break;


			case 4:// 城市返回
			{
				String citytext = data.getExtras().getString("city");
				// The city list returns the id as an int, which is stored as a string for the
				// cityId parameter.
				cityid = String.valueOf(data.getExtras().getInt("cityid"));

				city.setText(citytext);
			}
				break;
			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 剪裁图片
	public void startPhotoZoom(Uri orig, Uri clipped) {
		Intent intent = new Intent(this, BcShowClipImageActivity.class);
		intent.putExtra("input", orig.getPath());
		intent.putExtra("output", clipped.getPath());
		intent.putExtra("circle", TAKE_PHOTO_TYPE == 2);
		startActivityForResult(intent, FLAG_CHOOSE_FINISH);
	}

	/**
	 * Decodes the cropped file and saves a copy under a timestamp name; for example, a time of
	 * 123456 gives 123456.jpg in cacheName. It then shows the image and starts the upload.
	 */
	private void getImageToView(Uri uri) {
		if (uri != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());// 获取路径
				String imagename = System.currentTimeMillis() + ".jpg";
				BACK_HEAD_SMALLIMAGENAME = imagename;
				SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
				if(TAKE_PHOTO_TYPE == 1){
					backimage.setImageBitmap(bitmap);
					getToken();
				} else if(TAKE_PHOTO_TYPE == 2){
					headimage.setImageBitmap(bitmap);
					String smallname = cacheName + File.separator + imagename;
					String imageUri = "file://" + smallname;
					ImageLoader.getInstance().displayImage(imageUri, headimage, roundOptions);
					getToken();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
