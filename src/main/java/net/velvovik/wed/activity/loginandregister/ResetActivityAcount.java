/*
 * Sets a new account password for the stored user after SMS verification. The entered mobile
 * number must match the stored User's mobile before a code is requested, and the code button then
 * counts down for 120 seconds. On submit, the code is first checked with checkIdentifyCode. Only
 * when that returns result 1 does reSetacountpwd post the new password under the user's id to
 * setMyalipayorPwd. The screen then closes and LoginActivity opens; the second request reports its
 * outcome through its own toast.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.IdentifyCode;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.view.DTitleBar;

/**
 * 重新设置账户密码
 */
public class ResetActivityAcount extends LanbeliaBaseNetActivity {

	private EditText etPwd1;
	private EditText etPwd2;
	private String username;
	private EditText etMobile;
	private String mobile;
	private EditText etcodein;
	private String erweimain;
	private String newPwd1;
	private String newPwd2;
	/**
	 * initData builds this from mContext. It supplies the mobile number the entry must match and
	 * the id sent with the new password.
	 */
	private User user;
	/**
	 * A Button here; the countdown swaps its background drawable rather than its text colour.
	 */
	private Button btn_getercode;
	private TimeCount time;
	private DTitleBar titleBar;
	private TextView tv_falselog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpasswordacount);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		titleBar = (DTitleBar) findViewById(R.id.titleBar);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etcodein = (EditText) findViewById(R.id.et_codein);
		etPwd1 = (EditText) findViewById(R.id.et_newpwd);
		etPwd2 = (EditText) findViewById(R.id.et_newpwd2);
		btn_getercode = (Button) findViewById(R.id.btn_getercode);
		tv_falselog = (TextView) findViewById(R.id.tv_falselog);

	}

	@Override
	protected void initData() {
		user = new User(mContext);
		username = getIntent().getStringExtra("username");
		if (!TextUtils.isEmpty(username)) {
			etMobile.setText(username);
		}
		titleBar.setTitleName("重新设置密码");
		// 120000 ms total with a tick every 1000 ms; getErcode starts it.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
	}

	@Override
	protected void setListener() {

	}





	@Override
	public void onClick(View v) {
		// Handles only back, code request and submit.
		switch (v.getId()) {
			case R.id.iv_dtitlebar_back:
				finish();
				break;
			case R.id.btn_getercode:
				//验证码
				getErcode();
				break;
			case R.id.btn_sure:
				getForgetPwd();
				break;
		}
	}

	/*
	 *修改密码
	 */
	private void getForgetPwd() {
		erweimain = etcodein.getText().toString().trim();
		newPwd1 = etPwd1.getText().toString().trim();
		newPwd2 = etPwd2.getText().toString().trim();

		// The checks run in order and stop at the first failure, so only one toast appears; the
		// passwords are compared after trimming.
		if (TextUtils.isEmpty(erweimain)) {
			ToastAlone.show(mContext, "请输入验证码");
			} else if (TextUtils.isEmpty(newPwd1)) {
			ToastAlone.show(mContext, "请输入新密码");
			} else if (TextUtils.isEmpty(newPwd2)) {
			ToastAlone.show(mContext, "请输入确认密码");
			} else if (!newPwd1.equals(newPwd2)) {
			ToastAlone.show(mContext, "输入的两次密码不一致");
			} else {
			// 服务器校验验证码后设置账号密码
			RequestParams params = new RequestParams();
			// Only the number and code go to the check; the password is sent afterwards by
			// reSetacountpwd. mobile comes from the last getErcode call.
			params.put("mobile", mobile);
			params.put("identifyCode", erweimain);
			post("https://api.service.example/identifyCode/checkIdentifyCode", params, new LoadingResponseHandler(this) {
				@Override
				public void onSuccess(String result) {
					LogUtil.e(TAG, result);
					try {
						Gson gson = new Gson();
						BaseBean2<IdentifyCode> bean = gson.fromJson(result, new TypeToken<BaseBean2<IdentifyCode>>() {
						}.getType());
						if (bean.getResult() == 1) {
							//设置账户密码
							reSetacountpwd(newPwd1);
							ToastAlone.show(mContext, bean.getMsg().trim());
							ResetActivityAcount.this.finish();
							startActivity(new Intent(mContext,LoginActivity.class));
						}else{
							ToastAlone.show(mContext, bean.getMsg().trim());
							tv_falselog.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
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

	/*
	 * 设置账户密码
	 */
	protected void reSetacountpwd(String newPwd12) {
		RequestParams params = new RequestParams();
		params.put("userid",user.getId());
		params.put("paypwd",newPwd12);
		post("https://api.service.example/appUser/setMyalipayorPwd", params, new LoadingResponseHandler(this,false) {
			@Override
			public void onSuccess(String result) {
				Log.e("159357", result);
				Toast.makeText(mContext, "设置密码成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure() {
				Toast.makeText(mContext, "设置密码失败", Toast.LENGTH_SHORT).show();
			}
		});
	}


			/**
			 * Sends a code only to the number on record: an empty field or a different number each
			 * stops with a toast, and nothing is posted.
			 */
			private void getErcode() {
				mobile = etMobile.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					ToastAlone.show(mContext, "请输入手机号");
					return;
				}
				// An exact string match against the stored mobile; only the entered text is
				// trimmed.
				if(user.getMobile().equals(mobile) ){
					RequestParams params = new RequestParams();
					params.put("mobile", mobile);
					post("http://api.service.example/identifyCode/pushIdentifyCode", params, new LoadingResponseHandler(this) {
						@Override
						public void onSuccess(String result) {
							LogUtil.e(TAG, result);
							try {
								Gson gson = new Gson();
								BaseBean2<IdentifyCode> bean = gson.fromJson(result, new TypeToken<BaseBean2<IdentifyCode>>() {
								}.getType());
								// The countdown starts only on result 1, so a rejected send leaves
								// the button usable.
								if (bean.getResult() == 1) {
									ToastAlone.show(mContext, bean.getMsg().trim());
									time.start();
								} else {
									ToastAlone.show(mContext, bean.getMsg().trim());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure() {
							System.out.println();
						}
					});
				}else {
					Toast.makeText(mContext, "请输入你注册的手机号码", Toast.LENGTH_SHORT).show();
				}


	}

	/**
	 * Locks btn_getercode during the countdown and switches its background between the pressed and
	 * normal drawables.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			btn_getercode.setClickable(true);
			btn_getercode.setText(R.string.rsetpwd_getcode);
			btn_getercode.setBackgroundResource(R.drawable.forgot_password2);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			btn_getercode.setClickable(false);
			// Shows whole seconds left, truncated: 119400 ms becomes "119秒".
			btn_getercode.setText(millisUntilFinished / 1000 + "秒");
			btn_getercode.setBackgroundResource(R.drawable.forgot_password2_press);

		}
	}
}
