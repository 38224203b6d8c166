/*
 * Edits one item of a multi-picture story. It shows the item's picture, or an add prompt, together
 * with its description, and lets the user replace the picture with the camera or the gallery,
 * followed by a crop. Tapping the picture or the prompt opens a bottom dialog, and onItemClick
 * starts the camera or the gallery on the hosting Activity. That Activity must pass each result to
 * dealActivityResult, which starts the crop screen and, once the crop returns, saves and shows the
 * bitmap through getImageToView. The bound BcShowStoryListBean is shared state: a text edit marks
 * it type 2, a new picture marks it type 3, and getStoryBean copies the text back before returning
 * it.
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
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.util.QiNiuManager;
import net.velvovik.wed.util.SdcardUtils;

/**
 * 多图文的编辑子组件
 *
 */
public class BcShowMyStoryEditorView extends FrameLayout implements BottomDidalog.DialogItemClickListener {


    private Context mContext;
    private ImageLoader imageloader;
    /**
     * 图片显示选项
     */
    private DisplayImageOptions.Builder builder;
    private DisplayImageOptions options;
    /**
     * Request codes for the gallery, camera and crop screens; these are started on the hosting
     * Activity, so its onActivityResult receives them and must pass the code unchanged to
     * dealActivityResult.
     */
    private static final int FLAG_CHOOSE_IMAGE = 1;
    private static final int FLAG_CHOOSE_CAMERA = 2;
    private static final int FLAG_CHOOSE_FINISH = 3;
    /**
     * 添加图片
     */
    private TextView txtView;
    private EditText edit;
    private ImageView imageView;
    private View imgFrame;
    /**
     * Source picture location, kept between calls: set when the camera starts or from the gallery
     * result, then read by the crop request and by getImageToView.
     */
    private Uri mOrigImageFileUri;
    private BcShowStoryListBean storyBean;
    private String cacheName;
    /**
     * Height applied to the photo frame in init; only the int constructor sets it, so the other
     * constructors pass 0.
     */
    private int mImgHeight;

    public BcShowMyStoryEditorView(Context context) {
        super(context);
        init();
    }

    public BcShowMyStoryEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BcShowMyStoryEditorView(Context context, int imgheight) {
        super(context);
        mImgHeight = imgheight;
        init();
    }

