/*
 * Uploads local images to Qiniu cloud storage through the Qiniu Android SDK and returns the object
 * key that the caller stores. upload sends a full-size file and a small copy, which goes under the
 * key plus suffix, and shows a progress dialog until the small upload completes; upLoadHead sends
 * one file. Both return a timestamp key at once, before the asynchronous uploads finish, and both
 * need an upload token from the caller.
 */
package net.velvovik.wed.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import net.velvovik.wed.view.MProgressDialog;

import org.json.JSONObject;

public class QiNiuManager {
    public static String spaceNameBc = "velvovik-bc";
    public static String spaceNameCc = "velvovik-cc";
    public static String spaceNameOther = "velvovik-other";
    /**
     * Added to the key of the small copy in upload, and to an image address when that copy is
     * loaded.
     */
    public static String suffix = "_small";
    public static String compress_suffix = "?imageView2/1/q/80";
    public static String compress_640_suffix = "?imageView2/1/q/80";
    /**
     * compress_suffix and compress_640_suffix hold the same text; this one also fixes width and
     * height at 240.
     */
    public static String compress_240_suffix = "?imageView2/1/w/240/h/240/q/80";
    public static String upload(Context context, String token, String smalldata, String data) {
        String path = context.getExternalCacheDir().getAbsolutePath()
                + File.separator + "img/";
        String smallname = path + smalldata;
        // The context is cast to Activity here, so a context that is not an Activity throws
        // ClassCastException.
        final MProgressDialog progress = new MProgressDialog((Activity) context);
        UploadOptions opts = new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                Log.d("qiniusmall", "uploading progress: " + percent);
            }
        }, null);
        String key = System.currentTimeMillis() + "";
        UploadManager uploadManager = new UploadManager();
        progress.showProgressDialog();
        uploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        Log.e("qiniu", key + info);
                    }
                }, null);
        // The full file at data is sent with no options; only this small upload logs progress, and
        // its handler closes the dialog without checking info.
        uploadManager.put(smallname, key + suffix, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        Log.e("qiniusmall", key + info);
                        progress.dismissProgressDialog();
                    }
                }, opts);
        // Returned before either upload finishes, so a failed upload still yields this key.
        return key;
    }
    public static String upLoadHead(Context context, String token, String smalldata) {
        String path = context.getExternalCacheDir().getAbsolutePath()
                + File.separator + "img/";
        String smallname = path + smalldata;
        String key = System.currentTimeMillis() + "";
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(smallname, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        Log.e("qiniusmall", key + info);
                    }
                }, null);
        return key;
    }
}
