/*
 * Collects a person's real name, ID number and cropped front and back ID photos, then submits them
 * to an authentication endpoint. Tapping a photo container records which side is being filled, and
 * a bottom dialog then picks camera or gallery. The chosen image goes through
 * BcShowClipImageActivity for cropping, and the cropped result is copied into the cache folder
 * with its file name stored for that side. Pressing save first fetches an upload token, uploads
 * each stored side through QiNiuManager and keeps the returned keys, and only then posts the form.
 * When started with type 1, the fields and images are prefilled from a passed
 * BcAuthenticationBean, and that bean's id is sent back on save.
 */
package net.velvovik.wed.activity.loginandregister;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcshow.BcShowClipImageActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcAuthenticationBean;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;
import net.velvovik.wed.view.BottomDidalog;

/**
 * 基本信息填写页面
 */
public class ShangjiaRenzhengActivity extends LanbeliaBaseNetActivity implements View.OnClickListener, BottomDidalog.DialogItemClickListener {

    //选择图片
    private static final int FLAG_CHOOSE_IMAGE = 1;
    //拍照
    private static final int FLAG_CHOOSE_CAMERA = 2;
    //裁剪图片
    private static final int FLAG_CHOOSE_FINISH = 3;

    private static final String TAG = "Register";
    private EditText et_name, et_code;
    private ImageView et_image1, et_image2;
    private TextView txt_image1, txt_image2;

    /**
     * Kept across recreation by onSaveInstanceState because the camera writes its photo to this
     * URI and the result handler reads it back afterwards.
     */
    private Uri mOrigImageFileUri;//未经裁剪处理的原始图像
    private Uri mClippedImageFileUri;//最终裁剪完毕地图像
    /**
     * Both names are bare file names inside cacheName, set in getImageToView; null means that side
     * was not picked in this session, so getToken skips its upload.
     */
    private String ZHENG_SMALLIMAGENAME = null;//正面小图
    private String FAN_SMALLIMAGENAME = null;//反面小图

    private String takephotoimaname;
    private String cacheName = null;//警告，一定不能重复用名
    /**
     * 1 for the front, 2 for the back; it is set on tapping a container and reset to 0 once a
     * cropped image is placed, so each value routes exactly one result.
     */
    private int TAKE_PHOTO_TYPE = 0;//证件正反面选择标志
    private User user;
    private String token;
    /**
     * Filled with the keys returned by QiNiuManager.upLoadHead in getToken and read by
     * registerPost when building the request.
     */
    private String zhengkey = null, fankey = null;

    /**
     * Set in onCreate; the height keeps the same 754/621 factor that is passed to the crop screen
     * as its ratio.
     */
    private int mImageWidth;
    private int mImageHeight;

    private DisplayImageOptions.Builder builder;
    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;
    private BcAuthenticationBean bab;

