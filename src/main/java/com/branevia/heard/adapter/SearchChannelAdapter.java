/*
 * Binds each channel from search results into a row showing a rounded poster at the s100 size, the
 * channel name and description, its resource count and a purchase count.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.ResResponse;
import com.branevia.heard.utils.shared.User;

import java.util.List;

public class SearchChannelAdapter extends BaseQuickAdapter<ResResponse.DataBean.ChannelBean, BaseViewHolder> {
    public SearchChannelAdapter(@LayoutRes int layoutResId, @Nullable List<ResResponse.DataBean.ChannelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResResponse.DataBean.ChannelBean item) {
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPoster()),
                (ImageView) helper.getView(R.id.poster_iv));

        // Counts are shown with their units appended, so a resource count of 12 reads "12集" and 3
        // buyers read "3人购买".
        helper.setText(R.id.tv_name,item.getChannel_name())
                .setText(R.id.tv_desc,item.getChannel_desc())
                .setText(R.id.tv_collection_count,item.getRes_count()+"集")
                .setText(R.id.tv_buy_count,item.getPay_num()+"人购买");
        if (!User.isTestUser()) {
            helper.getView(R.id.tv_buy_count).setVisibility(View.GONE);
        }

        // Hides the purchase count for every user, whatever the test-user check above decided, so
        // its text is filled in but never shown.
        helper.getView(R.id.tv_buy_count).setVisibility(View.GONE);
    }
}
