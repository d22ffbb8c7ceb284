/*
 * Shows each HomeModuleBean of the home's today list as a row with its name and its duration,
 * which TimeUtils.secToTime formats. No listeners are attached in this adapter.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.TimeUtils;

import java.util.List;

/**
 * @description 今日更新
 */

public class HomeTodayAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean,BaseViewHolder> {

    public HomeTodayAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }
    /**
     * The row layout must contain tv_res_name and tv_time, which BaseViewHolder looks up by id.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        helper.setText(R.id.tv_res_name,item.getName())
                .setText(R.id.tv_time,TimeUtils.secToTime(item.getDuration()));
    }
}
