/*
 * Draws indicator items with the layout given to the constructor, one view per IndicatorItem.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.IndicatorItem;

import java.util.List;

public class IndicatorAdapter extends BaseQuickAdapter<IndicatorItem, BaseViewHolder> {
    IndicatorAdapter(int layoutResId, @Nullable List<IndicatorItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndicatorItem item) {
        // Only the image's selected state is set, taken from item.select, and everything else
        // comes from the layout.
        helper.getView(R.id.iv_img).setSelected(item.select);
    }
}