    private void init() {
        mContext = getContext();
        inflate(mContext, R.layout.bcshow_mystoryeditor_fragment, this);
        imgFrame = findViewById(R.id.mystory_frame_photo);
        imageView = (ImageView) findViewById(R.id.mystory_editor_photo);
        txtView = (TextView) findViewById(R.id.mystory_editor_add);
        edit = (EditText) findViewById(R.id.mystory_editor_content);
        imgFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mImgHeight));
        imageloader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(mContext);
        imageloader.init(configuration);
        // These options cache decoded images in memory and on disk and supply placeholder
        // drawables for the loading, empty and failed states.
        builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.loadingimage)
                .showImageForEmptyUri(R.drawable.notfindimage)
                .showImageOnFail(R.drawable.loadingfail).cacheOnDisk(true);
        options = builder.build();

        txtView.setOnClickListener(new OnClickListener() {

                                       @Override
                                       public void onClick(View v) {
                                           showDialog();
                                       }
                                   }

        );
        imageView.setOnClickListener(new OnClickListener() {

                                         @Override
                                         public void onClick(View v) {
                                             showDialog();
                                         }
                                     }

        );

    }

    public void setStoryData(String cacheName, BcShowStoryListBean storyBean) {
        this.storyBean = storyBean;
        this.cacheName = cacheName;
        // With no stored picture the prompt stays clickable; otherwise the small copy is loaded,
        // with QiNiuManager.suffix and then compress_suffix added to the address, and the prompt
        // loses its listener while the picture keeps its own.
        if (TextUtils.isEmpty(storyBean.getStoryImg())) {
            txtView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);

        } else {
            txtView.setVisibility(View.GONE);
            imageloader.displayImage(storyBean.getStoryImg() + QiNiuManager.suffix
                    + QiNiuManager.compress_suffix, imageView, options);
            txtView.setOnClickListener(null);
        }
        // The text is set before the watcher is attached, so loading the description does not mark
        // the item as edited; each call adds one more watcher.
        edit.setText(storyBean.getDescription());
        edit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Type 3, a newly picked picture, is kept over type 2 so that a later text edit
                // does not hide the picture change.
                if (BcShowMyStoryEditorView.this.storyBean.getType() != 3) {
                    BcShowMyStoryEditorView.this.storyBean.setType(2);
                }
            }
        });
    }

    @Override
    public void onItemClick(Dialog dialog, String item, int position) {
        // Position 0 starts the camera and position 1 the gallery, following the item order in the
        // dialog_phonelist array; any other position does nothing.
        dialog.dismiss();
        switch (position) {
            case 0:

                // 检查SD卡是否存在
                if (SdcardUtils.hasSdCord()) {
                    // 通过OutputCamera自定义输出路径
                    Intent intentFromCamera = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Stored in the field because the same location is needed again when the
                    // camera result arrives in dealActivityResult.
                    mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");

                    intentFromCamera.putExtra("return-data", false);
                    intentFromCamera
                            .putExtra("outputFormat",
                                    Bitmap.CompressFormat.JPEG.toString());
                    intentFromCamera.putExtra("noFaceDetection", true);
                    // 注意这里要传入原图像路径
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            mOrigImageFileUri);
                    ((Activity) mContext).startActivityForResult(intentFromCamera,
                            FLAG_CHOOSE_CAMERA);
                } else {
                    Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_LONG)
                            .show();
                }

                break;
            case 1:

                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery
                        .setAction(Intent.ACTION_PICK);
                mOrigImageFileUri = null;
                ((Activity) mContext).startActivityForResult(intentFromGallery,
                        FLAG_CHOOSE_IMAGE);
                break;

            default:
                break;
        }

    }

    private void showDialog() {
        BottomDidalog bottomDidalog = new BottomDidalog(
                mContext,
                R.array.dialog_phonelist);
        bottomDidalog.setCanceledOnTouchOutside(true);
        bottomDidalog.setOnDialogItemClickListener(this);
        bottomDidalog.show();
    }

    /**
     * Only the request code is checked, never a result code, so the caller decides which results
     * reach this method; a gallery result needs a non-null data intent.
     */
    public void dealActivityResult(int requestCode, Intent data) {
        // 裁切后图像文件
        Uri mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
        switch (requestCode) {
            case FLAG_CHOOSE_IMAGE: {
                Uri uri = data.getData();
                // A non-empty authority marks a content URI, which is resolved to a file path;
                // otherwise the URI is used as given, because the crop screen takes a file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    String path = SdcardUtils.queryImagePath(mContext, uri);
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(mContext, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mOrigImageFileUri = Uri.parse(path);
                } else {
                    mOrigImageFileUri = uri;
                }
                startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
            }
            break;

            case FLAG_CHOOSE_CAMERA: {
                if (SdcardUtils.hasSdCord()) {
                    startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);
                } else {
                    Toast.makeText(mContext, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }

            case FLAG_CHOOSE_FINISH: {
                // If the crop screen returns an intent, its data is used; otherwise the clip
                // location built at the top of this call is used.
                if (data != null) {
                    getImageToView(data.getData());
                } else {
                    getImageToView(mClippedImageFileUri);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * 裁剪图片，按固定宽高比裁剪
     */
    public void startPhotoZoom(Uri orig, Uri clip) {
        Intent intent = new Intent(mContext, BcShowClipImageActivity.class);
        // Both locations are passed as plain paths, so they must be file-style URIs.
        intent.putExtra("input", orig.getPath());
        intent.putExtra("output", clip.getPath());
        intent.putExtra("ratio", 1.2141707F);
        ((Activity) mContext).startActivityForResult(intent, FLAG_CHOOSE_FINISH);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Uri uri) {

        // Decodes the cropped file, saves a copy in the cache folder under a name made of the
        // current time in milliseconds plus .jpg, shows it, and records type 3 with the source
        // path and that bare file name.
        if (uri != null) {
            Bitmap photo = BitmapFactory.decodeFile(uri.getPath());
            String imgName = System.currentTimeMillis() + ".jpg";
            SdcardUtils.saveBitmapToFile(photo, cacheName, imgName);
            imageView.setImageBitmap(photo);
            txtView.setVisibility(View.GONE);
            storyBean.setType(3);
            // mOrigImageFileUri must be set by now; the camera and gallery paths both set it
            // before cropping starts.
            storyBean.setOldimageurl(mOrigImageFileUri.getPath());
            storyBean.setStoryImg(imgName);
        }
    }

    public BcShowStoryListBean getStoryBean() {
        // Copies the current text into the bean on every call, so the bean's description is
        // current only after this method runs.
        storyBean.setDescription(edit.getText().toString());
        return storyBean;
    }
}
