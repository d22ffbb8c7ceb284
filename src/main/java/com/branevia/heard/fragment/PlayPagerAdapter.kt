/*
 * Feeds a fixed list of pages into a FragmentPagerAdapter.
 */
package com.branevia.heard.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class PlayPagerAdapter(private val fragment: OpenedListenFragment, private val playFragments: ArrayList<*>, fm: FragmentManager): FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Each element is cast to Fragment, so a non-Fragment in the list throws
        // ClassCastException here.
        return playFragments[position] as Fragment
    }

    override fun getCount(): Int {
        return playFragments.size
    }
}
