/*
 * Shows the signed-in user's friend list under a header with a new-friends row and a
 * customer-service row, and lets the user open a chat or delete a friend. initView finds its views
 * through rootView, so onCreateView must run before it, and setListener attaches handlers to views
 * that initView finds. initData requests the friends of the stored user id. The success callback
 * sorts them by pinyin, passes the same list to the application and a new adapter, and updates the
 * new-friends badge. The click, long-click and delete paths all index the shared friendlist field
 * by list position minus header rows.
 */
package net.velvovik.wed.fragment.communicate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.ToastAlone;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.Collections;
import java.util.List;

import net.velvovik.wed.MApplication;
import net.velvovik.wed.R;
import net.velvovik.wed.activity.LanbeliaBaseNetActivity;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.bean.FriendListBean;
import net.velvovik.wed.bean.User;
import net.velvovik.wed.dao.Parse;
import net.velvovik.wed.fragment.NetFragment;
import net.velvovik.wed.fragment.homepage.HomepageFragment;
import net.velvovik.wed.network.LoadingResponseHandler;
import net.velvovik.wed.rongim.activity.NewFriendListActivity;
import net.velvovik.wed.rongim.adapter.FriendsListAdapter;

public class FriendsFragment extends NetFragment {

    private static final String TAG = "Communicate";
    private View rootView;
    private LinearLayout newfriends, customservice;
    private List<FriendBean> friendlist;
    private FriendsListAdapter adapter;
    private View headView;
    private TextView newfriends_count;
    private MApplication application;
    private User user;
    private FragmentManager mFragmentManager;
    private ListView friendlistview;
    private HomepageFragment.MyListener myListener;

    public interface MyListener1 {
        public void showMessage(int i);
    }

