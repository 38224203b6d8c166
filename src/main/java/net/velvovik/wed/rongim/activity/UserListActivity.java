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
import net.velvovik.wed.bean.User;
import net.velvovik.wed.network.LoadingResponseHandler;

/**
 * A titled list of users loaded for this user; tapping one and confirming posts an action for
 * that user and takes them off the list.
 */
public abstract class UserListActivity extends LanbeliaBaseNetActivity {

    private ListView listview;
    /** Each row's user id and nickname. */
    protected final List<String[]> users = new ArrayList<String[]>();
    protected User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_titled_list);
        // The layout is set before super.onCreate, so the views already exist for anything it
        // triggers.
        super.onCreate(savedInstanceState);
    }

    /** The title; the list's path; reading its answer into {@link #users}. */
    protected abstract String title();

    protected abstract String listUrl();

    protected abstract void read(String result);

    /** The question, its button, the action's path and user parameter, and its done message. */
    protected abstract String question(String nickname);

    protected abstract String button();

    protected abstract String actionUrl();

    protected abstract String userParam();

    protected abstract String done();

    @Override
    protected void initView() {
        // Built from this activity; initData and act send its id as appUserId.
        user = new User(this);
        ((TextView) findViewById(R.id.titlebar_name)).setText(title());
        listview = (ListView) findViewById(R.id.titled_list);
        // A ListView with no adapter counts as empty, so this view also shows before the first
        // load ends.
        listview.setEmptyView(findViewById(R.id.titled_list_empty));
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        post(listUrl(), params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                // read fills users; showList rebuilds the list even when read kept the old rows.
                read(result);
                showList();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UserListActivity.this);
            }
        });
    }

    /**
     * Each call makes a new adapter from a copy of the nicknames, so call it whenever users
     * changes.
     */
    private void showList() {
        List<String> names = new ArrayList<String>();
        for (String[] u : users) {
            names.add(u[1]);
        }
        listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(UserListActivity.this)
                        .setTitle("提示")
                        .setMessage(question(users.get(position)[1]))
                        .setPositiveButton(button(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                act(position);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            }
        });
    }

    private void act(final int position) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        // Row [0] is the user id; userParam() names the parameter that carries it.
        params.put(userParam(), users.get(position)[0]);
        post(actionUrl(), params, new LoadingResponseHandler(this, true) {
            @Override
            public void onSuccess(String result) {
                // Only result is read, so the raw BaseBean2 is enough here.
                BaseBean2 bean = new Gson().fromJson(result, BaseBean2.class);
                if (bean.getResult() == 1) {
                    ToastAlone.show(UserListActivity.this, done());
                    // The row is removed only when result is 1; any other result leaves it in
                    // place and shows nothing.
                    users.remove(position);
                    showList();
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(UserListActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
