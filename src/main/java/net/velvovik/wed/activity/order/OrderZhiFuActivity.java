/*
 * Shows one order's payment details and takes payment from the user's platform balance, through
 * Alipay, or both. initData pulls the order id and user id out of the "url" extra and fetches the
 * details, and getDataFromNet fills the views and sets orderAllMoney and platformAllMoney. A
 * TextWatcher on the platform-amount field keeps payAllMoney equal to the order total minus that
 * amount. The submit click either calls payToService directly, or goes through qurryactorpsd,
 * platformPayByPassword and yanzhengpwd, which then call payToService or payByPlatform according
 * to payMethod. The Alipay PayTask runs on a worker thread and returns its result to mHandler on
 * the main thread.
 */
package net.velvovik.wed.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.LinkedList;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcorder.bean.BaseBeanPay;
import net.velvovik.wed.activity.bcorder.bean.BcEditOrder;
import net.velvovik.wed.activity.bcorder.bean.Cashmap;
import net.velvovik.wed.activity.bcorder.bean.PayOrderData;
import net.velvovik.wed.activity.bcorder.bean.ServiceBean;
import net.velvovik.wed.activity.loginandregister.ResetActivityAcount;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.activity.order.adapter.OrderPayServiceProAdapter;
import net.velvovik.wed.alipay.PayResult;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.DrawRoundImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on LanbeliaBaseNetActivity through its initView, initData and setListener hooks, and
 * sends every request with its post method and a LoadingResponseHandler callback.
 */