    @Override
    public void onAttach(Activity activity) {
        // The hosting activity must implement HomepageFragment.MyListener, or this cast throws
        // ClassCastException; the listener then receives every scroll state of the friend list.
        myListener = (HomepageFragment.MyListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friends_list, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void initView() {
        // Kept so getFriendsList can hand the sorted friend list to the application object.
        application = (MApplication) this.getActivity().getApplication();
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_friends_list_header, null);
        friendlistview = (ListView) rootView.findViewById(R.id.friendlist);
        // The header is added before any adapter is set and is the only one added, so it takes
        // position 0 and each friend's list position is one more than its index.
        friendlistview.addHeaderView(headView);
        // A list shows its header rows only with an adapter: set one before any friend is loaded.
        friendlistview.setAdapter(new FriendsListAdapter(getActivity(), null));
        newfriends = (LinearLayout) headView.findViewById(R.id.friendlist_newfriends);
        customservice = (LinearLayout) headView.findViewById(R.id.customservice);
        newfriends_count = (TextView) headView.findViewById(R.id.newfriends_count);
    }

    @Override
    protected void initData() {
        // No request is sent when the stored user has no id, so the placeholder adapter with no
        // friends stays in place.
        user = new User(mContext);
        if (user.getId() != null) {
            getFriendsList(user.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void result(String result) {}

    /**
     * Posts the user id together with status "1". The host activity must be a
     * LanbeliaBaseNetActivity for the handler's cast to succeed.
     */
    public void getFriendsList(String appUserId) {
        RequestParams params = new RequestParams();
        params.put("appUserId", appUserId);
        params.put("status", "1");
        post("http://api.sample-host.example/rongCloud/friendsList", params, new LoadingResponseHandler(
                (LanbeliaBaseNetActivity) getActivity(), true) {

            @Override
            public void onSuccess(String result) {

                Log.e(result, ".......................");

                BaseBean2<FriendListBean> bean = new BaseBean2<FriendListBean>();

                Parse p = new Parse();
                bean = p.getFriendList(result);
                // Only a result code of 1 is handled; any other code leaves the list, adapter and
                // badge as they were.
                if (bean.getResult() == 1) {

                    friendlist = bean.getData().getFriendsList();
                    // An empty list keeps the placeholder adapter and attaches no scroll listener,
                    // but the badge below is still updated.
                    if (friendlist.size() > 0) {
                        // The sort happens before the list is stored, so the application, the
                        // adapter and friendlist all hold this one list object in pinyin order,
                        // and click positions match the shown order.
                        Collections.sort(friendlist, new MyComparetor());
                        application.setFriendsList(friendlist);
                        adapter = new FriendsListAdapter(getActivity(), friendlist);
                        friendlistview.setAdapter(adapter);
                        friendlistview.setDividerHeight(0);

                        // Each successful non-empty load attaches a new listener with its own
                        // unset spacer field.
                        friendlistview.setOnScrollListener(new OnScrollListener() {

                            // Spacer footer added once the end of a longer list is reached
                            private TextView v;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                System.out.println("XYscrollState=" + scrollState);
                                // Every scroll state is forwarded to the host listener; only IDLE
                                // also checks whether the end of the list is shown.
                                switch (scrollState) {
                                    case OnScrollListener.SCROLL_STATE_FLING:
                                        myListener.showMessage(scrollState);
                                        break;
                                    case OnScrollListener.SCROLL_STATE_IDLE:
                                        myListener.showMessage(scrollState);
                                        // getCount includes header and footer rows. With one
                                        // header and 8 friends the count is 9 and the last
                                        // position is 8, so the 150-pixel spacer is added when the
                                        // last friend row is visible and more than 5 friends
                                        // exist. Once v is set, this listener never adds another
                                        // spacer.
                                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                            if (v == null) {
                                                if (friendlist.size() > 5) {
                                                    v = new TextView(mContext);
                                                    v.setHeight(150);
                                                    friendlistview.addFooterView(v);
                                                }
                                            }
                                        }
                                        break;
                                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                        myListener.showMessage(scrollState);
                                        break;
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem,
                                    int visibleItemCount, int totalItemCount) {
                                System.out.println("XYfirstVisibleItem=" + firstVisibleItem);
                                System.out.println("XYvisibleItemCount=" + visibleItemCount);
                                System.out.println("XYtotalItemCount=" + totalItemCount);
                            }
                        });
                    }
                    // The pending count is shown as text, so 3 becomes "3"; a count of 0 or less
                    // hides the badge.
                    if (bean.getData().getNewFriendsCount() > 0) {
                        newfriends_count.setText(bean.getData().getNewFriendsCount() + "");
                        newfriends_count.setVisibility(View.VISIBLE);
                    } else {
                        newfriends_count.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(getActivity());
            }
        });
    }

    @Override
    protected void setListener() {
        customservice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no RongIM instance the tap does nothing.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startCustomerServiceChat(getActivity(),
                            "YOUR_CUSTOMER_SERVICE_ID", "在线客服");
                }
            }
        });
        newfriends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewFriendListActivity.class);
                startActivity(intent);
            }
        });

        friendlistview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts header rows, so one header and position 3 give realPos 2, the
                // third friend. A header tap gives -1 and a footer tap gives a value past the end,
                // and the check below ignores both.
                int headViewCount = ((ListView) parent).getHeaderViewsCount();
                int realPos = position - headViewCount;
                Log.d(TAG, "onItemClick: realPos = " + realPos + ", headViewCount = "
                        + headViewCount + "," + "position = " + position);
                // friendlist stays null until a successful load. The chat is opened with the
                // friend's id as target and nickname as title.
                if (RongIM.getInstance() != null && friendlist != null
                        && realPos >= 0 && realPos < friendlist.size()) {
                    RongIM.getInstance().startPrivateChat(getActivity(),
                            friendlist.get(realPos).getId(), friendlist.get(realPos).getNickname());
                }
            }
        });
        friendlistview.setOnItemLongClickListener(new OnItemLongClickListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int headViewCount = ((ListView) parent).getHeaderViewsCount();
                // Declared final so the confirm button's callback can use it.
                final int realPos = position - headViewCount;
                Log.d(TAG, "onItemClick: realPos = " + realPos + ", headViewCount = "
                        + headViewCount + "," + "position = " + position);
                // Header and footer rows are not friends
                if (friendlist == null || realPos < 0 || realPos >= friendlist.size()) {
                    return false;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                builder.setMessage("是否删除好友？");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("dianji queding", "确认");
                        // delfriend must run before the removal because it reads the friend's id
                        // at realPos; removing first would send the next friend's id, or throw on
                        // the last row. adapter is set here because a valid realPos implies a
                        // non-empty list, and only the non-empty success path creates it. The row
                        // is removed at once, without waiting for the server reply.
                        delfriend(realPos);
                        friendlist.remove(realPos);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    };
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("dianji queding", "取消");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Sends the current user's id and the id of the friend at position, so the caller must call it
     * while that friend is still in friendlist. Success only shows a toast and failure only shows
     * the no-network notice; the row removed by the caller is not restored either way.
     */
    private void delfriend(int position) {
        RequestParams params = new RequestParams();
        params.put("appUserId", user.getId());
        params.put("friendUserid", friendlist.get(position).getId());
        post("http://api.sample-host.example/rongCloud/delFriend", params, new LoadingResponseHandler(
                (LanbeliaBaseNetActivity) getActivity(), true) {

            @Override
            public void onSuccess(String result) {

                Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                ToastAlone.noNet(getActivity());
            }
        });
    }

}
