package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.List;

/**
 * Round navigation entry: a circular icon above the module name.
 */
public class HomeNavAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean,BaseViewHolder> {
    public HomeNavAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        // The small 100 variant of the picture suits the icon size.
        ImageLoadUtils.loadCircleIcon(mContext, PictureQuality.s100(item.getPic()), (ImageView) helper.getView(R.id.tv_nav_icon));
        helper.setText(R.id.tv_nav_name, item.getName());
    }
}
