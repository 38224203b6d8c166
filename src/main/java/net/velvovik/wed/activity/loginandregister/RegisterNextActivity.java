/*
 * Second registration step: the phone number and a type arrive from the previous screen, the user
 * enters a password, nickname and referral source, and registerPost sends them to the register
 * endpoint. When registration succeeds, type "2" opens a dialog offering merchant verification,
 * and any other type logs in directly. getLogin and getLogin2 both reuse the mobile and pwd fields
 * that registerPost captured. Each stores the returned user, then opens either the main screen or
 * the verification details screen.
 */
package net.velvovik.wed.activity.loginandregister;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

//第二次注册界面，设置密码信息的界面
public class RegisterNextActivity extends LanbeliaBaseNetActivity{

	private static final String TAG = "Register";
	private ImageView mBtnConfirm;//确定按钮
	private EditText etMobile,etPwd,etPwd2,etNickname,etInfo;
	private CheckBox checkBox;
	private TextView tv_serviceagreement;//查看服务协议
	
	/**
	 * Input snapshot that registerPost fills from the text fields. The login methods read mobile
	 * and pwd from here, so they only make sense after registerPost has captured them.
	 */
	String mobile,type,pwd,pwd2,nickname,info;
	
	private AlertDialog cancleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup reached from the base
		// class's onCreate already finds these views.
		setContentView(R.layout.activity_registernext);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void initView() {
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwd2 = (EditText) findViewById(R.id.et_pwd2);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		etInfo = (EditText) findViewById(R.id.et_infolaiyuan);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		tv_serviceagreement = (TextView) findViewById(R.id.tv_serviceagreement);
		mBtnConfirm = (ImageView) findViewById(R.id.btn_sure);
	}

	@Override
	protected void initData() {
		setAsyncPost();
		// type and mobile come from the Intent that opened this screen and are null if absent.
		// type is sent unchanged to the server and later compared with "2".
		type = getIntent().getStringExtra("type");
		mobile = getIntent().getStringExtra("mobile");
		etMobile.setText(mobile);
		// The number is shown read-only because it was fixed on the previous step, yet
		// registerPost still reads it back from this field.
		etMobile.setFocusable(false);
		Log.d(TAG, "initData: type = " + type + ", mobile = " + mobile);
	}

