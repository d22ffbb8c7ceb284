/*
 * Shows each school's organisation name in a BaseQuickAdapter list. The caller supplies the row
 * layout, which must contain tv_school_name.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.response.AllSchoolResponse;

import java.util.List;

public class SchoolItemAdapter extends BaseQuickAdapter<AllSchoolResponse.DataBean, BaseViewHolder> {
    public SchoolItemAdapter(int layoutResId, @Nullable List<AllSchoolResponse.DataBean> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllSchoolResponse.DataBean item) {
        // A missing organisation name is shown as an empty string instead of passing null to
        // setText.
        helper.setText(R.id.tv_school_name, item.getOrg_name() == null ? "" : item.getOrg_name());
    }
}
