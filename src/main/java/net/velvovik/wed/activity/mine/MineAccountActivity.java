/*
 * Shows the signed-in user's account balance and runs the withdrawal flow: setting the payout
 * account, checking the pay password and sending a cash request. initView starts queries for the
 * balance and for the stored pay password and payout account. Their callbacks fill shared fields
 * (accountcurcash, applystate, unlockdate, pwd, names, alipay, string3, havepsd, isNet), which the
 * click listeners read later to choose which dialog or screen to open. Setting the payout account
 * goes account_setting → yanzhengpwd (a server check) → addacount → postadd. Withdrawing goes
 * apply_for → testpw (a local check) → tixian. Returning from the password screens lands in
 * onActivityResult, which reloads the balance.
 */
package net.velvovik.wed.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.loginandregister.ResetActivityAcount;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAccountActivity extends LanbeliaBaseNetActivity {


    private TextView textView_apply;
    private View mine_account_setting;
    private View mine_account_exlpain;
    private View mine_account_paypassword_forget;
    private View mine_account_paypassword;
    private TextView curcash;
    private String names;
    private String alipay;
    private String pwd;
    private TextView set_reset;
    /**
     * Set when the server returns a non-empty pay password, or when a child screen returns result
     * code 10. It gates the payout-account button and decides which password screen that button
     * opens.
     */
    boolean havepsd;
    boolean pswistrue;
    private User user;
    /**
     * Shared by addacount and apply_for. Their button listeners dismiss whichever of the two
     * dialogs was created last.
     */
    private AlertDialog dialog;
    /**
     * Balance text from the last balance query, padded with ".00" when it has no decimal point.
     * apply_for parses it as the withdrawal ceiling and treats null as a format error.
     */
    String accountcurcash;
    private Button ok;
    private Button no;
    /**
     * Reused by both custom dialogs: in addacount it holds the account holder name, in apply_for
     * the amount to withdraw.
     */
    private EditText apply_account;
    /**
     * In addacount it holds the payout account, in apply_for the pay password of up to six digits.
     */
    private EditText apply_password;
    /**
     * Withdrawal status from the balance query. "1" or "2" makes the withdraw button show the
     * pending-request dialog instead of the form.
     */
    private String applystate;
    /**
     * Lock value from the balance query. Any non-empty value makes the payout-account button show
     * the locked dialog instead of the password prompt.
     */
    private String unlockdate;
    private String string2;
    /**
     * Copy of the payout account. The withdraw button requires it to be non-empty.
     */
    private String string3;
    /**
     * Starts true and is cleared only when the pay-password/account query fails. After that, the
     * withdraw button only reports that the data request failed.
     */
    private boolean isNet=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to run before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_account_activity);
        user = new User(mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        user = new User(mContext);

        // The three requests start before the views are looked up. Their callbacks write into
        // curcash and set_reset, which are assigned further down in this method.
        qurrycash();
        setAsyncPost();
        qurryactorpsd();

        TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("我的账户");
        TextView finish = (TextView) findViewById(R.id.titlebar_finish);
        finish.setText("收支明细");

        textView_apply = (TextView) findViewById(R.id.textView_apply);
        mine_account_setting = findViewById(R.id.mine_account_setting);
        mine_account_exlpain = findViewById(R.id.mine_account_exlpain);
        mine_account_paypassword_forget = findViewById(R.id.mine_account_paypassword_forget);
        mine_account_paypassword = findViewById(R.id.mine_account_paypassword);
        curcash = (TextView) findViewById(R.id.curcash);
        set_reset = (TextView) findViewById(R.id.set_reset);

    }

    /**
     * 查询 支付宝
     */
    private void qurryactorpsd() {
        RequestParams params = new RequestParams();
        params.put("userid", user.getId());
        post("http://api.weddingapp.example/appUser/selMyalipayorPwd", params, new LoadingResponseHandler(MineAccountActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The data value is read with getString and then parsed again, which accepts
                    // it either as a nested object or as a JSON string holding one.
                    String string1 = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(string1);
                    pwd = jsonObject1.getString("paypwd");

                    // Name and account are read only when a pay password exists. A user without
                    // one keeps havepsd false and string3 null, so the withdraw button asks them
                    // to set both first.
                    if (!TextUtils.isEmpty(pwd)) {
                        havepsd = true;
                        set_reset.setText("修改平台支付/提现密码");
                        names = jsonObject1.getString("names");
                        alipay = jsonObject1.getString("alipay");
                        string3 = jsonObject1.getString("alipay");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                // Only this query's failure blocks the withdraw button. A failed balance query
                // leaves isNet unchanged.
                isNet=false;
            }
        });

    }

    /**
     * 网络请求     查询现金
     */
    private void qurrycash() {
        RequestParams params1 = new RequestParams();
        params1.put("userid", user.getId());
        post("http://api.weddingapp.example/appUser/myCurCash", params1, new LoadingResponseHandler(MineAccountActivity.this, true) {
            @Override
            public void onSuccess(String result) {
                String string1;
                try {
                    Log.e("qurrycash", result);
                    JSONObject jsonObject = new JSONObject(result);
                    string1 = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(string1);
                    accountcurcash = jsonObject1.getString("money");
                    if (TextUtils.isEmpty(accountcurcash)) {
                       curcash.setText("￥ "+accountcurcash);
                    } else {
                         // ".00" is appended only when there is no decimal point: "120" becomes
                         // "120.00", while "120.5" stays "120.5". An empty value shows the
                         // currency sign alone.
                         if(!accountcurcash.contains (".")){
                             accountcurcash = accountcurcash+".00";
                         }
                        curcash.setText("￥ "+accountcurcash);
                    }
                    // status and lockeds are read after the label is set. A response missing
                    // either key still updates the balance, but the exception leaves applystate
                    // and unlockdate at their earlier values.
                    applystate = jsonObject1.getString("status");
                    Log.e("accountcurcash", accountcurcash);
                    unlockdate = jsonObject1.getString("lockeds");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        textView_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: the account query succeeded, a pay password exists, a
                // payout account exists, and no request is open. Failing any one shows its own
                // toast or dialog.
                if(isNet) {
                    //申请
                    if (!TextUtils.isEmpty(pwd)) {
                        if (!TextUtils.isEmpty(string3)) {
                        Log.e(applystate, string3);
                        // 如果申请成功或者为申请成功为1，2
                        if ("1".equals(applystate) || "2".equals(applystate)) {
                            //不能提现
                            openDialog3();
                        } else {
                            apply_for();
                        }
                    }else{
                            Toast.makeText(mContext,"请先设置支付密码和支付宝账号",Toast.LENGTH_SHORT).show();
                        }
                }else{
                        Toast.makeText(mContext,"请先设置支付密码和支付宝账号",Toast.LENGTH_SHORT).show();
                    }
             }else{
                    Toast.makeText(mContext,"数据请求失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mine_account_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is checked only when a password exists. Any non-empty unlockdate shows
                // the locked dialog rather than the password prompt.
                if(havepsd){
                    if(TextUtils.isEmpty(unlockdate)){
                        account_setting();
                    }else{
                        openDialog2();
                    }
                }else{
                    Toast.makeText(mContext,"请先设置支付密码",Toast.LENGTH_SHORT).show();
                }

            }
        });
        mine_account_exlpain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineAccountActivity.this, MineAccountActivityExlpain.class);
                startActivity(intent);

            }
        });
        mine_account_paypassword_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineAccountActivity.this, ResetActivityAcount.class);
                // Request code 100. onActivityResult ignores the request code and reloads the
                // balance whenever any of these screens returns.
                startActivityForResult(intent, 100);
            }
        });
        mine_account_paypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!havepsd) {
                    Intent i = new Intent(MineAccountActivity.this, MineAccountPayPassWordActivity.class);
                    startActivityForResult(i, 100);
                } else {
                    Intent i = new Intent(MineAccountActivity.this, MineAccountPayReSetPassWordActivity.class);
                    // The reset screen receives the password value as the server sent it.
                    i.putExtra("pwd", pwd);
                    startActivityForResult(i, 100);

                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Case order does not matter, because each case ends with break. The mine_account_setting
        // case here opens the prompt directly, without the havepsd and lock checks made by the
        // listener in setListener.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.mine_account_setting:
                account_setting();
                break;

            case R.id.mine_account_paypassword:
                Intent i = new Intent(MineAccountActivity.this, MineAccountPayPassWordActivity.class);
                startActivityForResult(i, 100);
                break;
            default:
                break;
            case R.id.titlebar_finish:

                Intent i3 = new Intent(MineAccountActivity.this, MineAccountDetailActivity.class);
                startActivity(i3);

                break;

        }
    }

    /**
     * 输入支付密码，验证通过后设置提现账号
     */
    private void account_setting() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage("请输入支付密码");
        final EditText editText = new EditText(mContext);
        // Numeric only, at most six characters, masked. The trimmed text goes to yanzhengpwd as
        // typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        builder1.setView(editText);
        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            private String psw;

            public void onClick(DialogInterface dialog, int which) {
                psw = editText.getText().toString().trim();
                yanzhengpwd(psw);
                // The dialog closes right after the request starts; the outcome appears later from
                // yanzhengpwd's callback.
                dialog.dismiss();
            }
        });
        builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder1.create();
        dialog.show();


    }

    /**
     * 密码验证
     */
    protected void yanzhengpwd(String pwd) {
        RequestParams params = new RequestParams();
        params.put("userid", user.getId());
        params.put("paypwd", pwd);
        post("https://api.weddingapp.example/appUser/auditMyalipayorPwd", params, new LoadingResponseHandler(MineAccountActivity.this, false) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e(".....................aaaa", result);
                            // A result of "0" means the check failed, and data.num then counts
                            // failed attempts, with "5" meaning locked. Any other result counts as
                            // success and opens addacount. data and num are read before result is
                            // checked, so a response without them throws and no dialog appears.
                            JSONObject jsonObject = new JSONObject(result);
                            String s = jsonObject.getString("data");
                            String s2 = jsonObject.getString("result");
                            JSONObject jsonObject1 = new JSONObject(s);
                            String s1 = jsonObject1.getString("num");

                            if("0".equals(s2)) {
                                if ("5".equals(s1)) {
                                    openDialog5();
                                    // The balance is queried again so that unlockdate picks up the
                                    // lock and the setting button switches to the locked dialog.
                                    qurrycash();
                                } else {
                                    openDialog4();
                                }
                                }else{

                                    addacount();
                            }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(mContext, "输入密码错误,输入密码错误5次将锁定两小时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 添加支付宝账号
     */
    protected void addacount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_apply_addacount, null);

        ok = (Button) view.findViewById(R.id.ok);
        no = (Button) view.findViewById(R.id.no);
        apply_account = (EditText) view.findViewById(R.id.apply_account);
        apply_password = (EditText) view.findViewById(R.id.apply_password);
         // Both values are filled only together in qurryactorpsd, so prefilling happens only after
         // a stored account has been loaded.
         if(names != null &&  alipay != null){
             apply_account.setText(names);
             apply_password.setText(alipay);
         }
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            private String acount;
            private String name;

            @Override
            public void onClick(View v) {
                name = apply_account.getText().toString().trim();
                acount = apply_password.getText().toString().trim();

                // Name and account are sent without an emptiness check.
                postadd(name,acount);
                dialog.dismiss();
            }
        });

        // The listeners above read the dialog field when tapped, not when created, so assigning it
        // here is enough for them to dismiss this dialog.
        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     *   添加 网络请求
     * @param name
     * @param acount
     */
    protected void postadd(String name, String acount) {

        RequestParams params = new RequestParams();
        params.put("userid", user.getId());
        params.put("names", name);
        params.put("alipay", acount);
        post("http://api.weddingapp.example/appUser/setMyalipayorPwd", params, new LoadingResponseHandler(MineAccountActivity.this, false) {

            @Override
            public void onSuccess(String result) {

                Log.e("...postadd.....", result);
                        // Success reloads the account data so that names, alipay and string3
                        // reflect the new account. The response body is only logged.
                        qurryactorpsd();
                        openDialog1();

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(mContext);

            }
        });
    }


    private void apply_for() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_apply_for, null);

        ok = (Button) view.findViewById(R.id.ok);
        no = (Button) view.findViewById(R.id.no);
        apply_account = (EditText) view.findViewById(R.id.apply_account);
        apply_password = (EditText) view.findViewById(R.id.apply_password);
        apply_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        apply_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        apply_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            boolean b;

            @Override
            public void onClick(View v) {
                String accountmoney = apply_account.getText().toString().trim();
                String password = apply_password.getText().toString().trim();
                // Validation order: both fields filled, the password matches, both numbers parse,
                // and the amount is under the balance. Each failure shows its own toast.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(accountmoney)) {
                    // Checked on the device against the stored value, unlike the server check in
                    // yanzhengpwd.
                    b = testpw(password);
                    if (b) {

                        float money;
                        float cur;
                        try {
                            money = Float.parseFloat(accountmoney);
                            // If the balance query never succeeded, accountcurcash is null and the
                            // NullPointerException is handled like a malformed number.
                            cur = Float.parseFloat(accountcurcash);
                        } catch (NumberFormatException | NullPointerException e) {
                            Toast.makeText(mContext, "金额格式不正确", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        // The comparison is strict: with a balance of 100.00, a request of 100 is
                        // rejected and 99.99 is sent.
                        if (money < cur) {

                            tixian(accountmoney);

                        } else {

                            Toast.makeText(mContext, "提现金额超过您的余额", Toast.LENGTH_LONG).show();

                        }

                    } else {
                        Toast.makeText(mContext, "密码错误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "金额/密码不能为空", Toast.LENGTH_LONG).show();
                }

                // The dialog closes on every path. The early return above dismisses it itself.
                dialog.dismiss();

            }
        });

        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    /**
     *    申请提现
     * @param accountmoney
     */
    protected void tixian(String accountmoney) {

        RequestParams params = new RequestParams();
        // This request names the user key app_user_id, while the other requests use userid.
        params.put("app_user_id", user.getId());
        params.put("money", accountmoney);
        post("http://api.weddingapp.example/appUser/myApplyCash", params, new LoadingResponseHandler(MineAccountActivity.this, false) {
            @Override
            public void onSuccess(String result) {
                Log.e("..tixian...", result);
                // Success does not inspect the body or reload the balance, so applystate keeps its
                // earlier value until the next balance query.
                Toast.makeText(mContext, "您的申请已经发往后台，请耐心等待", Toast.LENGTH_SHORT).show();
                openDialog(true);

            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(mContext);
            }
        });
    }


    /**
     * 申请 提现  对话框
     *
     * @param b
     */
    private void openDialog(boolean b) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        if (b) {
            builder1.setMessage("提交申请已交平台处理");

        } else {
            builder1.setMessage("支付密码错误");
        }
        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder1.create().show();
    }

    /**
     * 账号密码设置 对话框
     */
    private void openDialog1() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        builder1.setMessage("你的提现账号已设定");

        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder1.create().show();
    }

    /**
     * 前笔申请未处理，不能提现
     */
    private void openDialog3() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        builder1.setMessage("前笔提现正在处理中,暂时不能提现");

        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder1.create().show();
    }

    /**
     * 以账户已经被锁定
     */
    private void openDialog2() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage("你的提现账号已锁定");

        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder1.create().show();
    }

    /**
     * 密码错误，可重试或找回密码
     */
    private void openDialog4() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        builder1.setMessage("你密码输入错误");

        // "Forget password" opens the reset screen with startActivity, so onActivityResult is not
        // called when it closes. "Retry" reopens the password prompt.
        builder1.setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MineAccountActivity.this, ResetActivityAcount.class);
                startActivity(intent);

            }
        });

        builder1.setNegativeButton("重试", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                account_setting();
            }
        });

        builder1.create().show();
    }

    /**
     * 密码输错5次，账户已锁定
     */
    private void openDialog5() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        builder1.setMessage("您的密码输错了5次，已经被暂时锁定，2小时后解锁");

        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder1.create().show();
    }

    /**
     * 密码验证
     *
     * @param password
     * @return
     */
    private boolean testpw(String password) {

        // The input's MD5.encode output is compared with pwd as loaded by qurryactorpsd.
        return MD5.encode(password).equals(pwd);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // The balance reloads on every return, whatever the request or result code. Result code 10
        // marks the pay password as set and updates the label.
        qurrycash();
        if (arg1 == 10) {
            havepsd = true;
            setSdate();

        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    private void setSdate() {
        if (havepsd) {
            set_reset.setText("修改平台支付/提现密码");
        }
    }
}
