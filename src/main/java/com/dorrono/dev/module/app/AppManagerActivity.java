/*
 * Hosts two tabs of app lists, titled local and all, through an AppPagerAdapter on a ViewPager
 * linked to a TabLayout, with a search box above them. Every change of text in the box is passed
 * to the pager adapter's search. The activity is also the OnAppSelectedListener that AppFragment
 * requires of its host.
 */
package com.dorrono.dev.module.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.dorrono.dev.R;
import com.dorrono.dev.adapter.AppPagerAdapter;
import com.dorrono.dev.bean.AppEntry;
import com.dorrono.library.base.BaseActivity;

public class AppManagerActivity extends BaseActivity implements  AppFragment.OnAppSelectedListener{

    @BindView(R.id.mTab) TabLayout mTab;
    @BindView(R.id.mViewPager) ViewPager mViewPager;
    @BindView(R.id.editSearch) EditText mEditSearch;
    private final int initialTab = 0;
    AppPagerAdapter pagerAdapter;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    private void applySearch(String q) {
        // pagerAdapter is set in initViews, so a text change before that is dropped.
        if (pagerAdapter != null) {
            pagerAdapter.search(q);
        }
    }

    @Override
    protected void initEvents(Bundle savedInstanceState) {
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each edit, so the lists refilter per keystroke. Typing "ab" searches
                // "a", then "ab".
                applySearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onAppSelected(AppEntry entry) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    protected void initViews() {
        mTab.setTabMode(TabLayout.MODE_FIXED);
        String[] titles = {getString(R.string.app_local), getString(R.string.app_all)};
        pagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), titles, this);
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
