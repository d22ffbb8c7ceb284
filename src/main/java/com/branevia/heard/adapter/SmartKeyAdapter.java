package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.branevia.heard.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The search history entries that match what is typed, one tag each.
 */
public class SmartKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SmartKeyAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
    }
}
