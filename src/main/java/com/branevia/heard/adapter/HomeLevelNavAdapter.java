/*
 * Binds a navigation entry: its image is loaded into the icon view and its name into the label.
 * The constructor is package-private, so only classes in this package can create it.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.List;

public class HomeLevelNavAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean.ItemBean, BaseViewHolder> {

    HomeLevelNavAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean.ItemBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean.ItemBean item) {
        // The icon view is cast to ImageView for the loader.
        ImageLoadUtils.loadImage(mContext, item.getPic(), (ImageView) helper.getView(R.id.tv_nav_icon));
        helper.setText(R.id.tv_nav_name, item.getName());
    }
}
