/*
 * Shows borrowed channels with their title, description, and listening progress. Tapping a row
 * opens the series detail screen for that channel by its id.
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.MyBorrowResponse;

import java.util.List;

public class FamilyBorrowAdapter extends BaseQuickAdapter<MyBorrowResponse.DataBean, BaseViewHolder> {
    public FamilyBorrowAdapter(int layoutResId, @Nullable List<MyBorrowResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBorrowResponse.DataBean item) {
        String schedule = item.getSchedule();
        // An empty schedule adds nothing. A value such as "45%" becomes " | 已学45%". "100%", or any
        // text containing 已学完, becomes " | 已学完". The result is appended after the last-played
        // resource name.
        if (schedule.isEmpty()) {
            schedule = "";
        } else if (!"100%".equals(schedule) && !schedule.contains("已学完")) {
            schedule = " | 已学" + schedule;
        } else {
            schedule = " | 已学完";
        }
        // The price and return views in the shared row layout are always hidden for this list.
        helper.getView(R.id.tv_money).setVisibility(View.GONE);
        helper.getView(R.id.tv_return).setVisibility(View.GONE);

        helper.setText(R.id.tv_title_name, item.getChannel_name())
                .setText(R.id.tv_borrow_day, item.getDescr());

        // An empty last-played name means the channel has not been played yet. In that case the
        // row shows 未收听 in a different color instead of the progress line.
        if (!item.getLast_play_res_name().isEmpty()) {
            helper.setText(R.id.tv_start_time, "听至:" + item.getLast_play_res_name() + schedule);
            helper.setTextColor(R.id.tv_start_time, Color.parseColor("#999999"));
        } else {
            helper.setText(R.id.tv_start_time, "未收听");
            helper.setTextColor(R.id.tv_start_time, Color.parseColor("#00a2e9"));
        }
        ImageLoadUtils.loadRoundIcon(mContext, item.getPoster(), (ImageView) helper.getView(R.id.iv_img));
        helper.getView(R.id.cl_item).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SeriseDetailActivity.class);
            intent.putExtra("channelId", item.getChannel_id());
            mContext.startActivity(intent);
        });
    }
}
