/*
 * Applies a shared RecyclerView setup, either a vertical list or a grid with span columns, with
 * fixed size on and nested scrolling off. A null RecyclerView is left alone.
 */
package com.branevia.heard.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RvUtil {

    /**
     * 构建默认的线性的配置
     */
    public static void initRvLinear(RecyclerView rv, Context context){
        if (rv==null){
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip remeasuring itself when the adapter contents change.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
    }

    /**
     * 构建默认的网格的配置
     */
    public static void initRvGrid(RecyclerView rv, Context context, int span){
        if (rv==null){
            return;
        }
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,span);
        rv.setLayoutManager(gridLayoutManager);
    }
}
