package com.dorrono.library.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout from getLayoutId, binds its views, then runs initViews, initEvents and initData
 * in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // After setContentView, so the views to bind exist, and before initViews, which may use
        // them.
        ButterKnife.bind(this);
        initViews();
        // savedInstanceState is null on a fresh start.
        initEvents(savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initEvents(Bundle savedInstanceState);

    protected abstract void initData();
}
