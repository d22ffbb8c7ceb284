/*
 * Serves pages to a pager straight from a list the caller passes in. getItem returns the list
 * element at the requested position and getCount returns the list's size.
 */
package com.branevia.heard.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, one fragment each, kept in the order given.
 */
public class AppFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public AppFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Holds the caller's list itself, not a copy.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
