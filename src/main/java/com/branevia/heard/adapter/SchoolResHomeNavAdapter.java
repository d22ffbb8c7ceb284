/*
 * Binds one navigation cell, a name and a circular icon, for each eight-item page built by the
 * home adapter's navigation module.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.SchoolResResponse;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.List;

public class SchoolResHomeNavAdapter extends BaseQuickAdapter<SchoolResResponse.DataBean.ModulesBean.ItemsBean, BaseViewHolder> {

    SchoolResHomeNavAdapter(int layoutResId, @Nullable List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolResResponse.DataBean.ModulesBean.ItemsBean item) {
        helper.setText(R.id.tv_nav_name, item.getName());
        // Loads the s100 variant of the icon URL, not the s800 used for banner posters, into the
        // circular image view.
        ImageLoadUtils.loadCircleIcon(mContext, PictureQuality.s100(item.getIcon()), helper.getView(R.id.tv_nav_icon));
    }

}
