/*
 * Lets a user edit a gallery of personal show photos: it loads the saved photos from the server,
 * adds new ones by camera or gallery pick followed by a crop, deletes photos, and saves new ones
 * on Finish. initData calls getUgcPhoto to fill imagelist. MyHandler, given to each adapter, takes
 * message 1 to open the picker dialog and message 2 to confirm a deletion. onItemClick starts the
 * camera or gallery, and onActivityResult sends the chosen image to startPhotoZoom, whose result
 * reaches getImageToView and becomes a type 3 entry. On Finish, getToken uploads each type 3 entry
 * and passes the collected keys to saveUgcPhoto. imagelist, cacheName and mOrigImageFileUri are
 * shared by all these steps.
 */
package net.velvovik.wed.activity.ugc;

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
 * ugc show  编辑
 */
public class UgcShowEditorActivity extends LanbeliaBaseNetActivity implements
        BottomDidalog.DialogItemClickListener {

    private DTitleBar titleBar;

    private ScrollView scrollView;
    private ListViewForScrollView ugc_showeditor_photolist;
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to choose the
     * next step of the pick, crop and add chain.
     */
    private static final int FLAG_CHOOSE_IMAGE = 1;  //选择相册
    private static final int FLAG_CHOOSE_CAMERA = 2; // 拍照得到图片
    private static final int FLAG_CHOOSE_FINISH = 3; // 裁剪图片完成
    /**
     * Absolute path of the "img" folder in the external cache, set by createCache in initView; the
     * camera output, clip file and saved images are all built from it.
     */
    private String cacheName = null;

    /**
     * Raw photo list from the last successful find call; its entries are copied into imagelist.
     */
    private List<CcShowPhotoEditingItemBean> editlist;
    /**
     * Replaced by a new adapter after every list change rather than refreshed in place.
     */
    private UgcShowEditorAdapter adapter;
    private String appUserId;

    /**
     * Source image of the current pick; it is saved in the instance state so it survives if the
     * activity is recreated while the camera is open.
     */
    private Uri mOrigImageFileUri; // 原始图片地址
    /**
     * Output path for the crop screen, recomputed from cacheName on each result that is not
     * cancelled.
     */
    private Uri mClippedImageFileUri;//裁切好的图片

    MyHandler handler;

    /**
     * Upload keys joined with a trailing comma, for example "a,b,", which saveUgcPhoto trims.
     */
    private String keys = "";
    private String token = null;
    /**
     * One entry per shown photo: server photos have a "net" prefix and an id, and new local photos
     * have an "sdr" prefix and type 3.
     */
    private List<EditorImage> imagelist = new ArrayList<EditorImage>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("origImageFileUri", mOrigImageFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect when called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ugc_showeditor_activity);
        super.onCreate(savedInstanceState);
        // Non-null only on recreation; on a fresh start mOrigImageFileUri stays null until a pick
        // begins.
        if (savedInstanceState != null) {
            mOrigImageFileUri = savedInstanceState.getParcelable("origImageFileUri");
        }
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.titlebar_name)).setText("个人SHOW编辑");
        // Runs first so cacheName is set before any camera, crop or save path is built from it.
        createCache();
        titleBar = (DTitleBar) findViewById(R.id.titleBar);
        handler = new MyHandler();
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.smoothScrollTo(0, 0);


        ugc_showeditor_photolist = (ListViewForScrollView) findViewById(R.id.ugc_showeditor_photolist);
    }

    @Override
    protected void initData() {
        // The same user id is sent to both the find and the save requests.
        appUserId = getIntent().getStringExtra("appUserId");
        getUgcPhoto(appUserId);
    }

    /**
     * 删除ugcshow编辑的图片
     *
     * @param id     删除的id
     * @param positon 删除编辑对应的position
     */
    public void delUgcPhoto(String id, final int positon) {
        // Removes imagelist[positon] only when the server returns result 1; otherwise the list is
        // left as it was and redrawn.
        RequestParams params = new RequestParams();
        params.put("id", id);
        post("http://api.showapp.example/ccShow/delete", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String response) {
                BaseBean2<String> b = new BaseBean2<String>();
                Parse p = new Parse();
                b = p.saveUgc(response);
                if (b.getResult() == 1) {
                    ToastAlone.show(UgcShowEditorActivity.this, b.getMsg());
                    // remove(int) drops by index, so positon must still point at the same entry as
                    // when the dialog was confirmed.
                    imagelist.remove(positon);
                    adapter = new UgcShowEditorAdapter(UgcShowEditorActivity.this, handler, imagelist);
                    ugc_showeditor_photolist.setAdapter(adapter);
                } else {
                    // A server-side refusal is reported with the same no-network toast as a
                    // transport failure.
                    ToastAlone.noNet(UgcShowEditorActivity.this);
                    adapter = new UgcShowEditorAdapter(UgcShowEditorActivity.this, handler, imagelist);
                    ugc_showeditor_photolist.setAdapter(adapter);
                }


            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcShowEditorActivity.this);
            }
        });

    }

    /**
     * 获取ugc_show 个人编辑照片
     *
     * @param appUserId
     */
    public void getUgcPhoto(String appUserId) {
        // Fills imagelist by appending to it without clearing it; a result other than 1 is ignored
        // silently.
        RequestParams params = new RequestParams();
        params.put("appUserId", appUserId);
        post("http://api.showapp.example/ccShow/find", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String response) {
                BaseBean2<CcShowPhotoEditingBean> b = new BaseBean2<CcShowPhotoEditingBean>();
                Parse p = new Parse();
                b = p.getCcShowPhotoEding(response);
                if (b.getResult() == 1) {
                    CcShowPhotoEditingBean editing = b.getData();
                    editlist = editing.getCcShowLists();
                    for (int i = 0; i < editlist.size(); i++) {
                        EditorImage ei = new EditorImage();
                        // The "net" prefix sets server photos apart from the "sdr" entries that
                        // getImageToView creates.
                        ei.setShowImg("net" + editlist.get(i).getShowImg());
                        ei.setId(editlist.get(i).getId());
                        imagelist.add(ei);
                    }

                    adapter = new UgcShowEditorAdapter(UgcShowEditorActivity.this, handler, imagelist);
                    ugc_showeditor_photolist.setAdapter(adapter);
                }


            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcShowEditorActivity.this);
            }
        });

    }

    /***
     * 获取七鸟token
     */
    private void getToken() {
        // Gets an upload token for bucket QiNiuManager.spaceNameCc, then uploads every type 3
        // entry with its saved file name (surl) and original path (ourl), and collects each
        // returned key.
        RequestParams params = new RequestParams();
        params.put("bucketName", QiNiuManager.spaceNameCc);
        post("http://api.showapp.example/common/getUptoken", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String response) {
                BaseBean2<QiNiuTokenBean> b = new BaseBean2<QiNiuTokenBean>();
                Parse p = new Parse();
                b = p.getToken(response);
                if (b.getResult() == 1) {
                    token = b.getData().getUptoken();
                    // Reset so that pressing Finish again does not add keys from an earlier
                    // attempt.
                    keys = "";
                    for (int i = 0; i < imagelist.size(); i++) {
                        if (imagelist.get(i).getType() == 3) {
                            String key = QiNiuManager.upload(UgcShowEditorActivity.this, token, imagelist.get(i).getSurl(), imagelist.get(i).getOurl());
                            // For two new images with keys a and b, keys becomes "a,b,".
                            keys += key + ",";

                        }
                    }
                    saveUgcPhoto(keys);
                } else {
                    ToastAlone.noNet(UgcShowEditorActivity.this);
                }

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcShowEditorActivity.this);
            }
        });
    }

    /**
     * 上传照片到管理中心保存
     *
     * @param keys
     */
    public void saveUgcPhoto(final String keys) {
        RequestParams params = new RequestParams();
        params.put("appUserId", appUserId);
        // Drops the trailing comma, so "a,b," becomes "a,b"; keys must be non-empty, which holds
        // because getToken is only reached when a type 3 entry exists.
        params.put("keys", keys.substring(0, keys.length() - 1));
        post("http://api.showapp.example/ccShow/save", params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String response) {
                BaseBean2<String> b = new BaseBean2<String>();
                Parse p = new Parse();
                b = p.saveUgc(response);
                if (b.getResult() == 1) {
                    ToastAlone.show(UgcShowEditorActivity.this, b.getMsg());
                    // Result code 1 tells the calling screen that the gallery changed before this
                    // screen closes.
                    setResult(1);
                    finish();
                } else {
                    ToastAlone.show(UgcShowEditorActivity.this, b.getMsg());
                }


            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UgcShowEditorActivity.this);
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
            // Finish only starts an upload when at least one new local image exists, and the break
            // makes getToken run once; with no new images the tap does nothing, since deletions
            // were already applied on the server.
            case R.id.titlebar_finish:
                for (int i = 0; i < imagelist.size(); i++) {
                    if (imagelist.get(i).getType() == 3) {
                        getToken();
                        break;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only if the folder was created by this call; it returns false if the folder
     * already exists or mkdir fails, and cacheName is set in every case.
     */
    public boolean createCache() {
        boolean iscache = false;
        cacheName = getExternalCacheDir().getAbsolutePath() + File.separator + "img";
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

    /**
     * Item clicks come back to this activity's onItemClick.
     */
    private void showDialog() {
        BottomDidalog bottomDidalog = new BottomDidalog(this, R.array.dialog_phonelist);
        bottomDidalog.setCanceledOnTouchOutside(true);
        bottomDidalog.setOnDialogItemClickListener(this);
        bottomDidalog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED; the method returns early without changing
        // mClippedImageFileUri or imagelist.
        if (resultCode == 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        mClippedImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "clip");
        switch (requestCode) {
            // Crop done: the crop screen's returned Uri is used if one was sent, otherwise the
            // clip file whose path was passed as "output".
            case FLAG_CHOOSE_FINISH:
                if (data != null) {
                    getImageToView(data.getData());
                } else {
                    getImageToView(mClippedImageFileUri);
                }
                break;
            // 相册选择结果
            case FLAG_CHOOSE_IMAGE:
                // A Uri with an authority, such as a content Uri, is resolved to a file path by a
                // query; a Uri without one is used as is. If no path is found, a toast is shown
                // and the method returns before the super call.
                Uri uri = data.getData();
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
                // The camera wrote its picture to mOrigImageFileUri, which was set in onItemClick
                // before launch.
                if (SdcardUtils.hasSdCord()) {
                    startPhotoZoom(mOrigImageFileUri, mClippedImageFileUri);

                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Passes plain file paths and a fixed crop ratio to BcShowClipImageActivity; its result
     * returns as FLAG_CHOOSE_FINISH.
     */
    public void startPhotoZoom(Uri orig, Uri clipped) {
        Intent intent = new Intent(this, BcShowClipImageActivity.class);
        intent.putExtra("input", orig.getPath());
        intent.putExtra("output", clipped.getPath());
        intent.putExtra("ratio", 0.884058F);
        startActivityForResult(intent, FLAG_CHOOSE_FINISH);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param uri
     */
    private void getImageToView(Uri uri) {
        if (uri != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                String imagename = new StringBuilder().append(System.currentTimeMillis()).append(".jpg").toString();
                SdcardUtils.saveBitmapToFile(bitmap, cacheName, imagename);
                if (imagelist.size() < 8) {
                    EditorImage ei = new EditorImage();
                    ei.setShowImg("sdr" + imagename);
                    ei.setType(3);
                    // ourl keeps the path of the uncropped source and surl only the file name,
                    // which is the pair getToken passes to the upload.
                    ei.setOurl(mOrigImageFileUri.getPath());
                    ei.setSurl(imagename);
                    imagelist.add(ei);
                    adapter = new UgcShowEditorAdapter(UgcShowEditorActivity.this, handler, imagelist);
                    ugc_showeditor_photolist.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照，或者本地选取按钮
     *
     * @param dialog
     * @param str
     * @param position
     */
    @Override
    public void onItemClick(Dialog dialog, String str, int position) {
        // Position 0 starts the camera and position 1 the gallery; any other position only closes
        // the dialog.
        dialog.dismiss();
        Intent i = new Intent();
        switch (position) {
            case 0:
                if (SdcardUtils.hasSdCord()) {
                    Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera saves the full image to this Uri, which is why FLAG_CHOOSE_CAMERA
                    // reads the file instead of the result data.
                    mOrigImageFileUri = SdcardUtils.generateImageFileUri(cacheName, "orig");
                    intentFromCamera.putExtra("return-data", false); //不返回数据,保存到文件
                    intentFromCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intentFromCamera.putExtra("noFaceDetection", true);
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, mOrigImageFileUri);
                    startActivityForResult(intentFromCamera, FLAG_CHOOSE_CAMERA);
                } else {
                    Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
                }

                break;
            case 1:
                /***本地图片***/
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*"); // 设置文件类型
                intentFromGallery.setAction(Intent.ACTION_PICK);
                startActivityForResult(intentFromGallery, FLAG_CHOOSE_IMAGE);
                break;

        }
    }

    /**
     * 自定义类，更新UI
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
//            选择弹窗的消息
                case 1:
                    showDialog();
                    break;
//                   删除选中的
                case 2:
                    // arg1 carries the index into imagelist of the photo to delete.
                    final int delpositon = msg.arg1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(UgcShowEditorActivity.this);
                    builder.setMessage("确定要删除吗？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //如果是新添加的显示
                            if (imagelist.get(delpositon).getId().trim().isEmpty()) {
                                imagelist.remove(delpositon);
                                adapter = new UgcShowEditorAdapter(UgcShowEditorActivity.this, handler, imagelist);
                                ugc_showeditor_photolist.setAdapter(adapter);
                            } else {
                                delUgcPhoto(imagelist.get(delpositon).getId(), delpositon);
                            }

                        }
                    });
                    // Cancelling leaves the list unchanged.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //  Action for 'NO' Button
                            dialog.cancel();
                        }
                    }).show();
                    @SuppressWarnings("unused")
                    AlertDialog alert = builder.create();
                    break;
            }
        }
    }


}
