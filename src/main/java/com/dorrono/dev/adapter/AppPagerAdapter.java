/*
 * Feeds a ViewPager one AppFragment per title, built by AppFragment.getInstance with the page
 * position as its type and the manager it reports to. The titles also give the page count and the
 * tab labels.
 */
package com.dorrono.dev.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrono.dev.module.app.AppFragment;
import com.dorrono.dev.module.app.AppManagerActivity;

/**
 * One AppFragment a title: the page's position is the fragment's type.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final AppManagerActivity manager;

    public AppPagerAdapter(FragmentManager fm, String[] titles, AppManagerActivity manager) {
        super(fm);
        this.titles = titles;
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page that has no fragment stored under its
        // tag yet.
        return AppFragment.getInstance(position, manager);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Filters every page by the same query.
     */
    public void search(String q) {
        // Positions run from 0 to titles.length - 1, the same types getItem uses; for example, two
        // titles filter types 0 and 1.
        for (int i = 0; i < getCount(); i++) {
            AppFragment.getInstance(i, manager).filterApps(q);
        }
    }
}
