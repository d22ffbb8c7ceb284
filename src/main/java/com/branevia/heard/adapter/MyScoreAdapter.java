/*
 * Binds each score history entry to a row: the description, the creation time as given, and the
 * grade as a plus-prefixed count, so grade 5 shows "+5积分".
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.MyScoreResponse;

import java.util.List;

public class MyScoreAdapter extends BaseQuickAdapter<MyScoreResponse.DataBean.ListBean.ItemsBean, BaseViewHolder> {
    public MyScoreAdapter(int layoutResId, @Nullable List<MyScoreResponse.DataBean.ListBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyScoreResponse.DataBean.ListBean.ItemsBean item) {
        helper.setText(R.id.tv_name, item.getDescr())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_score, "+" + item.getGrade() + "积分");
    }
}
