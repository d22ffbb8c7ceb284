/*
 * Binds one task's resource rows in the history task list: a number from the row position, the
 * resource name, and the progress text. A finished schedule (one containing "100%") greys all
 * three texts. A last-listen tag marks the resource whose id matches lastPlayResId, but only when
 * the list holds more than one item.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.HistoryTaskListResponse;

import java.util.List;

public class HistoryTaskItemAdapter extends BaseQuickAdapter<HistoryTaskListResponse.DataBean.ItemBean.TaskSourceListBean, BaseViewHolder> {

    /**
     * Compared against each row's res_id; an empty value never matches, so no tag is shown.
     */
    private String lastPlayResId = "";
    HistoryTaskItemAdapter(int layoutResId, @Nullable List<HistoryTaskListResponse.DataBean.ItemBean.TaskSourceListBean> data,String  lastPlayResId) {
        super(layoutResId, data);
        this.lastPlayResId = lastPlayResId;
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryTaskListResponse.DataBean.ItemBean.TaskSourceListBean item) {
        // A null schedule is turned into "" before isEmpty and contains are called on it.
        if (item.getSchedule() == null) {
            item.setSchedule("");
        }
        // For example "45%" shows as "  已播45%", "100%" as "  已播完", and an empty schedule shows
        // nothing.
        String pro = item.getSchedule().isEmpty() ? "" : "  已播" + item.getSchedule().replace("100%", "完");
        if (item.getSchedule().contains("100%")){
            holder.setTextColor(R.id.tv_push_name,mContext.getResources().getColor(R.color.nine))
                    .setTextColor(R.id.tv_push_describ,mContext.getResources().getColor(R.color.nine))
                    .setTextColor(R.id.tv_res_progress,mContext.getResources().getColor(R.color.nine));
        }else {
            holder.setTextColor(R.id.tv_push_name,mContext.getResources().getColor(R.color.three))
                    .setTextColor(R.id.tv_push_describ,mContext.getResources().getColor(R.color.three))
                    .setTextColor(R.id.tv_res_progress,mContext.getResources().getColor(R.color.six));
        }
        // The describ view holds the 1-based row number, so layout position 0 shows "1".
        holder.setText(R.id.tv_push_describ, (holder.getLayoutPosition() + 1) + "")
                .setText(R.id.tv_push_name, item.getRes_name())
                .setText(R.id.tv_res_progress, pro);

        // Requiring more than one item keeps a lone row from being tagged.
        if (!lastPlayResId.isEmpty() && lastPlayResId.equals(item.getRes_id()) && getItemCount()>1){

            holder.getView(R.id.tv_last_listen).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_last_listen).setVisibility(View.GONE);
        }

    }
}
