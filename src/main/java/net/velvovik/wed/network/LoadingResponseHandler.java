/*
 * Wraps an async HTTP callback for screens extending LanbeliaBaseNetActivity. It shows a loading
 * dialog between start and finish, clears the activity's isPost flag on any outcome, and reads the
 * server's JSON "result" code before passing the raw body to the subclass. Code 1 is success, 3
 * forces a re-login, and any other code is shown to the user as the server's "msg". Subclasses
 * receive only onSuccess(String) or onFailure().
 */
package net.velvovik.wed.network;

import android.content.Intent;

import com.lanbelia.android.loghandler.ErrorHandler;
import com.lanbelia.android.network.LoadingDialog;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.loginandregister.LoginActivity;
import net.velvovik.wed.bean.User;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadingResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "LoadingResponseHandler";

    private boolean isShowDialog;
    private LoadingDialog loadingDialog;
    private LanbeliaBaseNetActivity activity;

    public LoadingResponseHandler(LanbeliaBaseNetActivity activity) {
        this(activity, true);
    }

    /**
     * The dialog is created even when showDialog is false; the flag only controls whether onStart
     * and onFinish touch it.
     */
    public LoadingResponseHandler(LanbeliaBaseNetActivity activity, boolean showDialog) {
        this.activity = activity;
        isShowDialog = showDialog;
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onStart() {
        // The isShowing check avoids showing the same dialog twice if onStart fires again.
        if (isShowDialog) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (isShowDialog) {
            if (null != loadingDialog && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Resetting isPost first lets the activity send another request however this response is
        // handled.
        activity.isPost = false;
        String response = null;
        try {
            response = new String(responseBody, "UTF-8");
            JSONObject jo = new JSONObject(response);
            int resultid = jo.getInt("result");    // 服务器返回的结果码
            String msg = jo.getString("msg");    // 服务器返回的信息
            if (resultid != 1) {
                // Code 3: a toast, a jump to LoginActivity, and the login type set on a fresh User
                // built from the activity.
                if (resultid == 3) {    // 需要重新登录
                    ToastAlone.loginError(activity);
                    Intent login_intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(login_intent);
                    final User user = new User(activity);
                    user.setLoginType(true);
                } else {
                    ToastAlone.show(activity, msg);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Only an undecodable body counts as failure and skips onSuccess(String).
            onFailure();
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            // A body that is not JSON, or lacks "result" or "msg", is only logged; control falls
            // through so the subclass still receives the raw text.
            e.printStackTrace();
        }
        // Reached for every result code, not only 1, so subclasses must check the code themselves
        // if they need to.
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        // The throwable is turned into text and logged under TAG before the subclass hook runs.
        activity.isPost = false;
        StringBuilder sb = new StringBuilder();
        sb.append("错误信息：");
        sb.append(ErrorHandler.throwableToString(error));
        LogUtil.d(TAG, sb.toString());
        onFailure();
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure();

}