public class OrderZhiFuActivity extends LanbeliaBaseNetActivity {
    private ImageView pay_my_phonto;// 服务人员头像
    private TextView pay_order_nickname;// 服务人员昵称
    private TextView pay_order_service_date;// 服务日期
    private TextView pay_order_service_phone;// 手机号码
    private TextView pay_order_summoney;// 订单金额
    private TextView pay_order_platform_money;// 用户所有平台金额
    private TextView pay_order_service_name;// 服务类型
    private TextView pay_order_all_money;// 需要支付的总额
    private Button pay_order_commit_data;// 提交支付数据
    private TextView pay_platform_money;// 使用多少平台的钱来支付
    private CheckBox pay_order_checkbox;
    private ListView pay_order_listview; // 要列表数据
    private LinkedList<ServiceBean> serviceList; // 服务协助者 数据
    private OrderPayServiceProAdapter orderPayServiceProAdapter;
    private String payurl;
    /**
     * Gives at least one integer digit and exactly two decimals, so 12.5 formats as "12.50" and
     * 0.3 as "0.30"; amounts sent to Alipay use this form.
     */
    private DecimalFormat df = new DecimalFormat("########0.00");
    /**
     * All three amounts are doubles. orderAllMoney and platformAllMoney are set in getDataFromNet,
     * and payAllMoney starts at the order total and is lowered by the amount-field watcher.
     */
    private double orderAllMoney;// 订单总金额
    private double platformAllMoney;// 平台所有金额
    private double payAllMoney;// 需要支付金额
    private String orderid;
    private BcEditOrder bcEditOrder;
    private User user;
    private TextView titlebar_name;
    /**
     * qurryactorpsd fills pwd and havepsd. This class only ever sets havepsd to true, so once set
     * it stays true for the life of the activity.
     */
    private String pwd;
    boolean havepsd;
    private String userid;
    /**
     * Values for Message.what, so mHandler can tell a pay result from an account-check result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set by the submit click before the password check starts: 1 makes a successful check pay the
     * remainder through Alipay, and 0 makes it pay the whole order from the platform balance.
     */
    private int payMethod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_zhifu);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Starts as an empty list so the adapter has data to bind before the network reply
        // arrives.
        serviceList = new LinkedList<ServiceBean>();
        pay_my_phonto = (ImageView) this.findViewById(R.id.pay_my_phonto);
        pay_order_nickname = (TextView) this.findViewById(R.id.pay_order_nickname);
        pay_order_service_date = (TextView) this.findViewById(R.id.pay_order_service_date);
        pay_order_service_phone = (TextView) this.findViewById(R.id.pay_order_service_phone);
        pay_order_service_name = (TextView) this.findViewById(R.id.pay_order_service_name);
        pay_order_listview = (ListView) this.findViewById(R.id.pay_order_listview);
        orderPayServiceProAdapter = new OrderPayServiceProAdapter(this, serviceList);
        pay_order_listview.setAdapter(orderPayServiceProAdapter);
        pay_order_summoney = (TextView) this.findViewById(R.id.pay_order_summoney);
        pay_order_platform_money = (TextView) this.findViewById(R.id.pay_order_platform_money);
        // The layout view is an EditText stored in a TextView field. The watcher and getText in
        // setListener only need TextView methods.
        pay_platform_money = (EditText) this.findViewById(R.id.pay_mine_order_money);
        pay_order_all_money = (TextView) this.findViewById(R.id.pay_order_all_money);
        pay_order_checkbox = (CheckBox) this.findViewById(R.id.pay_order_checkbox);
        pay_order_commit_data = (Button) this.findViewById(R.id.pay_order_commit_data);
        ((TextView) findViewById(R.id.titlebar_finish)).setVisibility(View.GONE);
        // Keeps a reference to the title view and sets its text.
        titlebar_name = ((TextView) findViewById(R.id.titlebar_name));
        titlebar_name.setText("支付详情");
    }

    /**
     * Runs the details request. Its success reply feeds getDataFromNet, which fills every amount
     * used later, so no amount check makes sense until that reply arrives.
     */
    @Override
    protected void initData() {
        user = new User(mContext);
        payurl = "https://api.weddingsvc.example/orders/paymentDetail";
        // The extra must contain at least two '=' signs. For "a=123&b=45", splitting on '=' gives
        // ["a", "123&b", "45"]. The part before the first '&' in the second piece, "123", becomes
        // orderid, and the third piece, "45", becomes userid.
        String orderid = getIntent().getStringExtra("url");
        String id[] = orderid.split("=");
        String data[] = id[1].split("&");
        userid = id[2];
        this.orderid = data[0];
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("orderid", this.orderid);
        // The same user id is sent under both userid and appUserId.
        params.put("appUserId", userid);
        post(payurl,params,new LoadingResponseHandler(this) {
            @Override
            public void onSuccess(String result) {
                Log.d("hello",result);
                BaseBeanPay bean = new Gson().fromJson(result,new TypeToken<BaseBeanPay>(){}.getType());
                // A result of 1 fills the screen. Both branches toast the server's trimmed
                // message.
                if (bean.getResult()==1){
                    getDataFromNet(bean.getData());
                    ToastAlone.show(mContext,bean.getMsg().trim());
                }else{
                    ToastAlone.show(mContext, bean.getMsg().trim());
                }
            }
            // A failed request leaves every view empty and every amount at 0.
            @Override
            public void onFailure() {

            }
        });
    }

    private void getDataFromNet(PayOrderData data) {
        // The order amount string is parsed once here. Every later remaining-amount calculation
        // subtracts from it.
        orderAllMoney = Double.parseDouble(data.getOrderres().getOrder()
                .getMoney());
        pay_order_summoney.setText(data.getOrderres().getOrder().getMoney());
        Cashmap cashmap = data.getCashmap();

        // A missing cashmap and an empty money string both mean a zero balance, so the watcher
        // clamps any typed platform amount back to 0.0.
        if (cashmap != null) {
            if (TextUtils.isEmpty(cashmap.getMoney())) {
                platformAllMoney = 0;
            } else {
                platformAllMoney = Double.parseDouble(cashmap.getMoney());
            }
        } else {
            platformAllMoney = 0;
        }
        pay_order_platform_money.setText(df.format(platformAllMoney));
        // Resets the payable amount to the full order. It is shown through string concatenation
        // rather than df, so 100 appears as "100.0" until the watcher reformats it.
        payAllMoney = orderAllMoney;
        pay_order_all_money.setText("" + payAllMoney);
        bcEditOrder = data.getOrderres();
        // Swaps in the order's own service list and hands it to the adapter with setRefreshData.
        serviceList = bcEditOrder.getOrderService();
        pay_order_nickname.setText(bcEditOrder.getOrder().getNickname());
        pay_order_service_name
                .setText(bcEditOrder.getUser().getBcproperty());
        pay_order_service_date.setText(bcEditOrder.getOrder()
                .getServicedate()
                + " "
                + bcEditOrder.getOrder()
                .getServicetime());
        pay_order_service_phone.setText(bcEditOrder.getUser().getMobile());
        orderPayServiceProAdapter.setRefreshData(serviceList);
        // Loads the head image from the order data into the photo view.
        DrawRoundImageUtils.downLoadImage(bcEditOrder.getOrder().getHead_img(), pay_my_phonto);
    }

    @Override
    protected void setListener() {
        // Recomputes the payable total on each edit, so the user sees the remaining amount before
        // submitting.
        pay_platform_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 实时计算 需要使用平台的钱 是否超标
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores the full order amount as payable.
                String usePlatformMoney = s.toString();
                if (TextUtils.isEmpty(usePlatformMoney)) {
                    payAllMoney = orderAllMoney;
                    pay_order_all_money.setText(df.format(payAllMoney));
                } else {
                    double usePlatformMoneyd;
                    try {
                        usePlatformMoneyd = Double.parseDouble(usePlatformMoney);
                    } catch (NumberFormatException e) {
                        // Text that does not parse yet, such as a lone ".", leaves the previous
                        // payable amount on screen.
                        return;
                    }
                    // The 0.005 margin absorbs double rounding. A value over the balance is
                    // replaced with the balance, and that setText runs this watcher again. With a
                    // balance of 30 and 50 typed, the text becomes "30.0", the second pass finds
                    // 30 - 30 = 0, and it goes on to compute the payable amount.
                    if (usePlatformMoneyd - platformAllMoney > 0.005) {
                        pay_platform_money.setText("" + platformAllMoney);
                    } else {
                        // Above the order total plus 0.01, only the display is set to "0.00".
                        // payAllMoney keeps its previous value.
                        if (usePlatformMoneyd - orderAllMoney > 0.01) {
                            pay_order_all_money.setText("0.00");
                        } else {
                            // With an order of 100 and 30 from the platform, payAllMoney becomes
                            // 70 and the view shows "70.00".
                            payAllMoney = orderAllMoney - usePlatformMoneyd;
                            String payAllMoneyString = df.format(payAllMoney);
                            pay_order_all_money.setText(payAllMoneyString);
                        }
                    }
                }
            }
        });
        // Validates the platform amount, then picks a route from the remaining payable amount and
        // the checkbox.
        pay_order_commit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String payPaltformString = pay_platform_money.getText()
                        .toString().trim();
                // An empty field means no platform money, and the checks in the other branch are
                // skipped.
                if (TextUtils.isEmpty(payPaltformString)) {
                } else {
                    double payPaltform;
                    try {
                        payPaltform = Double.parseDouble(payPaltformString);
                    } catch (NumberFormatException e) {
                        // Unparseable text counts as 0, which the cents check below rejects.
                        payPaltform = 0;
                    }
                    // Converts to cents by truncation: 0.009 gives 0 and is rejected, and 0.01
                    // gives 1 and is accepted.
                    int moneyTemp = (int) (payPaltform * 100);
                    if (moneyTemp <= 0) {
                        Toast.makeText(mContext, "使用平台的钱数不能小于0.01",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the same 0.005 margin as the watcher to reject more than the available
                    // balance.
                    if (payPaltform - platformAllMoney > 0.005) {
                        Toast.makeText(OrderZhiFuActivity.this,
                                "超出金额，最多使用" + platformAllMoney,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rejects a platform amount larger than the order total by more than 0.01.
                    if (payPaltform - orderAllMoney > 0.01) {
                        Toast.makeText(
                                OrderZhiFuActivity.this,
                                "需要支付的金额为" + orderAllMoney
                                        + "现在使用的钱数超出了订单金额",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // The remaining amount, truncated to cents, picks the route. Any whole cent left
                // needs Alipay; otherwise the platform alone pays. For example, 0.004 truncates to
                // 0 and goes to the platform-only branch.
                if (((int) (payAllMoney * 100)) > 0) {
                    boolean usePlatform = false;
                    // The validation above has already returned on any text that fails to parse,
                    // so the parse here succeeds.
                    if (TextUtils.isEmpty(payPaltformString)) {
                    } else {
                        double payPaltform = Double
                                .parseDouble(payPaltformString);
                        int moneyTemp = (int) (payPaltform * 100);
                        if (moneyTemp > 0) {
                            usePlatform = true;
                            payMethod = 1;
                        }
                    }
                    // The checkbox must be ticked before any Alipay route is taken.
                    if (pay_order_checkbox.isChecked()) {
                        Toast.makeText(
                                OrderZhiFuActivity.this,
                                "使用支付宝钱包付款 "
                                        + df.format(payAllMoney),
                                Toast.LENGTH_SHORT).show();
                        if (usePlatform) {// 先验证支付密码，再用支付宝付余下的钱
                            // In a mixed payment the password is checked first. payMethod is
                            // already 1, so a successful check calls payToService for the
                            // remainder.
                            qurryactorpsd();
                        } else {
                            // In a pure Alipay payment no password is asked. The product name is
                            // the user's bcproperty and the amount is the two-decimal remainder.
                            payToService(bcEditOrder.getUser().getBcproperty(),
                                    df.format(payAllMoney));
                        }
                    } else {// 没有勾选
                        Toast.makeText(OrderZhiFuActivity.this, "请选择支付方式 ",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {// 使用平台的钱来进行付款
                    Toast.makeText(OrderZhiFuActivity.this, "使用平台钱包付款",
                            Toast.LENGTH_SHORT).show();
                    // Setting 0 makes a successful password check call payByPlatform with the
                    // field's text.
                    payMethod = 0;
                    qurryactorpsd();
                }
            }
        });

    }

    // 使用平台直接支付
    private void payByPlatform(String orderid, String ccuserid, String money) {
        // Sends the order id, payer id and amount. Result 1 shows success and opens the order list
        // with orderstatus 3, result 3 shows the login error, and any other result shows the
        // no-data message. A reply that is not JSON is only printed.
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        params.put("ccuserid", ccuserid);
        // The amount is the trimmed field text as typed, not reformatted through df.
        params.put("money", money);
        params.put("appUserId", userid);
        post("https://api.weddingsvc.example/orders/fullPayOrderBycc", params,
                new LoadingResponseHandler(this) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int resultCode = obj.getInt("result");
                            if (resultCode == 1) {
                                Toast.makeText(OrderZhiFuActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(OrderZhiFuActivity.this, MineOrderListActivity.class);
                                intent.putExtra("orderstatus", 3);
                                startActivity(intent);
                            } else if(resultCode==3){
                                ToastAlone.loginError(OrderZhiFuActivity.this);
                            }else{
                                ToastAlone.noData(OrderZhiFuActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(OrderZhiFuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity for the title-bar back button and ignores every other id.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for a signed order string and, on result 1, passes it to the Alipay SDK.
     * Results 3 and other codes get the same helpers that payByPlatform uses.
     */
    private void payToService(String productName, String money) {
        RequestParams params = new RequestParams();
        Log.d("hello", "orderid" + orderid + "productName" + productName + "money" + money);
        params.put("orderNo", orderid);
        params.put("productName", productName);
        params.put("money", money);
        params.put("appUserId", userid);
        post("https://api.weddingsvc.example/securityAlipay/aliSecurePay", params, new LoadingResponseHandler(OrderZhiFuActivity.this) {
            @Override
            public void onSuccess(String result) {
                Log.d("hello", "result" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("result");
                    if (code == 1) {
                        String data = jsonObject.getString("data");
                        // The Java literal is the regex \\{1,}, which removes every run of one or
                        // more backslashes from the server's order string before it reaches the
                        // SDK.
                        data = data.replaceAll("\\\\{1,}", "");
                        // substring over the full length returns the same text, so this check only
                        // catches an empty data string.
                        String payinfo = data.substring(0, data.length());

                        if (payinfo == null || payinfo.length() <= 0) {
                            Toast.makeText(OrderZhiFuActivity.this, "请求失败,请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A final copy so the anonymous Runnable can read the string.
                        final String payinfoString = payinfo;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.pay blocks until the payment UI finishes, so it runs on
                                // its own thread. The raw result string is then posted to mHandler
                                // with SDK_PAY_FLAG.
                                PayTask alipay = new PayTask(OrderZhiFuActivity.this);
                                String result = alipay.pay(payinfoString);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (code == 3) {
                        ToastAlone.loginError(OrderZhiFuActivity.this);
                    } else {
                        ToastAlone.noData(OrderZhiFuActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing.
            @Override
            public void onFailure() {
            }
        });
    }

    // 这里的方式为 直接使用平台转账的形式
    private void platformPayByPassword() {
        // Asks for the password only when qurryactorpsd found one. The input is digits only, at
        // most six characters, and masked.
        if (havepsd) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
            builder1.setMessage("请输入支付密码");
            final EditText editText = new EditText(mContext);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    6)});
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());

            builder1.setView(editText);
            builder1.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        private String psw;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The trimmed input goes straight to the server through yanzhengpwd.
                            // The paypwd value fetched earlier is only used to set havepsd.
                            psw = editText.getText().toString().trim();
                            yanzhengpwd(psw);
                            dialog.dismiss();
                        }
                    });

            builder1.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder1.create().show();
        } else {
            // Reached when no password was found, including every retry before one is set.
            Toast.makeText(mContext, "请先设置您的支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    // 异步查询支付宝账户是否存在
    public void check(View v) {
        // Runs the SDK account check on a worker thread and posts the Boolean to mHandler with
        // SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(OrderZhiFuActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }


    public void getSDKVersion() {
        // Shows the SDK's version string in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    public String getOutTradeNo() {
        // Returns the order id parsed in initData, or null before initData runs.
        return orderid;
    }

    /**
     * 查询支付密码
     */
    private void qurryactorpsd() {
        // Looks up the password with the id from User rather than the userid parsed from the
        // intent extra.
        RequestParams params = new RequestParams();
        params.put("userid", user.getId());

        post("https://api.weddingsvc.example/appUser/selMyalipayorPwd", params,
                new LoadingResponseHandler(this, true) {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            JSONObject obj = new JSONObject(result);
                            // The reply's data field is itself a JSON string that holds paypwd. A
                            // missing key throws JSONException and ends in the set-password toast.
                            String data = obj.getString("data");
                            JSONObject obj2 = new JSONObject(data);
                            pwd = obj2.getString("paypwd");

                            if (!TextUtils.isEmpty(pwd)) {
                                havepsd = true;
                            }
                            // Called whatever the lookup found; platformPayByPassword itself
                            // decides between the dialog and the set-password toast.
                            platformPayByPassword();
                        } catch (JSONException e) {
                            Toast.makeText(mContext, "请先设置提现/支付密码", Toast.LENGTH_SHORT)
                                    .show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends the entered password to the server. The reply decides between the two error dialogs
     * and the payment route stored in payMethod.
     */
    protected void yanzhengpwd(String pwd) {
        // 需要的参数：密码 用户id
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("paypwd", pwd);
        post("https://api.weddingsvc.example/appUser/auditMyalipayorPwd", params,
                new LoadingResponseHandler(this, false) {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            Log.e("hello", result);
                            JSONObject obj = new JSONObject(result);
                            // data is parsed before result is checked, so the reply must carry a
                            // JSON object in data on both success and failure, or the handler only
                            // prints the exception.
                            String data = obj.getString("data");
                            String result2 = obj.getString("result");
                            JSONObject obj2 = new JSONObject(data);

                            String num = obj2.getString("num");
                            // result and num are compared as strings. "0" with num "5" opens the
                            // lock dialog, "0" with any other num offers a retry, and any other
                            // result counts as success.
                            if ("0".equals(result2)) {// 表示输入密码错误
                                if ("5".equals(num)) { // 表示账户入密码错误的次数
                                    openDialog5();

                                } else {// 不等于5
                                    openDialog4();
                                }
                            } else {// 表示 密码验证成功
                                if (payMethod == 1) {// 使用支付宝付款
                                    Toast.makeText(
                                            OrderZhiFuActivity.this,
                                            "现在正在使用支付宝钱包付款 "
                                                    + df.format(payAllMoney),
                                            Toast.LENGTH_SHORT).show();

                                    payToService(bcEditOrder.getUser().getBcproperty(),
                                            df.format(payAllMoney));

                                } else {// 使用平台的钱来进行付款
                                    // Re-reads the field at this point, so the amount sent is
                                    // whatever the field holds once the password is confirmed.
                                    String payMoney = pay_platform_money.getText().toString().trim();

                                    payByPlatform(orderid, userid, payMoney);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed request gets the generic wrong-password warning, not a dialog.
                        Toast.makeText(mContext, "输入密码错误,输入密码错误5次将锁定两小时，请重试",
                                Toast.LENGTH_SHORT).show();

                    }
                });
    }

    // 支付密码输入错误（未满5次）
    private void openDialog4() {
        // Offers the reset screen or a retry. The retry reopens the password prompt using the
        // havepsd value already fetched, without a new lookup.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage("你密码输入错误");
        builder1.setPositiveButton("忘记密码",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 忘记密码的界面
                        Intent intent = new Intent(OrderZhiFuActivity.this,
                                ResetActivityAcount.class);
                        OrderZhiFuActivity.this.startActivity(intent);
                    }
                });

        builder1.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                platformPayByPassword();
            }
        });
        builder1.create().show();

    }

    // 5次了之后的支付密码错误
    private void openDialog5() {
        // Acknowledging the lock closes the payment screen.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage("您的密码输错了5次，已经被暂时锁定，2小时后解锁");
        builder1.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderZhiFuActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        builder1.create().show();
    }

    // 支付宝支付 异步回调线程
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // these branches run on the main thread where toasts and activity starts are allowed.
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK result string. Only the status drives the outcome,
                    // and resultInfo is not read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderZhiFuActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Opens the order list with orderstatus 3, the same target payByPlatform
                        // uses after a platform payment.
                        Intent intent = new Intent(OrderZhiFuActivity.this, MineOrderListActivity.class);
                        intent.putExtra("orderstatus", 3);
                        startActivity(intent);
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status only shows a toast and does not change screens.
                            Toast.makeText(OrderZhiFuActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderZhiFuActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the account-check Boolean as "true" or "false" after the fixed prefix.
                    Toast.makeText(OrderZhiFuActivity.this,
                            "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

}
