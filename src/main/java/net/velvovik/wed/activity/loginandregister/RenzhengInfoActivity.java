/*
 * Shows the signed-in user's merchant verification record: real name, ID number, a status label
 * and the front and back ID images. onCreate sets up the image-loading options and sizes both
 * image views. initData then loads the record for the stored user id, and the response callback
 * fills the views. The edit button opens ShangjiaRenzhengActivity with the current record, and a
 * result code of 1 on return reloads it.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcAuthenticationBean;
import net.velvovik.wed.bean.BcRenZhengBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;

public class RenzhengInfoActivity extends LanbeliaBaseNetActivity{
	
	private TextView name,no,type;
	private ImageView image1,image2;
	private User user;
	/**
	 * Last record returned by the server. It stays null until a load succeeds, and it is what the
	 * edit button passes on.
	 */
	private BcAuthenticationBean bab;
	/**
	 * Read from the Intent, defaulting to 0 when the extra is missing.
	 */
	private int flagtype;//获取从哪个页面过来
	private ImageView editor;
	
	private DisplayImageOptions.Builder builder; 
	private DisplayImageOptions options,roundOptions;
	
	private int mImageWidth,mImageHeight; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renzhenginfo);
		super.onCreate(savedInstanceState);
		// The inherited imageLoader gets a default configuration here, before any displayImage
		// call in the load callback.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(RenzhengInfoActivity.this);
		imageLoader.init(configuration);// 初始化image-loader
		builder = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.cacheInMemory(true).showImageOnLoading(R.drawable.loadingimage)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.notfindimage)
		// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.loadingfail)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisk(true);
		// The options show a placeholder drawable while loading, another for an empty URI and
		// another on failure, and cache images both in memory and on disk.
		options = builder.build();// 构建完成
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each image is the screen width less 20 pixels, with a height that keeps a 621 to 754
		// width-to-height ratio using integer math. For example, a 1080-pixel screen gives width
		// 1060 and height 1060*754/621 = 1287, truncated.
		mImageWidth = dm.widthPixels-20;
		mImageHeight = mImageWidth*754/621;
		Log.d(TAG, "onCreate: mImageWidth = " + mImageWidth + ",mImageHeight = " + mImageHeight);
		image1 = (ImageView) findViewById(R.id.renzheng_image1);
		image2 = (ImageView) findViewById(R.id.renzheng_image2);
		// Only the heights change, and the cast expects both images to sit in a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image1.getLayoutParams();
		lp.height = mImageHeight;
		image1.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) image2.getLayoutParams();
		lp.height = mImageHeight;
		image2.setLayoutParams(lp);
	}
	
	@Override
	protected void initView() {
		editor = (ImageView) findViewById(R.id.titlebar_editor_renzheng);
		// The edit button starts visible and is hidden only once the loaded status is "2".
		editor.setVisibility(View.VISIBLE);
		flagtype = getIntent().getIntExtra("flagtype", 0);
		name = (TextView) findViewById(R.id.renzheng_name);
		no = (TextView) findViewById(R.id.renzheng_no);
		type = (TextView) findViewById(R.id.renzheng_type);
		if(flagtype == 1){
		}
	}

	@Override
	protected void initData() {
		user = new User(RenzhengInfoActivity.this);
		// The id comes from the locally stored User, built with this activity's context.
		getBcRenZheng(user.getId());
	}
	
	//获取认证商家的信息
	public void getBcRenZheng(String appUserId){
		RequestParams params = new RequestParams();
		params.put("appUserId", appUserId);
		post("http://api.app.example/authentication/findAuthentication", params,
				new LoadingResponseHandler(RenzhengInfoActivity.this,true) {

					@Override
					public void onSuccess(final String result) {
						Parse parse = new Parse();
						BaseBean2<BcRenZhengBean> bean = parse.getBcRenZhengInformation(result);
						// Status "1", "2" and "3" set the not-verified, verified and rejected
						// labels; any other value leaves the type label as it was. A null name, ID
						// number or image URL likewise leaves its view untouched.
						if (bean.getResult() == 1) {
							bab = bean.getData().getAuthentication();
							if(bab != null){
								if(bab.getRealname() != null){
									name.setText(bab.getRealname());
								}
								if(bab.getIdNumber() != null){
									no.setText("" + bab.getIdNumber());
								}
								if(bab.getAuthStatus().equals("1")){
									type.setText("未认证");
								}else if(bab.getAuthStatus().equals("2")){
									type.setText("已通过认证");
									editor.setVisibility(View.GONE);
								}else if(bab.getAuthStatus().equals("3")){
									type.setText("认证不通过");
								}
								
								if(bab.getIdFront() != null){
									imageLoader.displayImage(bab.getIdFront(), image1, options);
								}
								if(bab.getIdBack() != null){
									imageLoader.displayImage(bab.getIdBack(), image2, options);
								}
							}
						} else {
							// A non-1 result shows the no-data toast and changes no views.
							ToastAlone.noData(RenzhengInfoActivity.this);
						}
					}
					@Override
					public void onFailure() {
						ToastAlone.noNet(RenzhengInfoActivity.this);
					}
		});
	}
	
	@Override
	protected void setListener() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 triggers a reload, whatever the request code; a cancelled return does
		// nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (resultCode) {
			case 1:
				getBcRenZheng(user.getId());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_editor_renzheng:
			//跳转到认证activity,修改信息
			Intent i = new Intent(RenzhengInfoActivity.this,ShangjiaRenzhengActivity.class);
			Bundle bundle = new Bundle();
			// bab is still null here if no load has succeeded yet. The type extra of 1 and request
			// code 1 travel with it.
			bundle.putSerializable("bab", bab);                             
			i.putExtras(bundle);
			i.putExtra("type", 1);
			startActivityForResult(i, 1);
			break;
		default:
			break;
		}
	}

}
