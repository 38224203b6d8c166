/*
 * Changes the pay/withdrawal password: pass1 holds the old password, and pass2 and pass3 hold the
 * new one typed twice. commit first requires pass2 and pass3 to match after trimming. It then
 * compares the MD5.encode digest of the old password with the "pwd" extra from the launching
 * Intent. Only then does it post the user id and new password to the same endpoint used for
 * first-time setting. Any failed check clears all three fields and shows a toast, while a passing
 * check closes the screen with result code 10 without waiting for the response.
 */
package net.velvovik.wed.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.MD5;

public class MineAccountPayReSetPassWordActivity extends
		LanbeliaBaseNetActivity {
	private User user;
	private EditText pass1, pass2, pass3;
	private Button button1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_account_resetpaypassword_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titlebar_name)).setText("修改平台提现/支付密码");
		((TextView) findViewById(R.id.titlebar_finish)).setVisibility(View.GONE);
		pass1 = (EditText) findViewById(R.id.pass1);
		pass2 = (EditText) findViewById(R.id.pass2);
		pass3 = (EditText) findViewById(R.id.pass3);
		button1 = (Button) findViewById(R.id.button1);
	}

	@Override
	protected void initData() {

		user = new User(mContext);
	}

	@Override
	protected void setListener() {
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_finish:
			Intent i = new Intent(this, MineAccountDetailActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	private void commit() {

		// The new-password match is tested before the old password, so a wrong old password
		// combined with mismatched new entries reports only the mismatch.
		if (!pass2.getText().toString().trim()
				.equals(pass3.getText().toString().trim())) {
			pass1.setText("");
			pass2.setText("");
			pass3.setText("");
			Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
		}else {
		// MD5 hash of the current pay password
		String pwd = this.getIntent().getStringExtra("pwd");
		// If the Intent carries no "pwd" extra, pwd is null and equals returns false, so control
		// falls to the wrong-old-password branch.
		if (MD5.encode(pass1.getText().toString().trim()).equals(pwd)) {
			RequestParams params = new RequestParams();
			params.put("userid", user.getId());
			// The new password is sent as the trimmed text; MD5.encode is used only for the local
			// check of the old one.
			params.put("paypwd", pass2.getText().toString().trim());
			Log.e("............", user.getId());
			post("https://api.weddingapp.example/appUser/setMyalipayorPwd", params,
					new LoadingResponseHandler(
							MineAccountPayReSetPassWordActivity.this, false) {

						@Override
						public void onSuccess(String result) {
							Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onFailure() {
							Toast.makeText(mContext, "修改密码失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
			// Set before the request completes, so code 10 means a request was sent, not that the
			// change was confirmed.
			setResult(10);
			finish();
		} else {
			Toast.makeText(mContext, "原密码错误", Toast.LENGTH_SHORT).show();
			pass1.setText("");
			pass2.setText("");
			pass3.setText("");
		}
		}
	}

}
