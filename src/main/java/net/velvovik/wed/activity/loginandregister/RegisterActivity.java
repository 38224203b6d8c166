/*
 * First registration step: the user enters a mobile number, asks for an SMS code, enters it and
 * picks one of two identity types. getErcode posts the mobile with the Register source and, on
 * success, starts a two-minute countdown that relabels and locks the code button. nextData has the
 * server check the code and, on success, opens RegisterNextActivity with the chosen type and
 * mobile, then finishes.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import net.velvovik.wed.bean.constants.IdentifyCodeSource;
import net.velvovik.wed.network.LoadingResponseHandler;

// 注册

public class RegisterActivity extends LanbeliaBaseNetActivity {

	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private TextView btnCode;
	private EditText etMobile;
	private EditText etCode;

	/**
	 * Identity type sent to the next step: "1" for the first radio button and "2" for the second;
	 * it starts as "1".
	 */
	private String type;
	private String mobile;
	private String code;

	/**
	 * Countdown for the code button, created in initData and started only after the server accepts
	 * a code request.
	 */
	private TimeCount time;
	private int mEnableColor;
	private int mDisableColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);

		// 获取验证码按钮可用与不可用时的文字颜色
		mEnableColor = getResources().getColor(R.color.login_bg);
		mDisableColor = getResources().getColor(R.color.mine_text_color);
	}

	@Override
	protected void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_register);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton_true);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton_false);

		btnCode = (TextView) findViewById(R.id.btn_getercode);

		etMobile = (EditText) findViewById(R.id.et_mobile);
		etCode = (EditText) findViewById(R.id.et_getcode);
		type = "1";
		radioButton1.setChecked(true);
	}

	@Override
	protected void initData() {
		// 120000 ms in 1000 ms steps gives roughly 120 ticks of the label.
		time = new TimeCount(120000, 1000);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dtitlebar_back:
			finish();
			break;

		case R.id.btn_register_next:
			nextData();
			break;

		case R.id.container_mobile:
			etMobile.requestFocus();
			break;

		case R.id.btn_getercode:
			getErcode();
			break;

		case R.id.container_verify_code:
			etCode.requestFocus();
			break;

		// Both buttons are set by hand so the checked state matches type.
		case R.id.radioButton_true:
			type = "1";
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			break;

		case R.id.radioButton_false:
			type = "2";
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * 第二步业务
	 */
	private void nextData() {
		mobile = etMobile.getText().toString().trim();
		code = etCode.getText().toString().trim();
		// With doTest false, the branch that skips server verification is never taken.
		boolean doTest = false;
		if (doTest) {
			Intent intent = new Intent(mContext, RegisterNextActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
			finish();
		}
		// 真正的业务逻辑
		else {
			// Only the code and the identity choice are checked here; the mobile field is sent as
			// typed.
			if (TextUtils.isEmpty(code)) {
				ToastAlone.show(mContext, "请输入验证码");
			} 
			
			else if (!radioButton1.isChecked() && !radioButton2.isChecked()) {
				ToastAlone.show(mContext, "请选择注册身份");
			} else {

				RequestParams params = new RequestParams();
				params.put("mobile", mobile);
				params.put("identifyCode", code);

				post("http://api.weddingapp.example/identifyCode/checkIdentifyCode", params,
						new LoadingResponseHandler(this) {
							@Override
							public void onSuccess(String result) {
								LogUtil.e(TAG,result);
								try {
									Gson gson = new Gson();
									// Parsed as a raw BaseBean2 because only the result and the
									// message are read.
									BaseBean2 bean = gson.fromJson(result,
											new TypeToken<BaseBean2>() {
											}.getType());
									// On success the type and mobile travel to the next step as
									// extras, and this screen closes.
									if (bean.getResult() == 1) {
										ToastAlone.show(mContext, bean.getMsg()
												.trim());
										Intent intent = new Intent(mContext,
												RegisterNextActivity.class);
										intent.putExtra("type", type);
										intent.putExtra("mobile", mobile);
										startActivity(intent);
										finish();
									} else {
										ToastAlone.show(mContext, bean.getMsg()
												.trim());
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

	}

	/**
	 * 获取验证码
	 */
	private void getErcode() {
		mobile = etMobile.getText().toString().trim();
		// An empty mobile shows a toast, and no code is requested.
		if (TextUtils.isEmpty(mobile)) {
			ToastAlone.show(mContext, "请输入手机号");
		} else {

			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			params.put("source", IdentifyCodeSource.Register.getValue());

			post("http://api.weddingapp.example/identifyCode/pushIdentifyCode", params,
					new LoadingResponseHandler(this) {
						@Override
						public void onSuccess(String result) {
							LogUtil.e(TAG,result);
							try {
								Gson gson = new Gson();
								BaseBean2<IdentifyCode> bean = gson.fromJson(
										result,
										new TypeToken<BaseBean2<IdentifyCode>>() {
										}.getType());
								if (bean.getResult() == 1) {

									// The button is locked only after the server confirms the code
									// was sent; a failed request leaves it tappable.
									time.start();
									IdentifyCode identifyCode = bean.getData();

								} else {
									ToastAlone.show(mContext, bean.getMsg()
											.trim());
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
	 * Inner (non-static) class, so its callbacks can reach btnCode and the two colors of the
	 * enclosing activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Unlocks the button and restores its original label and color once the two minutes
			// are up.
			btnCode.setClickable(true);
			btnCode.setText(R.string.rsetpwd_getcode);
			btnCode.setTextColor(mEnableColor);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnCode.setClickable(false);
			// Integer division drops the fraction: with 119500 ms left, the label shows "119秒后失效".
			btnCode.setText(millisUntilFinished / 1000 + "秒后失效");
			btnCode.setTextColor(mDisableColor);
		}
	}
}
