/*
 * Shows each UptoRecordResponse.DataBean as a row with its time in tv_time and its price plus the
 * 元 unit in tv_cost, with BaseQuickAdapter managing the list and holders.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.UptoRecordResponse;

import java.util.List;

public class UptoRecordAdapter extends BaseQuickAdapter<UptoRecordResponse.DataBean, BaseViewHolder> {
    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The initial data.
     */
    public UptoRecordAdapter(@LayoutRes int layoutResId, @Nullable List<UptoRecordResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UptoRecordResponse.DataBean integer) {
        // The setText calls chain on the holder; a price of 5 shows as "5元".
        holder.setText(R.id.tv_time, integer.getTime())
                .setText(R.id.tv_cost, integer.getPrice()+"元");
    }
}
