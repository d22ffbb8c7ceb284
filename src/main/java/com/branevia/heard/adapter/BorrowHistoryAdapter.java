/*
 * Fills each borrow-history row from a BorrowHistoryResponse item: series name, days and money,
 * start and end times, and poster. A tap on the row opens the series detail. The row layout and
 * the data come from the caller through BaseQuickAdapter.
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.BorrowHistoryResponse;

import java.util.List;

/**
 * 借阅历史适配器
 */

public class BorrowHistoryAdapter extends BaseQuickAdapter<BorrowHistoryResponse.DataBean.ItemsBean, BaseViewHolder> {
    public BorrowHistoryAdapter(int layoutResId, @Nullable List<BorrowHistoryResponse.DataBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BorrowHistoryResponse.DataBean.ItemsBean item) {
        // Of the three amount and return views, only tv_money1 is shown in this list.
        helper.getView(R.id.tv_return).setVisibility(View.GONE);
        helper.getView(R.id.tv_money1).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_money).setVisibility(View.GONE);
        helper.setText(R.id.tv_name, item.getChannel_name())
                .setText(R.id.tv_money1, "共" + item.getBorrow_days() + "天/" + item.getBorrow_money()+"元")
                .setText(R.id.tv_borrow_day, "开始时间:" + item.getCreate_time().replace("T", " ").replace("Z", ""))
                .setText(R.id.tv_start_time, "结束时间:" + item.getRestore_time().replace("T", " ").replace("Z", ""));
        ImageLoadUtils.loadRoundIcon(mContext, item.getPoster(), (ImageView) helper.getView(R.id.iv_play));
        // Only the channel id is passed, so the detail screen opens on the series as a whole.
        helper.getView(R.id.cl_item).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SeriseDetailActivity.class);
            intent.putExtra("channelId", item.getChannel_id());
            mContext.startActivity(intent);
        });
    }
}
