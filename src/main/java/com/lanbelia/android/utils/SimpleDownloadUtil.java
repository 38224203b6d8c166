/*
 * Downloads a URL on a background thread into the external cache directory and reports start,
 * progress, finish and failure to a DownloadCallback through mHandler. The download method stores
 * the url and callback, checks for an SD card, creates the cache directory and starts a
 * DownloadThread. The thread streams the response into a file named by the MD5 of the url plus
 * .apk, and it posts MSG_* codes that the handler turns into callback calls. The url and callback
 * are kept in outer fields, so each download call replaces the ones used for every later message.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDownloadUtil {
    private Context mContext;
    /**
     * These are the message codes DownloadThread posts to mHandler; for MSG_PROGRESS, arg1 carries
     * the percentage.
     */
    public static final int MSG_START = 101;
    public static final int MSG_PROGRESS = 102;
    public static final int MSG_FINISH = 103;
    public static final int MSG_FAILURE = 104;
    private DownloadCallback mDownloadCallback;
    private String fileUrl;

    public SimpleDownloadUtil(Context context) {
        mContext = context;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    mDownloadCallback.onStart(fileUrl);
                    break;
                case MSG_PROGRESS:
                    int progress = msg.arg1;
                    mDownloadCallback.onProgress(fileUrl, progress);
                    break;
                case MSG_FINISH:
                    // Rebuilds, from the url, the same MD5-named .apk path that DownloadThread
                    // wrote to, because the message does not carry the file.
                    File downloadFile = new File(mContext.getExternalCacheDir(), new Md5FileNameGenerator().generate(fileUrl) + ".apk");
                    mDownloadCallback.onFinish(fileUrl, downloadFile);
                    break;
                case MSG_FAILURE:
                    // Failures from the thread pass an empty description; only the no-SD-card case
                    // in download passes text.
                    mDownloadCallback.onFailure(fileUrl, "");
                    break;
            }
        }
    };

    public void download(String url, DownloadCallback callback) {
        fileUrl = url;
        mDownloadCallback = callback;
        // Without an SD card the callback fails at once on the caller's thread, and no thread is
        // started.
        if (!PublicUtil.isHaveSDCard()) {
            mDownloadCallback.onFailure(url, "很抱歉，无SD卡无法进行更新");
            return;
        }
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // directory is created only when a path comes back.
        File cache = mContext.getExternalCacheDir();
        if (cache != null) {
            cache.mkdirs();
        }
        DownloadThread downloadThread = new DownloadThread(url);
        downloadThread.start();
    }

    private class DownloadThread extends Thread {
        private boolean isSuccess;
        private String fileUrl;
        private File downloadFile;

        private DownloadThread(String url) {
            fileUrl = url;
            downloadFile = new File(mContext.getExternalCacheDir(), new Md5FileNameGenerator().generate(fileUrl) + ".apk");
        }

        @Override
        public void run() {
            // Becomes true only after the whole stream has been read and written; any exception
            // before that leaves it false and ends the run with MSG_FAILURE.
            isSuccess = false;
            super.run();
            Message startMsg = Message.obtain();
            if (startMsg != null) {
                startMsg.what = MSG_START;
                startMsg.obj = fileUrl;
                mHandler.sendEmptyMessage(MSG_START);
            }

            InputStream is = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                long fileSize = conn.getContentLength();
                int total = 0;
                conn.setConnectTimeout(5000);
                is = conn.getInputStream();
                fos = new FileOutputStream(downloadFile);
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in chunks of up to 1024 bytes and posts one progress message per chunk
                // read.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    Message progressMsg = Message.obtain();
                    progressMsg.what = MSG_PROGRESS;
                    progressMsg.obj = fileUrl;
                    // Multiplying by 100L widens total to long before the product, so large files
                    // do not overflow int. For example, 512000 bytes of 1024000 gives 51200000 /
                    // 1024000 = 50.
                    progressMsg.arg1 = (int) (total * 100L / fileSize);
                    mHandler.sendMessage(progressMsg);
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the streams after both success and failure, before the final message is
                // sent.
                try {
                    fos.close();
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each run ends with exactly one finish or failure message.
            if (isSuccess) {
                Message finishMsg = Message.obtain();
                finishMsg.what = MSG_FINISH;
                finishMsg.obj = fileUrl;
                mHandler.sendMessage(finishMsg);
            } else {
                Message failureMsg = Message.obtain();
                failureMsg.what = MSG_FAILURE;
                failureMsg.obj = fileUrl;
                mHandler.sendMessage(failureMsg);
            }
        }
    }

    public interface DownloadCallback {
        public void onStart(String url);

        public void onProgress(String url, int progress);

        public void onFinish(String url, File file);

        public void onFailure(String url, String desc);
    }
}
