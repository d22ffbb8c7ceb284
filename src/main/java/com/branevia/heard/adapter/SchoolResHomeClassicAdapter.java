/*
 * Binds one row of a classic-works list: round icon, title, description, episode count and listen
 * count. When a teacher id is set, the row switches to a settings icon and shows the episode count
 * in the listen-count slot.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.SchoolResResponse;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.List;

public class SchoolResHomeClassicAdapter extends BaseQuickAdapter<SchoolResResponse.DataBean.ModulesBean.ItemsBean, BaseViewHolder> {

    private String teacherId;

    SchoolResHomeClassicAdapter(int layoutResId, @Nullable List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> data, String teacherId) {
        super(layoutResId, data);
        this.teacherId = teacherId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolResResponse.DataBean.ModulesBean.ItemsBean item) {
        TextView textView = helper.getView(R.id.tv_buy_count);
        // The listen icon is set on every bind and replaced only in teacher mode below.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen_2, 0, 0, 0);
        ImageLoadUtils.loadRoundIcon(mContext, item.getIcon(), helper.getView(R.id.iv_icon));
        // A null or empty description falls back to a fixed placeholder text.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_detail, item.getDescr() == null || item.getDescr().isEmpty() ? "暂无详情" : item.getDescr())
                .setText(R.id.tv_collection_count, item.getRes_count() + "集")
                .setText(R.id.tv_buy_count, item.getClick_times() + "人听过");
        // Teacher mode hides the separate episode count and the mask, then reuses the listen-count
        // view for the episode count.
        if (teacherId != null && !teacherId.isEmpty()) {
            helper.setGone(R.id.tv_collection_count, false).setGone(R.id.iv_mask, false).setText(R.id.tv_buy_count, item.getRes_count() + "集");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_set, 0, 0, 0);
        }
    }
}
