/*
 * Password change screen with old, new and confirm fields. The finish button is routed through
 * onClick by view id; it validates the input and posts the user id with the old and new passwords.
 * On a server result of 1 the new password is set on the User, the server message is shown, and
 * the screen finishes and opens the main screen.
 */
package net.velvovik.wed.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import net.velvovik.wed.AisuoMainActivity;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

public class ModifyPwdActivity extends LanbeliaBaseNetActivity {

	
	
	private EditText etoldPwd;
	private EditText etnewPwd;
	private EditText etnewPwd2;
	
	
	
	private String oldPwd;
	private String newPwd;
	private String newPwd2;
	
	/**
	 * Created when the request is sent and reused in the callback to record the new password.
	 */
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifypwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		etoldPwd = (EditText) findViewById(R.id.et_oldpwd);
		etnewPwd = (EditText) findViewById(R.id.et_newpwd);
		etnewPwd2 = (EditText) findViewById(R.id.et_newpwd2);
		
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish:
			updatePwdPost();
			break;
		default:
			break;
		}
	}
	/**
	 * 修改密码
	 */
	private void updatePwdPost() {
		// Values are trimmed, so "  abc " is checked and sent as "abc".
		oldPwd = etoldPwd.getText().toString().trim();
		newPwd = etnewPwd.getText().toString().trim();
		newPwd2 = etnewPwd2.getText().toString().trim();
		
		// The checks run in order and stop at the first failure, which shows a toast and sends
		// nothing.
		if (TextUtils.isEmpty(oldPwd)) {
			ToastAlone.show(mContext, "请输入初始密码");
		} 
		
		else if (TextUtils.isEmpty(newPwd)) {
			ToastAlone.show(mContext, "请输入新密码");
		} 
		else if (TextUtils.isEmpty(newPwd2)) {
			ToastAlone.show(mContext, "请确认新密码");
		} 
		else if(!newPwd.equals(newPwd2)){
			ToastAlone.show(mContext, "新密码不一致");
		}
		else {
			user= new User(mContext);
			RequestParams params = new RequestParams();
			params.put("appUserId", user.getId());
			params.put("orginalPwd", oldPwd);
			params.put("newPwd",newPwd);

			post("https://api.weddingapp.example/appUser/updatePwd", params,
					new LoadingResponseHandler(this) {
						@Override
						public void onSuccess(String result) {
							LogUtil.e(TAG,result);
							try {
								Gson gson = new Gson();
								BaseBean2<User> bean = gson.fromJson(result,
										new TypeToken<BaseBean2<User>>() {
										}.getType());
								if (bean.getResult() == 1) {
									user.setPassword(newPwd);
									// The message is trimmed, so a null message throws inside the
									// try and is only printed.
									ToastAlone.show(mContext, bean.getMsg()
											.trim());
									// finish() does not end this method, so the main screen is
									// still started afterwards.
									finish();
									startActivity(new Intent(mContext,AisuoMainActivity.class));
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
