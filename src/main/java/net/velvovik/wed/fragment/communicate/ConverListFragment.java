/*
 * Shows an empty placeholder screen inside the networked fragment base. It inflates a fixed layout
 * and leaves every lifecycle hook, click handler and network result callback with no body.
 */
package net.velvovik.wed.fragment.communicate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.velvovik.wed.R;
import net.velvovik.wed.fragment.NetFragment;

public class ConverListFragment extends NetFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        rootView = inflater.inflate(R.layout.activity_test_fragment, null);
        return rootView;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void result(String result) {}

}
