/*
 * Lists areas by name and shows a more arrow on an area only when
 * DataBean.getDataFromDBByParentCode returns children for that area's code. That lookup runs again
 * on every bind.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.DataBean;

import java.util.List;

public class ChooseCityAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
    public ChooseCityAdapter(int layoutResId, @Nullable List<DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        // An empty child list hides the arrow, marking the area as one with nothing below it.
        if (!DataBean.getDataFromDBByParentCode(item.getArea_code()).isEmpty()) {
            helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_more).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_region_name, item.getArea_name());
    }
}