	@Override
	protected void setListener() {
		tv_serviceagreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//阅读协议
				startActivity(new Intent(mContext,ServiceAgreementActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Routes taps by view id. The container rows only move focus to their inner field, and the
		// checkbox case only reports its new state with a toast.
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;
		case R.id.btn_sure:
			registerPost();
			break;
		case R.id.container_new_pwd_1:
			etPwd.requestFocus();
			break;
		case R.id.container_new_pwd_2:
			etPwd2.requestFocus();
			break;
		case R.id.container_nickname:
			etNickname.requestFocus();
			break;
		case R.id.container_infolaiyuan:
			etInfo.requestFocus();
			break;
		case R.id.checkbox:
			if(checkBox.isChecked()){
				ToastAlone.show(mContext, "同意协议");
			}else{
				ToastAlone.show(mContext, "请同意协议");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Validation runs in a fixed order and stops at the first failure with one toast: empty
	 * mobile, empty password, empty nickname, unchecked agreement, then mismatched passwords. The
	 * referral field may stay empty. Both passwords are trimmed first, so "abc" and "abc " count
	 * as a match.
	 */
	private void registerPost() {
		mobile=etMobile.getText().toString().trim();
		pwd=etPwd.getText().toString().trim();
		pwd2=etPwd2.getText().toString().trim();
		info=etInfo.getText().toString().trim();
		nickname=etNickname.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			ToastAlone.show(mContext, "请填写手机号");
		}else if(TextUtils.isEmpty(pwd)){
			ToastAlone.show(mContext, "请填写密码");
		}else if(TextUtils.isEmpty(nickname)){
			ToastAlone.show(mContext, "请填写昵称");
		}else if(!checkBox.isChecked()){
			ToastAlone.show(mContext, "请同意婚尚优选协议");
		}else if(!pwd.equals(pwd2)){
			ToastAlone.show(mContext, "两次输入的密码不一致");
		}else{
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			params.put("type", type);
			params.put("password", pwd);		
			params.put("nickname", nickname);
			// The referral source is sent under the referral key even when empty.
			params.put("referral", info);
			Log.d(TAG, "registerPost: type = " + type);
			post("https://api.app.example/appUser/register", params, new LoadingResponseHandler(this) {
				@Override
				public void onSuccess(final String result) {
					Log.d(TAG, result);
					try {
						BaseBean2 bean = new Gson().fromJson(result,
								new TypeToken<BaseBean2>() {
								}.getType());
						// A result of 1 means the account was created; any other value shows the
						// server's message after trimming it.
						if (bean.getResult() == 1) {
							// Putting the literal first means a null type takes the direct-login
							// branch instead of throwing.
							if("2".equals(type)){
								//弹出提示用户是否认证商家的提示
									getDialog();
							}else {
								setAsyncPost();
								getLogin();
							}
						} else {
							//  code为非1，有错误信息
							ToastAlone.show(mContext, bean.getMsg().trim());
						}
					} catch (Exception e) {
						// Any exception while parsing or handling the reply is only printed, and
						// the user sees no message.
						e.printStackTrace();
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
	 * 弹出对话框，提示是否认证商家
	 */
	protected void getDialog() {
		// The dialog cannot be dismissed with back or by an outside tap, so the user must pick one
		// of its two buttons.
		cancleDialog = new AlertDialog.Builder(this).create();
		cancleDialog.setCancelable(false);
		cancleDialog.setCanceledOnTouchOutside(false);
		cancleDialog.show();
		Window window = cancleDialog.getWindow();
		View cancleView = LayoutInflater.from(this).inflate(
				R.layout.activity_renzhengdialog, null);
		View tvPass = cancleView.findViewById(R.id.tv_pass);
		View tvGo = cancleView.findViewById(R.id.tv_go);

		tvPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭当前页面并登录
				finish();
				// finish() only schedules the activity to close, so the login request is still
				// sent from it.
				getLogin();
			}
		});
		tvGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//登录并跳转到认证activity
				getLogin2();
			}
		});
		// The window content is replaced after show(), once the AlertDialog has installed its own
		// default content, so the custom layout is what stays visible.
		window.setContentView(cancleView);

	}
	
	/**
	 * 注册成功后调用这个方法登录，本地缓存用户登录信息，并跳转到主界面
	 */
	public void getLogin(){
		// Logs in with the credentials just registered. On result 1 it stores the returned user,
		// mobile and password through User, starts the main screen, passes the stored token to
		// LoginActivity.rongLogin and closes this screen.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", pwd);
		Log.d(TAG, "getLogin: mobile = " + mobile);
		post("https://api.app.example/appUser/login", params,
				new LoadingResponseHandler(this,true) {

					@Override
					public void onSuccess(final String result) {
						Log.d(TAG, "getLogin: result = " + result);
						try {

							BaseBean2<AppUserData> bean = new Gson()
									.fromJson(
											result,
											new TypeToken<BaseBean2<AppUserData>>() {
											}.getType());
							if (bean.getResult() == 1) {
								bean.getData().getAppUser();
								

					            Intent intent = new Intent(mContext,AisuoMainActivity.class);
					            MApplication application = (MApplication) getApplication();
								// 将用户信息写到本地

								User u = new User(RegisterNextActivity.this);
								// setUser runs before setUsername and setPassword, and the token
								// is read afterwards from the same User object.
								u.setUser(bean.getData().getAppUser());
								u.setUsername(mobile);
								u.setPassword(pwd);
								Log.d(TAG, "getLogin: before 0 id = " + u.getId());
								startActivity(intent);
								LoginActivity.rongLogin(u.getRongToken());
								Log.d(TAG, "getLogin: before 1  id = " + u.getId());
								finish();
								Log.d(TAG, "getLogin: before 2  id = " + u.getId());
								
							} else {
								// code为非1，有错误信息
								ToastAlone.show(RegisterNextActivity.this.mContext, bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
						Log.d(TAG, "getLogin: onFailure...");
					}
				});
	}
	
	//为了跳转到认证界面的登录操作
	public void getLogin2(){
		// Same login request as getLogin, triggered by the dialog's verify button. After storing
		// the user it opens RenzhengInfoActivity instead of the main screen, and a failed request
		// is ignored.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", pwd);
		post("https://api.app.example/appUser/login", params,
				new LoadingResponseHandler(this,true) {

					@Override
					public void onSuccess(final String result) {
						try {

							BaseBean2<AppUserData> bean = new Gson()
									.fromJson(
											result,
											new TypeToken<BaseBean2<AppUserData>>() {
											}.getType());
							if (bean.getResult() == 1) {
								bean.getData().getAppUser();
								

					            MApplication application = (MApplication) getApplication();
								// 将用户信息写到本地

								User u = new User(RegisterNextActivity.this);
								u.setUser(bean.getData().getAppUser());
								u.setUsername(mobile);
								u.setPassword(pwd);
								
								LoginActivity.rongLogin(u.getRongToken());
								startActivity(new Intent(mContext, RenzhengInfoActivity.class));
								finish();
								
							} else {
								// code为非1，有错误信息
								ToastAlone.show(RegisterNextActivity.this.mContext, bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}
}
