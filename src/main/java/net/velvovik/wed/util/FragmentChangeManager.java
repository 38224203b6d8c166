package net.velvovik.wed.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches the fragments shown in one container by tag. A tab's fragment is made the first time
 * it is shown, with a copy of the arguments as they are then, and is kept (hidden) while other
 * tabs show.
 */
public class FragmentChangeManager {

    private final FragmentActivity activity;
    private final int containerId;
    /**
     * Keyed by tag; calling addFragment again with the same tag replaces the entry.
     */
    private final Map<String, TabInfo> tabs = new HashMap<String, TabInfo>();
    private TabInfo current;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentChangeManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(String tag, Class<? extends Fragment> clss, Bundle args) {
        tabs.put(tag, new TabInfo(tag, clss, args));
    }

    public void onFragmentChanged(String tag) {
        onFragmentChanged(tag, false);
    }

    /**
     * Shows the tab's fragment. With reload, every kept fragment is dropped (the arguments have
     * changed) and the tab's fragment is made again from the current arguments.
     */
    public void onFragmentChanged(String tag, boolean reload) {
        TabInfo tab = tabs.get(tag);
        if (tab == null) {
            // An unknown tag is ignored and nothing changes.
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Reload removes every fragment that was made, the current one included, so nothing needs
        // hiding.
        if (reload) {
            for (TabInfo info : tabs.values()) {
                if (info.fragment != null) {
                    ft.remove(info.fragment);
                    info.fragment = null;
                }
            }
        } else if (current != null && current != tab && current.fragment != null) {
            // Only the previous tab is hidden; the others were hidden when they were left.
            ft.hide(current.fragment);
        }
        if (tab.fragment == null) {
            // A copy, so changes a fragment makes to its arguments never reach tab.args. Later
            // changes to tab.args only reach fragments made afterwards.
            Bundle args = tab.args == null ? null : new Bundle(tab.args);
            tab.fragment = Fragment.instantiate(activity, tab.clss.getName(), args);
            ft.add(containerId, tab.fragment, tab.tag);
        } else {
            ft.show(tab.fragment);
        }
        // Set on reload too, so the next switch hides this tab.
        current = tab;
        // Allowed after onSaveInstanceState; such a switch can be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }
}
