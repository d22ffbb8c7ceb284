/*
 * Binds a top navigation tab from the item's select flag. A selected tab gets selected state and
 * 15sp text, and its indicator is selected and visible. An unselected tab gets 12sp text and its
 * indicator is GONE.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataBean;

import java.util.List;

public class HomeLevelNavTopAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder> {

    HomeLevelNavTopAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        helper.setText(R.id.tv_channel_top_nav_name, item.getName());

        TextView tv = helper.getView(R.id.tv_channel_top_nav_name);
        // Setting the selected state every bind keeps recycled tab views from keeping a previous
        // item's look.
        tv.setSelected(item.getSelect());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,item.getSelect() ? 15 : 12);
        helper.getView(R.id.iv_indicator).setSelected(item.getSelect());
        helper.getView(R.id.iv_indicator).setVisibility(item.getSelect() ? View.VISIBLE : View.GONE);
    }
}
