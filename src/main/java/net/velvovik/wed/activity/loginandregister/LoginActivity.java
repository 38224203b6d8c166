/*
 * Login screen that posts a mobile number and password, stores the returned user and opens the
 * main screen. The confirm button stays disabled until the username field has text, and the same
 * getLogin path runs from that button or from the Enter key in the password field. On a server
 * result of 1, the user data, the typed credentials and the login type are set on a User object,
 * RongIM is connected with that user's token, and the screen finishes; any other result shows the
 * server message.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.rongim.util.RongCloudEvent;
import net.velvovik.wed.view.MProgressDialog;

public class LoginActivity extends LanbeliaBaseNetActivity {

	private static final String TAG = "Login";
	private EditText mEdtUserName;
	private EditText mEdtPassword;
	private View mBtnForgetPwd;
	private ImageView mBtnLogin;
	private String mStrUserName;
	private String mStrPassword;
	private int mScreenWidth;

	/**
	 * When 1, a successful login only finishes this screen; any other value also starts the main
	 * screen first.
	 */
	private int typeid = 0;

	private MProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity_main);
		super.onCreate(savedInstanceState);
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		Log.d(TAG, "onCreateView: screenWidth = " + mScreenWidth);
	}

	@Override
	protected void initView() {
		mProgressDialog = new MProgressDialog(this);
		mEdtUserName = (EditText) findViewById(R.id.login_edt_phone_num);
		mEdtPassword = (EditText) findViewById(R.id.login_edt_passwd);
		mBtnForgetPwd = findViewById(R.id.login_txt_find_passwd);
		mBtnLogin = (ImageView) findViewById(R.id.login_titlebar_finish);
		mBtnForgetPwd.setEnabled(true);
		// Login starts disabled with the grey icon; the username watcher below enables it.
		mBtnLogin.setEnabled(false);
		mBtnLogin.setImageResource(R.drawable.ic_confirm_disabled);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		mBtnForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ResetActivity.class);
				// The current username text, which may be empty, is handed to the reset screen.
				intent.putExtra("username", mEdtUserName.getText().toString());
				startActivity(intent);
			}
		});

		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLogin();

			}
		});
		mEdtPassword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean result = false;
				switch (keyCode) {

				case KeyEvent.KEYCODE_ENTER:

					// Hides the keyboard before logging in; returning true consumes the Enter key
					// so it adds no newline.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}

					getLogin();
					result = true;
					break;
				default:
					break;
				}
				return result;

			}
		});
		mEdtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the username controls the buttons; an empty password is caught in getLogin
				// instead. Typing "1" enables both buttons, and deleting it disables them again.
				if (TextUtils.isEmpty(mEdtUserName.getText())) {
					mBtnForgetPwd.setEnabled(false);
					mBtnLogin.setEnabled(false);
					mBtnLogin.setImageResource(R.drawable.ic_confirm_disabled);
				} else {
					mBtnForgetPwd.setEnabled(true);
					mBtnLogin.setEnabled(true);
					mBtnLogin.setImageResource(R.drawable.ic_confirm_enabled);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the back button and the two field rows, where tapping a row moves focus to its
		// input.
		switch (v.getId()) {
		case R.id.login_titlebar_back:
			finish();
			break;

		case R.id.login_layout_phone_num:
			mEdtUserName.requestFocus();
			break;

		case R.id.login_layout_passwd:
			mEdtPassword.requestFocus();
			break;

		default:
			break;
		}
	}

	/**
	 * rongyun登录
	 */
	public static void rongLogin(String rongToken) {
		/**
		 * 建立与服务器的连接
		 */
		try {
			// Connects asynchronously; on success the RongCloudEvent singleton registers its other
			// listeners, and an error is only logged. Because the method is static, it needs no
			// LoginActivity instance.
			RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userId) {
					Log.e("LoginActivity",
							"--------- onSuccess userId----------:" + userId);
					RongCloudEvent.getInstance().setOtherListener();
				}

				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					Log.e("LoginActivity", "---------onError ----------:"
							+ errorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getLogin() {
		mStrUserName = mEdtUserName.getText().toString();
		mStrPassword = mEdtPassword.getText().toString();
		Log.d(TAG, "getLogin: mStrUserName = " + mStrUserName);
		// The username is checked before the password, so at most one toast appears and nothing is
		// sent until both are non-empty.
		if (TextUtils.isEmpty(mStrUserName)) {
			ToastAlone.show(LoginActivity.this, "用户名不能为空");
		} else if (TextUtils.isEmpty(mStrPassword)) {
			ToastAlone.show(LoginActivity.this, "密码不能为空");
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", mStrUserName);
			params.put("password", mStrPassword);
			// The dialog is dismissed in the failure callback and in both result branches below.
			mProgressDialog.showProgressDialog();
			post("https://api.weddingapp.example/appUser/login", params, new LoadingResponseHandler(
					this, true) {

				@Override
				public void onSuccess(String result) {
					try {
						Log.d(TAG, "getLogin: result = " + result);
						Gson gson = new Gson();
						// The TypeToken keeps the generic AppUserData type, which a plain class
						// literal would lose to erasure.
						BaseBean2<AppUserData> bean = gson
								.fromJson(
										result,
										new TypeToken<BaseBean2<AppUserData>>() {
										}.getType());
						if (bean.getResult() == 1) {

							bean.getData().getAppUser();
							Intent intent = new Intent(mContext,
									AisuoMainActivity.class);
							MApplication application = (MApplication) getApplication();
							User u = new User(LoginActivity.this);
							u.setUser(bean.getData().getAppUser());
							u.setUsername(mStrUserName);
							u.setPassword(mStrPassword);
							u.setLoginType(false);
							// The finish() at the end of this branch runs whatever typeid is, so
							// the screen closes after every successful login.
							if (typeid == 1) {
								finish();
							} else {
								startActivity(intent);
							}
							mProgressDialog.dismissProgressDialog();
							// Connects to RongIM with the token that u returns after setUser.
							rongLogin(u.getRongToken());
							
							finish();
						} else {
							ToastAlone.show(mContext, bean.getMsg());
							mProgressDialog.dismissProgressDialog();
						}
					} catch (Exception e) {
						// Any parse or null error in the handling above is shown to the user as
						// the exception text.
						ToastAlone.showToast(LoginActivity.this, e.toString(),
								0);
					}
				}

				@Override
				public void onFailure() {
					Log.d(TAG, "getLogin: onFailure...");
					mProgressDialog.dismissProgressDialog();
				}
			});
		}
	}

}
