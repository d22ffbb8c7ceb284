/*
 * Binds task source items to numbered rows that show each resource name. The package-private
 * constructor limits creation to code in the same package.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.OnlineTaskListResponse;

import java.util.List;

public class OnlineTaskItemAdapter extends BaseQuickAdapter<OnlineTaskListResponse.DataBean.TaskSourceListBean, BaseViewHolder> {


    OnlineTaskItemAdapter(int layoutResId, @Nullable List<OnlineTaskListResponse.DataBean.TaskSourceListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, OnlineTaskListResponse.DataBean.TaskSourceListBean item) {
        // The layout position starts at 0, so the first row shows 1.
        helper.setText(R.id.tv_num, "" + (helper.getLayoutPosition() + 1));
        // If the name is null, or reading it throws, the row gets empty text instead of failing
        // the bind.
        try {
            helper.setText(R.id.tv_name, item.getRes_name() == null ? "" : item.getRes_name());
        } catch (Exception e) {
            helper.setText(R.id.tv_name, "");
            e.printStackTrace();
        }
    }

}
