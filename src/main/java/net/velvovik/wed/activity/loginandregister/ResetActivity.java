/*
 * Lets a user reset a forgotten password by phone. The user types a mobile number and requests an
 * SMS verification code, then enters the code and the new password twice. getErcode stores the
 * trimmed number in the mobile field; when the server returns result 1, it starts a 120-second
 * TimeCount that locks the code button. getForgetPwd later sends that stored number together with
 * the code and the new password. On success the screen sets result code 10, closes and opens
 * LoginActivity; on failure it shows the server message and reveals tv_falselog.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.IdentifyCode;
import net.velvovik.wed.network.LoadingResponseHandler;

public class ResetActivity  extends LanbeliaBaseNetActivity {
	private static final String TAG = "Login";
	private EditText etPwd1;
	private EditText etPwd2;
	private String username;
	private EditText etMobile;
	/**
	 * Only getErcode sets this, and getForgetPwd reads it. The reset request therefore carries the
	 * number last used to request a code, not what the field holds at submit time, and it is null
	 * if no code was requested.
	 */
	private String mobile;
	private EditText etcodein;
	private String erweimain;
	private String newPwd1;
	private String newPwd2;
	/**
	 * Text colours for the code button: mEnableColor is applied when the countdown ends,
	 * mDisableColor on every tick.
	 */
	private int mEnableColor;
	private int mDisableColor;
	private TextView btn_getercode;

	/**
	 * initData creates this for 120000 ms with 1000 ms ticks; it starts only after a code request
	 * succeeds.
	 */
	private TimeCount time;
	private TextView tv_falselog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resetpassword);
		super.onCreate(savedInstanceState);
		mEnableColor = getResources().getColor(R.color.login_bg);
		mDisableColor = getResources().getColor(R.color.mine_text_color);
	}
	@Override
	protected void initView() {
		etMobile =(EditText) findViewById(R.id.et_mobile);
		etcodein=(EditText) findViewById(R.id.et_codein);
		etPwd1 = (EditText) findViewById(R.id.et_newpwd);
		etPwd2 = (EditText) findViewById(R.id.et_newpwd2);
		btn_getercode=(TextView) findViewById(R.id.btn_getercode);
		tv_falselog=(TextView) findViewById(R.id.tv_falselog);

	}

	@Override
	protected void initData() {
		// Fills the mobile field in advance when the caller passes a non-empty "username" extra.
		username = getIntent().getStringExtra("username");
		if(!TextUtils.isEmpty(username)){
			etMobile.setText(username);
		}
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Tapping a field's container moves focus into its EditText; btn_sure submits the reset.
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick: v = " + v);
		switch (v.getId()) {
			case R.id.iv_dtitlebar_back:
				finish();
				break;
			case R.id.container_mobile:
				//电话
				etMobile.requestFocus();
				break;
			case R.id.btn_getercode:
				//验证码
				getErcode();
				break;
			case R.id.container_verify_code:
				etcodein.requestFocus();
				break;
			case R.id.btn_sure:
				getForgetPwd();
				break;
			case R.id.container_new_pwd_1:
				etPwd1.requestFocus();
			break;
			case R.id.container_new_pwd_2:
				etPwd2.requestFocus();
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

		// The checks run in order and stop at the first failure, so only one toast appears. The
		// two passwords are compared after trimming, so "abc " and "abc" count as equal.
		if (TextUtils.isEmpty(erweimain)) {
			ToastAlone.show(mContext, "请输入验证码");
		} else if (TextUtils.isEmpty(newPwd1)) {
			ToastAlone.show(mContext, "请输入新密码");
		} else if (TextUtils.isEmpty(newPwd2)) {
			ToastAlone.show(mContext, "请输入确认密码");
		} else if (!newPwd1.equals(newPwd2)) {
			ToastAlone.show(mContext, "输入的两次密码不一致");
		} else {
			RequestParams params = new RequestParams();
			// Uses the number saved by the last code request, not a fresh read of etMobile.
			params.put("mobile", mobile);
			params.put("identifyCode", erweimain);
			params.put("newPwd", newPwd1);
			post("https://api.service.example/appUser/forgetPwd", params, new LoadingResponseHandler(this) {
				@Override
				public void onSuccess(String result) {
					LogUtil.e(TAG, result);
					try {
						Gson gson = new Gson();
						BaseBean2<IdentifyCode> bean = gson.fromJson(result, new TypeToken<BaseBean2<IdentifyCode>>() {
						}.getType());
						// A result of 1 means the reset succeeded; any other value keeps the
						// screen open and shows the message.
						if (bean.getResult() == 1) {
							ToastAlone.show(mContext, bean.getMsg().trim());
							// Hands result code 10 back to the activity that started this one
							// before it closes.
							setResult(10);
							ResetActivity.this.finish();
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
	/**
	 * 点击获取验证码
	 */
	private void getErcode() {
		mobile = etMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastAlone.show(mContext, "请输入手机号");
		}else{
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			post("http://api.service.example/identifyCode/pushIdentifyCode", params, new LoadingResponseHandler(this) {
				@Override
				public void onSuccess(String result) {
					Log.d(TAG, "getErcode: result = " + result);
					try {
						Gson gson = new Gson();
						BaseBean2<IdentifyCode> bean = gson.fromJson(result, new TypeToken<BaseBean2<IdentifyCode>>() {
						}.getType());
						// The countdown starts only when the send succeeds, so the button stays
						// clickable after a rejected request.
						if (bean.getResult() == 1) {
							ToastAlone.show(mContext, bean.getMsg().trim());
							time.start();
						}else{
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

		}
	}

	/**
	 * Countdown that makes btn_getercode unclickable while a sent code is pending, then restores
	 * its label and colour when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			btn_getercode.setClickable(true);
			btn_getercode.setText(R.string.rsetpwd_getcode);
			btn_getercode.setTextColor(mEnableColor);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			btn_getercode.setClickable(false);
			// Shows whole seconds left, truncated: 119400 ms becomes "119秒后失效".
			btn_getercode.setText(millisUntilFinished / 1000 + "秒后失效");
			btn_getercode.setTextColor(mDisableColor);
		}
	}
}
