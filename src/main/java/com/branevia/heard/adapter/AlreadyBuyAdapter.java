/*
 * Two-level list of purchases. Each outer row shows a category name and holds a nested vertical
 * RecyclerView of that category's channels, driven by AlreadyBuyDetailAdapter. Tapping a channel
 * opens SeriseDetailActivity with that channel's id under the extra "channelId".
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.utils.rxjava.response.AlreadyBuyResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;

import java.util.List;

public class AlreadyBuyAdapter extends BaseQuickAdapter<AlreadyBuyResponse.DataBean, BaseViewHolder> {


    public AlreadyBuyAdapter(@LayoutRes int layoutResId, @Nullable List<AlreadyBuyResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlreadyBuyResponse.DataBean item) {
        helper.setText(R.id.tv_type, item.getClassify_name());
        RecyclerView recyclerView = helper.getView(R.id.rv_type);
        // A new layout manager and inner adapter are made on every bind, because each recycled
        // outer row must show a different group's channels.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        AlreadyBuyDetailAdapter adapter = new AlreadyBuyDetailAdapter(R.layout.adapter_already_buy_detail_item, item.getChannel_list());
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // When AntiShake reports a recent tap on this view id, the tap is dropped and no
            // second screen opens.
            if (AntiShake.instance().check(view.getId()))
                return;
            Intent intent = new Intent(mContext,SeriseDetailActivity.class);
            // position indexes item.getChannel_list(), the same list given to the inner adapter,
            // so the tapped row and the chosen id match.
            intent.putExtra("channelId",item.getChannel_list().get(position).getChannel_id());
            mContext.startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }

}
