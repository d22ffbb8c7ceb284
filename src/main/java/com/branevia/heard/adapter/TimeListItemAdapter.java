package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;

import java.util.List;

/**
 * Shows each String as-is in tv_time, so any layout passed in must contain tv_time.
 */
public class TimeListItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The initial data.
     */
    public TimeListItemAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // 设置时间文字
        holder.setText(R.id.tv_time, s);
    }
}
