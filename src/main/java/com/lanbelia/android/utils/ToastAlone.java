/*
 * Shows toast text through one Toast held in a static field, so a new message replaces the one on
 * screen instead of queueing behind it. Each show method creates that Toast on first use and
 * afterwards only changes its text and shows it again. The named helpers show fixed string
 * resources through show.
 */
package com.lanbelia.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanbelia.android.R;

public class ToastAlone extends Toast {
    /**
     * Created with the Context and duration of the first call; later calls reuse it, so their
     * Context and lastTime have no effect.
     */
    private static Toast mToast = null;
    private static Context context;

    public ToastAlone(Context cxt) {
        super(cxt);
        // Stored in a static field shared by all instances; the static show methods never read it.
        this.context = cxt;
    }

    /**
     * @param stringid 字符串的id
     * @param lastTime 时间长短
     */
    public static Toast showToast(Context ctx, int stringid, int lastTime) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, stringid, lastTime);
        }
        mToast.setText(stringid);
        mToast.show();
        return mToast;
    }

    /**
     * 可输入字符串
     */
    public static Toast showToast(Context ctx, String tips, int lastTime) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, tips, lastTime);
        }
        mToast.setText(tips);
        mToast.show();
        return mToast;
    }

    /**
     * @param text    字符串
     */
    public static void show(Context context, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }

    /**
     * @param textRid 字符串id
     */
    public static void show(Context context, int textRid) {
        if (mToast == null) {
            mToast = Toast.makeText(context, textRid, Toast.LENGTH_SHORT);
        }
        mToast.setText(textRid);
        mToast.show();
    }

    /**
     * toast: 返回数据错误
     */
    public static void returnDataError(Context context) {
        show(context, R.string.fw_return_data_error);
    }


    /**
     * toast: 加载数据完成
     */
    public static void dataLoadingDone(Context context) {
        show(context, R.string.fw_data_loading_done);
    }


    /**
     * toast: 无数据
     */
    public static void noData(Context context) {
        show(context, R.string.fw_no_data);
    }

    /**
     * toast: 重新登录提示
     */
    public static void loginError(Context context) {
        show(context, R.string.fw_aginlogin_data);
    }

    public static void noNet(Context context) {
        show(context, R.string.fw_no_net);
    }
}