    /**
     * Read from the type extra; only the value 1 makes initData prefill the form from bab.
     */
    private int tagtype;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the original image URI is saved; onCreate restores it, and onCreate always runs
        // before a pending camera result reaches onActivityResult.
        outState.putParcelable("origImageFileUri", mOrigImageFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shangjiarenzheng);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
        }
        //===================================计算图片尺寸=======================
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen the width is 1060 and the height is 1060*754/621 = 1286
        // after integer division; both containers get that height so they match the crop shape.
        mImageWidth = dm.widthPixels - 20;//图片的宽度为屏幕宽度 -20
        mImageHeight = mImageWidth * 754 / 621;//图片高度
        Log.d(TAG,"onCreate: mImageWidth = " + mImageWidth + ",mImageHeight = "+mImageHeight);
        View image1Container = findViewById(R.id.container_renzheng_image1);
        View image2Container = findViewById(R.id.container_renzheng_image2);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image1Container.getLayoutParams();
        lp.height = mImageHeight;
        image1Container.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) image2Container.getLayoutParams();
        lp.height = mImageHeight;
        image2Container.setLayoutParams(lp);
    }

    @Override
    protected void initView() {
        // Runs first so cacheName is set before any picker or crop result uses it.
        createCache();
        user = new User(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_image1 = (ImageView) findViewById(R.id.et_image1);
        et_image2 = (ImageView) findViewById(R.id.et_image2);
        txt_image1 = (TextView) findViewById(R.id.txt_image1);
        txt_image2 = (TextView) findViewById(R.id.txt_image2);

        Log.d(TAG,"initView: user = " + user);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, in which case no field is prefilled and the
        // layout's initial visibility is kept.
        tagtype = getIntent().getIntExtra("type", 0);
        if (tagtype==1){
            bab = (BcAuthenticationBean) getIntent().getSerializableExtra("bab");
            if (bab != null) {
                if(bab.getRealname()!=null){
                    et_name.setText(bab.getRealname());
                }
                if(bab.getIdNumber()!=null){
                    et_code.setText(bab.getIdNumber()+"");
                }

                // A side with a stored URL shows the image through the loader and hides its hint
                // text; a null or empty URL shows the hint instead.
                if(bab.getIdFront()!=null&&!TextUtils.isEmpty(bab.getIdFront())){
                    imageLoader.getInstance().displayImage(bab.getIdFront(),et_image1);
                    et_image1.setVisibility(View.VISIBLE);
                    txt_image1.setVisibility(View.GONE);
                }else{
                    et_image1.setVisibility(View.GONE);
                    txt_image1.setVisibility(View.VISIBLE);
                }

                if(bab.getIdBack()!=null&&!TextUtils.isEmpty(bab.getIdBack())){
                    imageLoader.getInstance().displayImage(bab.getIdBack(),et_image2);
                    et_image2.setVisibility(View.VISIBLE);
                    txt_image2.setVisibility(View.GONE);
                }else{
                    et_image2.setVisibility(View.GONE);
                    txt_image2.setVisibility(View.VISIBLE);
                }
            }else{
                // Type 1 without a bean shows both hints and no images.
                et_image1.setVisibility(View.GONE);
                txt_image1.setVisibility(View.VISIBLE);
                et_image2.setVisibility(View.GONE);
                txt_image2.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void setListener() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Name and ID number are checked only later in registerPost, after any uploads have
            // run.
            case R.id.btn_register://确认保存
                getToken();//拿到token才上传图片，然后才提交信息.....
                break;
            case R.id.titlebar_back:
            	finish();
                break;
            case R.id.btn_chakantuyang:
                Intent intent = new Intent(this, RenzhengPatternActivity.class);
                startActivity(intent);
                break;
            //证件正面
            case R.id.container_renzheng_image1:
                // The side is stored before the dialog opens because the picker and crop results
                // come back later through onActivityResult with no other sign of which side they
                // belong to.
                TAKE_PHOTO_TYPE = 1;
                BottomDidalog bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;
            //证件反面
            case R.id.container_renzheng_image2:
                TAKE_PHOTO_TYPE = 2;
                bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
                bottomDidalog.setCanceledOnTouchOutside(true);
                bottomDidalog.setOnDialogItemClickListener(this);
                bottomDidalog.show();
                break;


        }
    }

    private void getToken() {
        final RequestParams params = new RequestParams();
        params.put("bucketName", QiNiuManager.spaceNameOther);
        String url = "http://api.app.example/common/getUptoken";
        post(url, params, new LoadingResponseHandler(this,true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<QiNiuTokenBean> bean = new BaseBean2<QiNiuTokenBean>();
                Parse p = new Parse();
                bean = p.getToken(result);
                // A result of 1 means a token was granted; each side with a cached file is
                // uploaded with it, and registerPost is called after both upload calls return. Any
                // other result, or a failed request, only shows the no-network toast.
                if (bean.getResult()==1) {
                    token = bean.getData().getUptoken();//新的token
                    if (ZHENG_SMALLIMAGENAME != null) {
                        zhengkey = QiNiuManager.upLoadHead(ShangjiaRenzhengActivity.this, token, ZHENG_SMALLIMAGENAME);
                    }
                    if (FAN_SMALLIMAGENAME != null) {
                        fankey = QiNiuManager.upLoadHead(ShangjiaRenzhengActivity.this, token, FAN_SMALLIMAGENAME);
                    }
                    registerPost();
                } else {
                    ToastAlone.noNet(ShangjiaRenzhengActivity.this);
                }
            }
            @Override
            public void onFailure() {
                ToastAlone.noNet(ShangjiaRenzhengActivity.this);
            }
        });
    }

    private void registerPost() {
        // An empty or whitespace-only name or ID number stops the submit with a toast; otherwise
        // the untrimmed text is sent.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastAlone.show(mContext, "请输入真实姓名 ");
        }
        else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastAlone.show(mContext, "请输入身份证号");
        } else {
            String url = "https://api.app.example/authentication/save";
            final RequestParams params = new RequestParams();
            params.put("appUserId", user.getId());
            params.put("realname", et_name.getText().toString());
            params.put("idNumber", et_code.getText().toString());
            //正面
            if (zhengkey != null) {
                // idFront is added only when a front image was uploaded during this save.
                params.put("idFront", zhengkey);
            }
            //反面
            if (fankey != null) {
            }
            // idBack is put with fankey as it stands, which is null when no back image was
            // uploaded.
            params.put("idBack", fankey);
            Log.d(TAG,"registerPost: appUserId = " + user.getId());

            // Set only for type 1 with a bean, so the id of the record passed in goes with the
            // request.
            if(bab!=null){
                params.put("id",bab.getId());
            }
            post(url, params, new LoadingResponseHandler(this) {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(TAG,result);
                    Log.d(TAG,"registerPost: result = " + result);
                    BaseBean2<String> bean = new BaseBean2<String>();
                    Parse p = new Parse();
                    bean = p.saveUgc(result);
                    // On result 1 the server message is shown, result code 1 is reported to the
                    // caller and the activity closes; otherwise the message is shown and the form
                    // stays open.
                    if (bean.getResult() == 1) {
                        ToastAlone.show(ShangjiaRenzhengActivity.this, bean.getMsg());
                        setResult(1);
                        finish();
                    } else {
                        ToastAlone.show(ShangjiaRenzhengActivity.this, bean.getMsg());
                    }
                }

                @Override
                public void onFailure() {
                    System.out.println();
                }
            });
        }
    }

    /**
     *  创建缓存路径
     */
    public boolean createCache(){
        boolean iscache = false;
        // The path is the external cache directory plus img; the method returns true only when
        // this call created the folder, and false if it already existed or mkdir failed.
        cacheName = this.getExternalCacheDir().getAbsolutePath()+File.separator+"img";
        File file = new File(cacheName);
        if(!file.exists()){
            try {
                iscache = file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iscache;
    }


    private Uri getImageUri(){
        Log.e("getImageUri","cacheName"+cacheName+"cacheName"+cacheName);
        return Uri.fromFile(new File(cacheName, takephotoimaname));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results skip all handling and go straight to super.
        if (resultCode == RESULT_OK) {
            // A fresh clip URI is generated for every successful result, before the request code
            // is examined.
            mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip" );
            switch (requestCode) {
                case FLAG_CHOOSE_IMAGE:
                    Uri uri = data.getData();
                    // A URI with an authority, such as a content URI, is resolved to a file path
                    // because startPhotoZoom passes getPath() to the crop screen; a URI without
                    // one is used as it is.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        String path = SdcardUtils.queryImagePath(this, uri);
                        if (path == null) {
                            Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Uri.parse of a plain path yields a URI whose getPath returns that same
                        // path.
                        mOrigImageFileUri = Uri.parse(path);
                    } else {
                        mOrigImageFileUri = uri;
                    }
                    startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
                    break;
                case FLAG_CHOOSE_CAMERA:
                    if(SdcardUtils.hasSdCord()){
                        // The photo is already at mOrigImageFileUri, which was set just before the
                        // camera was launched.
                        startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
                    }else{
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case FLAG_CHOOSE_FINISH:
                    // Uses the URI the crop screen returns, or mClippedImageFileUri when it
                    // returns no intent.
                    if (data!=null) {
                        getImageToView(data.getData());
                    }else{
                        getImageToView(mClippedImageFileUri);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri orig, Uri clipped) {
        Intent intent = new Intent(this, BcShowClipImageActivity.class);
        intent.putExtra("input",orig.getPath());
        intent.putExtra("output",clipped.getPath());
        // Same 754/621 factor that sets the container height in onCreate, so the crop matches the
        // preview box.
        intent.putExtra("ratio",754/621f);
        startActivityForResult(intent, FLAG_CHOOSE_FINISH);
    }

    private void getImageToView(Uri uri) {
        if (uri != null) {
            Bitmap photo = null;
            try {
                //读取裁剪后的图片
                photo = BitmapFactory.decodeFile(uri.getPath());
                // The millisecond timestamp gives each crop its own file in cacheName, so a second
                // pick never overwrites the first side's file.
                String imagename = System.currentTimeMillis() + ".jpg";
                SdcardUtils.saveBitmapToFile(photo, cacheName, imagename);
                // Only the side chosen in onClick is updated, and its file name is recorded for
                // upload in getToken.
                if (TAKE_PHOTO_TYPE == 1) {
                    et_image1.setImageBitmap(photo);
                    et_image1.setVisibility(View.VISIBLE);
                    txt_image1.setVisibility(View.GONE);
                    ZHENG_SMALLIMAGENAME = imagename;//小图
                }
                if (TAKE_PHOTO_TYPE == 2) {
                    et_image2.setImageBitmap(photo);
                    et_image2.setVisibility(View.VISIBLE);
                    txt_image2.setVisibility(View.GONE);
                    FAN_SMALLIMAGENAME = imagename;
                }
                //将标志重置为0
                TAKE_PHOTO_TYPE = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(Dialog dialog, String str, int position) {
        // The dialog is closed before launching; positions follow the item order of the dialog's
        // list.
        dialog.dismiss();
        Intent intent = new Intent();
        switch (position) {
            //拍照
            case 0:
                if(SdcardUtils.hasSdCord()){
                    Intent intentFromCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera is told to write to this new orig file URI, which
                    // onActivityResult later passes to the crop screen.
                    mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig" );
                    intentFromCamera.putExtra("return-data", false);
                    intentFromCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intentFromCamera.putExtra("noFaceDetection", true);
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, mOrigImageFileUri);
                    startActivityForResult(intentFromCamera, FLAG_CHOOSE_CAMERA);
                }else{
                    Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
                }
                break;
            //相册
            case 1:
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                // Cleared so that the gallery result sets it from the returned URI.
                mOrigImageFileUri = null;
                startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
                break;

        }
    }
}
