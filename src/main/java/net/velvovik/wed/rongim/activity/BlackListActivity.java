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
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.util.Constants;

/**
 * 黑名单: the users this user has blacklisted; tapping one restores them.
 */
public class BlackListActivity extends LanbeliaBaseNetActivity {

    private ListView listview;
    private List<AppUser> blacklist = new ArrayList<AppUser>();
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
        ((TextView) findViewById(R.id.titlebar_name)).setText("黑名单");
        listview = (ListView) findViewById(R.id.titled_list);
        listview.setEmptyView(findViewById(R.id.titled_list_empty));
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        post(Constants.BLACKLIST, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2<List<AppUser>> bean = new Parse().getAppUserCom(result);
                if (bean.getResult() == 1 && bean.getData() != null) {
                    blacklist = bean.getData();
                    showList();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BlackListActivity.this);
            }
        });
    }

    private void showList() {
        List<String> names = new ArrayList<String>();
        for (AppUser appuser : blacklist) {
            names.add(appuser.getNickname());
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(BlackListActivity.this)
                        .setTitle("提示")
                        .setMessage("将" + blacklist.get(position).getNickname() + "移出黑名单？")
                        .setPositiveButton("移出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeBlack(position);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
        });
    }

    private void removeBlack(final int position) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("blackUserid", blacklist.get(position).getId());
        post(Constants.DELBLACK, params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                BaseBean2 bean = new Gson().fromJson(result, BaseBean2.class);
                if (bean.getResult() == 1) {
                    ToastAlone.show(BlackListActivity.this, "已移出黑名单");
                    blacklist.remove(position);
                    showList();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(BlackListActivity.this);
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
