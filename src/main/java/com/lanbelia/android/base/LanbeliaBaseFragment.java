package com.lanbelia.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: once the view is created, initView, initData and setListener run in
 * that order.
 */
public abstract class LanbeliaBaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By now the fragment's view exists, so initView can find its children.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The context is the host activity itself.
        mContext = mActivity;
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Does nothing here; subclasses switch on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
    }
}
