package com.lanbelia.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: subclasses set their content view before super.onCreate, which then
 * runs initView, initData and setListener in that order.
 */
public abstract class LanbeliaBaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected String TAG;
    protected int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before the init hooks, so a subclass must set its content view before calling
        // super.onCreate, or initView finds no views.
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        // Width in pixels, read once per creation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The three hooks run once per onCreate, in this order, so initData can use any view that
        // initView found.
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
