/*
 * Fills each purchase-record row with album name, time and price, adding the 元 suffix to the
 * price, and blanks the version field.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.BuyRecordResponse;

import java.util.List;

public class BuyRecordAdapter extends BaseQuickAdapter<BuyRecordResponse.DataBean, BaseViewHolder> {
    public BuyRecordAdapter(@LayoutRes int layoutResId, @Nullable List<BuyRecordResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyRecordResponse.DataBean item) {
        // The version text is always set to empty, so a recycled row never keeps an old value.
        helper.setText(R.id.tv_album_name, item.getName())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_price, item.getPrice() + "元")
                .setText(R.id.tv_version, "");
    }
}
