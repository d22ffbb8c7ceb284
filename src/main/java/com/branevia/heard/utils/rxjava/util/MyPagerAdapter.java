package com.branevia.heard.utils.rxjava.util;

import android.view.View;

import com.branevia.heard.adapter.GuidePageAdapter;

import java.util.List;

/**
 * GuidePageAdapter under the name HomeNewAdapter and SchoolResHomeAdapter use: it serves prebuilt page views.
 */
public class MyPagerAdapter extends GuidePageAdapter {

    public MyPagerAdapter(List<View> views) {
        super(views);
    }
}
