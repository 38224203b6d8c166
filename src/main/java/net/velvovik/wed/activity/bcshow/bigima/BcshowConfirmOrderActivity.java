/*
 * Shows an existing order for editing and sends the changes back to the server. The order id and
 * user id come from the "url" extra, and initData uses them to load the order. On success,
 * getDataFromNet fills the header views and hands serviceList to the list adapter. The add button
 * posts a new service item, and when the server replies, refreshServiceList appends a matching
 * local bean carrying the id the server returned. The commit button checks the amount in onClick
 * and then in commitOrder before posting. On success it closes the screen and opens the order list
 * with orderstatus 2.
 */
package net.velvovik.wed.activity.bcshow.bigima;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.activity.bcorder.BcCooperationActivity;
import net.velvovik.wed.activity.bcorder.adapter.BcOrderEditListAdapter;
import net.velvovik.wed.activity.bcorder.bean.BaseBean;
import net.velvovik.wed.activity.bcorder.bean.BcEditOrder;
import net.velvovik.wed.activity.bcorder.bean.ServiceBean;
import net.velvovik.wed.activity.mine.MineOrderListActivity;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.DrawRoundImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BcshowConfirmOrderActivity extends LanbeliaBaseNetActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private TextView order_nickname;
    private TextView order_service_date;
    private TextView order_service_address;
    private TextView order_service_contants;
    private EditText service_edit_name;
    private EditText service_edit_other;
    private EditText mine_ccinformation_signature;
    private EditText mine_order_money;
    private LinearLayout linearLayout2_2;
    private ImageView titlebar_back;
    private CheckBox order_checkbox;

    // 服务数量
    private TextView service_num;
    // 服务数量默认是1
    private int serviceNumInt = 1;

    private ImageView my_phonto;

    /**
     * Endpoint that loads the order; set in initView and used only by initData.
     */
    private String url;

    // 服务列表
    private LinkedList<ServiceBean> serviceList;
    private BcOrderEditListAdapter bcOrderEditListAdapter;

    private String userid;
    private String orderid;
    /**
     * Keeps the whole order most recently loaded by getDataFromNet.
     */
    private BcEditOrder bcEditOrder;

    private int deleteId;
    /**
     * Holds the server id from the most recent insert, so refreshServiceList can store it in the
     * new bean.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirmorder);
        // super.onCreate runs after the layout is set.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Created before the adapter below so the adapter is given a non-null list.
        serviceList = new LinkedList<ServiceBean>();

        url = "http://api.service.example/orders/editOrderByBC";

        service_num = (TextView) findViewById(R.id.service_num);

        ImageView service_num_dec = (ImageView) findViewById(R.id.service_num_dec);
        ImageView service_num_inc = (ImageView) findViewById(R.id.service_num_inc);

        my_phonto = (ImageView) findViewById(R.id.my_phonto);

        service_edit_name = (EditText) findViewById(R.id.service_edit_name);
        service_edit_other = (EditText) findViewById(R.id.service_edit_other);

        TextView titlebar_finish = (TextView) findViewById(R.id.titlebar_finish);
        titlebar_finish.setVisibility(View.GONE);

        ListView listView = (ListView) findViewById(R.id.order_listview);

        bcOrderEditListAdapter = new BcOrderEditListAdapter(this, serviceList);

        listView.setAdapter(bcOrderEditListAdapter);

        listView.setOnItemClickListener(this);

        linearLayout2_2 = (LinearLayout) findViewById(R.id.linearLayout2_2);

        TextView service_add = (TextView) findViewById(R.id.service_add);

        order_nickname = (TextView) findViewById(R.id.order_nickname);
        order_service_date = (TextView) findViewById(R.id.order_service_date);
        order_service_address = (TextView) findViewById(R.id.order_service_address);
        order_service_contants = (TextView) findViewById(R.id.order_service_contants);

        order_checkbox = (CheckBox) findViewById(R.id.order_checkbox);

        TextView titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("编辑订单");

        mine_ccinformation_signature = (EditText) findViewById(R.id.mine_ccinformation_signature);
        mine_order_money = (EditText) findViewById(R.id.mine_order_money);

        Button order_commit = (Button) findViewById(R.id.order_commit_data);

        order_commit.setOnClickListener(this);

        service_add.setOnClickListener(this);
        service_num_dec.setOnClickListener(this);
        service_num_inc.setOnClickListener(this);
        order_service_contants.setOnClickListener(this);

        String allurl = (String) getIntent().getStringExtra("url");

        // 参数以&分隔，第3段是订单id，第5段是用户id
        String[] messageinfo = allurl.split("&");

        orderid = messageinfo[2];

        userid = messageinfo[4];

    }

    @Override
    protected void initData() {

        RequestParams params = new RequestParams();
        // The same user id is sent under both userid and appUserId.
        params.put("userid", userid);
        params.put("orderid", orderid);
        params.put("appUserId", userid);

        post(url, params, new LoadingResponseHandler(this) {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String responseInfo) {

                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(responseInfo, new TypeToken<BaseBean>() {
                }.getType());
                // A result of 1 means success and the data object is rendered. Any other value
                // shows the server's message, trimmed.
                if (baseBean.getResult() == 1) {
                    getDataFromNet(baseBean.getData());

                } else {
                    ToastAlone.show(mContext, baseBean.getMsg().trim());
                }

            }
        });

    }

    @Override
    protected void setListener() {

    }

    /**
     * 用网络返回的订单数据刷新界面
     * 
     * @param bcConfirmOrder
     */
    private void getDataFromNet(BcEditOrder bcConfirmOrder) {

        // Keeps the server's list object itself, so the local list and the order bean share it.
        serviceList = bcConfirmOrder.getOrderService();
        bcEditOrder = bcConfirmOrder;
        // The service-list container is hidden when the order has no service items and shown
        // otherwise.
        if (serviceList.size() <= 0) {
            linearLayout2_2.setVisibility(View.GONE);
        } else {
            linearLayout2_2.setVisibility(View.VISIBLE);
        }

        order_nickname.setText(bcConfirmOrder.getOrder().getNickname());

        // Date and time are joined with one space, for example "2024-05-01" and "10:00" become
        // "2024-05-01 10:00".
        order_service_date.setText(bcConfirmOrder.getOrder().getServicedate() + " "
                + bcConfirmOrder.getOrder().getServicetime());

        order_service_address.setText(bcConfirmOrder.getOrder().getAddress());

        bcOrderEditListAdapter.setRefreshData(serviceList);

        // 下载图片
        DrawRoundImageUtils.downLoadImage(bcConfirmOrder.getOrder().getHead_img(), my_phonto);

        // The stored money and memo are prefilled, so committing without edits sends them back
        // unchanged.
        mine_order_money.setText(bcConfirmOrder.getOrder().getMoney());

        mine_ccinformation_signature.setText(bcConfirmOrder.getOrder().getMemo());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // 服务协议
            case R.id.order_service_contants:
                Intent intent = new Intent(this, BcCooperationActivity.class);
                startActivity(intent);
                break;
            // 增加或者减少服务
            case R.id.service_add:
                addService();
                break;
            case R.id.service_num_dec:
                // Stays at 1 when already 1: pressing decrement at 1 leaves the count at 1 but
                // still rewrites the text.
                if (serviceNumInt > 1) {
                    serviceNumInt--;
                }
                service_num.setText("" + serviceNumInt);
                break;
            case R.id.service_num_inc:
                serviceNumInt++;
                service_num.setText("" + serviceNumInt);
                break;
            // 确认订单
            case R.id.order_commit_data:
                // 首先判断能否提交
                String money = mine_order_money.getText().toString().trim();

                if (!TextUtils.isEmpty(money)) {

                    double moneydouble;
                    try {
                        // Text that does not parse shows the same prompt as an empty field, and
                        // break leaves the switch without committing.
                        moneydouble = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "请输入总金额", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Converts to cents, dropping any fraction: "0.01" gives 1 and is accepted,
                    // while "0.009" gives 0 and "-5" gives -500, and both are rejected.
                    int newmoney = (int) (moneydouble * 100);

                    if (newmoney < 1) {
                        Toast.makeText(mContext, "输入的金额必须大于0.01", Toast.LENGTH_SHORT).show();
                    } else {
                        commitOrder();
                    }
                } else {
                    Toast.makeText(mContext, "请输入总金额", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only the delete request is sent. The response is not read, and serviceList and the adapter
     * are left unchanged.
     */
    public void deleteservice(int id) {
        // 首先从后台删除该服务项
        String deteleUrl = "http://api.service.example/orders/deleteOrderService";

        RequestParams params = new RequestParams();
        params.put("id", id);

        post(deteleUrl, params, new LoadingResponseHandler(BcshowConfirmOrderActivity.this) {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String responseInfo) {


            }
        });
    }

    /**
     * 上传确定订单
     */
    private void commitOrder() {
        // 1确认签名
        String remark = mine_ccinformation_signature.getText().toString().trim();
        // 2确定价格
        String money = mine_order_money.getText().toString().trim();
        boolean isCkeck = order_checkbox.isChecked();

        // Checked in this order: agreement box, then amount, then at least one service item. Only
        // the first failing check shows its toast.
        if (TextUtils.isEmpty(money) || !isCkeck || serviceList.size() <= 0) {
            if (!isCkeck) {
                Toast.makeText(mContext, "请同意平台协议", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(money)) {
                Toast.makeText(mContext, "请输入总金额", Toast.LENGTH_SHORT).show();
            } else if (serviceList.size() <= 0) {
                Toast.makeText(mContext, "请添加服务项", Toast.LENGTH_SHORT).show();
            }
        } else {
            String saveUrl = "http://api.service.example/orders/saveEditOrderByBC";

            RequestParams params = new RequestParams();
            params.put("orderid", orderid);
            // The amount is sent as the typed text, not as the cent value computed in onClick.
            params.put("money", money);
            params.put("remark", remark);

            post(saveUrl, params, new LoadingResponseHandler(BcshowConfirmOrderActivity.this) {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(String responseInfo) {
                    // 然后页面跳转到订单列表界面
                    finish();
                    Intent intent = new Intent(BcshowConfirmOrderActivity.this, MineOrderListActivity.class);
                    intent.putExtra("orderstatus", 2);
                    startActivity(intent);

                }
            });
        }
    }

    // 增加服务
    private void addService() {
        String content = service_edit_name.getText().toString().trim();
        String remark = service_edit_other.getText().toString().trim();
        // The count is read from the displayed text, which the increment and decrement buttons
        // keep in step with serviceNumInt.
        String number = service_num.getText().toString().trim();

        // An empty service name only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "请输入服务项", Toast.LENGTH_SHORT).show();

        } else {
            String insertUrl = "http://api.service.example/orders/insertOrderService";

            RequestParams params = new RequestParams();
            params.put("number", number);
            params.put("orderid", orderid);
            params.put("content", content);
            params.put("remark", remark);

            post(insertUrl, params, new LoadingResponseHandler(BcshowConfirmOrderActivity.this) {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(String responseInfo) {

                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        // The server's "data" field must be an integer id. If it is missing or not
                        // an integer, the stack trace is printed and no item is added locally.
                        id = jsonObject.getInt("data");
                        refreshServiceList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    // 刷新服务列表
    private void refreshServiceList() {
        // 把添加的服务项刷新到服务列表当中
        String content = service_edit_name.getText().toString().trim();
        String remark = service_edit_other.getText().toString().trim();
        String number = service_num.getText().toString().trim();

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setContent(content);
        serviceBean.setId(id);
        // Parses the displayed count; a value like "3" becomes 3.
        serviceBean.setNumber(Integer.parseInt(number));
        serviceBean.setRemark(remark);
        serviceBean.setOrderid(orderid);
        serviceList.add(serviceBean);
        // After the add the list has at least one item, so this always shows the container.
        if (serviceList.size() <= 0) {
            linearLayout2_2.setVisibility(View.GONE);
        } else {
            linearLayout2_2.setVisibility(View.VISIBLE);
        }
        // Name and remark are cleared for the next entry, but the count keeps its current value.
        service_edit_name.setText("");
        service_edit_other.setText("");
        bcOrderEditListAdapter.setRefreshData(serviceList);
    }

    // 服务listview点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 传递过来的字典数据刷新
     * 
     * @param list
     */
    public void setRefreshData(LinkedList<ServiceBean> list) {
        // Clears and refills the existing list in place, so adapters holding this list see the new
        // items. If list is serviceList itself, clear() empties it first and the result is an
        // empty list. Unlike getDataFromNet, this does not call the adapter's refresh.
        serviceList.clear();
        serviceList.addAll(list);
        if (serviceList.size() <= 0) {
            linearLayout2_2.setVisibility(View.GONE);
        } else {
            linearLayout2_2.setVisibility(View.VISIBLE);
        }
    }

}
