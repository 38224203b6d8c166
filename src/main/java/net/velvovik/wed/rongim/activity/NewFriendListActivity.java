package net.velvovik.wed.rongim.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.bean.FriendListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 新的好友: the friend requests waiting for this user; tapping one accepts it.
 */
public class NewFriendListActivity extends LanbeliaBaseNetActivity {

    private ListView listview;
    private List<FriendBean> friendlist = new ArrayList<FriendBean>();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_titled_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        user = new User(this);
        ((TextView) findViewById(R.id.titlebar_name)).setText("新的好友");
        listview = (ListView) findViewById(R.id.titled_list);
        listview.setEmptyView(findViewById(R.id.titled_list_empty));
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        post(Constants.PROCESSING_FRIEND, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<FriendListBean> bean = new Parse().getFriendList(result);
                if (bean.getResult() == 1 && bean.getData() != null && bean.getData().getFriendsList() != null) {
                    friendlist = bean.getData().getFriendsList();
                    showList();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(NewFriendListActivity.this);
            }
        });
    }

    private void showList() {
        List<String> names = new ArrayList<String>();
        for (FriendBean friend : friendlist) {
            names.add(friend.getNickname());
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(NewFriendListActivity.this)
                        .setTitle("提示")
                        .setMessage("接受" + friendlist.get(position).getNickname() + "的好友请求？")
                        .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                acceptFriend(position);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
        });
    }

    private void acceptFriend(final int position) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("friendUserid", friendlist.get(position).getId());
        post(Constants.ADDFRIEND, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2 bean = new Gson().fromJson(result, BaseBean2.class);
                if (bean.getResult() == 1) {
                    ToastAlone.show(NewFriendListActivity.this, "已添加好友");
                    friendlist.remove(position);
                    showList();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(NewFriendListActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
