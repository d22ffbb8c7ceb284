/*
 * Adapter for collection group entries; convert sets nothing, so each row shows its layout exactly
 * as inflated from layoutResId.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.utils.rxjava.response.CollGroupList;

import java.util.List;

public class CollectGroupAdapter extends BaseQuickAdapter<CollGroupList, BaseViewHolder> {

    public CollectGroupAdapter(int layoutResId, @Nullable List<CollGroupList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollGroupList item) {


    }
}
