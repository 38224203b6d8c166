/*
 * Shows a communication screen that swaps two nested child fragments, a conversation list and a
 * friends list, into one container. Two image buttons act as a toggle: clicking one hides it,
 * shows the other and switches the tab. A third button opens an add popup. Analytics page start
 * and end are recorded in onResume and onPause. initView reads views from rootView, so it relies
 * on onCreateView having run first, and setListener relies on the buttons that initView finds.
 */
package net.velvovik.wed.fragment.communicate;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.lanbelia.android.base.LanbeliaBaseFragment;
import com.umeng.analytics.MobclickAgent;

import net.velvovik.wed.R;
import net.velvovik.wed.fragment.communicate.popupwindow.AddPopWindow;

public class CommunicateFragment extends LanbeliaBaseFragment implements OnClickListener {

    /**
     * After either toggle click, only one of btn_consation and btn_friends is visible, and it
     * offers the tab not currently displayed.
     */
    private ImageButton btn_consation, btn_friends, popuwindow, back;
    private ConverListFragment converfragment;
    private FriendsFragment friendsFragment;
    private FragmentTransaction transition;
    private RadioGroup rediogroup_conmunicate;
    private FragmentManager mFragmentManager;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, no layout params from the container are applied; the view is kept so
        // initView can look up children.
        rootView = inflater.inflate(R.layout.fragment_communicate, null);
        return rootView;
    }

    @Override
    protected void initView() {
        btn_consation = (ImageButton) rootView.findViewById(R.id.btn_consation);
        btn_friends = (ImageButton) rootView.findViewById(R.id.btn_friends);
        btn_friends.setVisibility(View.VISIBLE);
        popuwindow = (ImageButton) rootView.findViewById(R.id.popuwindow);
        back = (ImageButton) rootView.findViewById(R.id.back);
        // Using the child manager ties the tab fragments to this fragment's lifecycle rather than
        // the activity's.
        mFragmentManager = this.getChildFragmentManager();
        // Opens on the conversation tab, which is why btn_friends was made visible above as the
        // way to switch.
        onTabSelected(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("沟通");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("沟通");
        super.onPause();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        popuwindow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on every click and anchored to the button.
                AddPopWindow pop = new AddPopWindow(getActivity());
                pop.showPopupWindow(popuwindow);
            }

        });

        btn_consation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_consation.setVisibility(View.GONE);
                btn_friends.setVisibility(View.VISIBLE);
                onTabSelected(1);
            }
        });

        btn_friends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_consation.setVisibility(View.VISIBLE);
                btn_friends.setVisibility(View.GONE);
                onTabSelected(2);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Position 1 means conversations and 2 means friends. Any other value commits an empty
     * transaction and leaves the container unchanged. Each call creates a fresh fragment, so
     * switching 1, 2, 1 yields a new ConverListFragment rather than the earlier one.
     */
    public void onTabSelected(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (position) {
            case 1:
                converfragment = new ConverListFragment();
                transaction.replace(R.id.container, converfragment);
                break;
            case 2:
                friendsFragment = new FriendsFragment();
                transaction.replace(R.id.container, friendsFragment);
                break;
        }
        // The swap still commits after state has been saved, but then the change may not survive a
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip any tab that has never been created.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (converfragment != null) {
            transaction.hide(converfragment);
        }
        if (friendsFragment != null) {
            transaction.hide(friendsFragment);
        }

    }

}
