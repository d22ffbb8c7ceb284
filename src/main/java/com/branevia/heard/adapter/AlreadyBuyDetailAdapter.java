/*
 * Renders one purchased channel inside AlreadyBuyAdapter's nested list, showing its name,
 * description and rounded poster. A VIP badge is shown only when Channel.showVipTip returns true
 * for the item. The class and constructor are package-private, so only code in this package can
 * create it.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.AlreadyBuyResponse;
import com.branevia.heard.utils.rxjava.util.Channel;

import java.util.List;

class AlreadyBuyDetailAdapter extends BaseQuickAdapter<AlreadyBuyResponse.DataBean.ChannelBean, BaseViewHolder> {


    AlreadyBuyDetailAdapter(@LayoutRes int layoutResId, @Nullable List<AlreadyBuyResponse.DataBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlreadyBuyResponse.DataBean.ChannelBean item) {
        helper.setText(R.id.tv_title, item.getChannel_name())
                .setText(R.id.tv_content_tip, item.getChannel_desc());
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPoster()), helper.getView(R.id.riv_icon));
        // The badge is set to visible or gone on every bind, so a recycled row never keeps the
        // previous item's badge.
        helper.getView(R.id.tv_vip).setVisibility(Channel.showVipTip(item)?View.VISIBLE:View.GONE);
    }
}
