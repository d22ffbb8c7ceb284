/*
 * Shows each HomeDataRes.TodayList.TodayRes entry as a row with its name and its formatted
 * duration.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataRes;
import com.branevia.heard.utils.TimeUtils;

import java.util.List;

/**
 * @description 今日更新
 */

public class HomeTodayListAdapter extends BaseQuickAdapter<HomeDataRes.TodayList.TodayRes,BaseViewHolder> {

    public HomeTodayListAdapter(int layoutResId, @Nullable List<HomeDataRes.TodayList.TodayRes> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataRes.TodayList.TodayRes item) {
        // getDuration() returns a boxed value, so it is narrowed with intValue() before
        // formatting. A null duration throws NullPointerException while the row is bound.
        helper.setText(R.id.tv_res_name,item.getName())
                .setText(R.id.tv_time,TimeUtils.secToTime(item.getDuration().intValue()));
    }
}
