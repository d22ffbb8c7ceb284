/*
 * Binds a discount item to a row showing its discount value, channel name, description, new price,
 * and the original price drawn with a strike-through. The image is loaded at the s100 size.
 */
package com.branevia.heard.adapter;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.DiscountResponse;

import java.util.List;

/**
 * des: 优惠
 */
public class DiscountAdapter extends BaseQuickAdapter<DiscountResponse.DataBean, BaseViewHolder> {
    public DiscountAdapter(@LayoutRes int layoutResId, @Nullable List<DiscountResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountResponse.DataBean item) {

        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getUrl()), (ImageView) helper.getView(R.id.iv_img));

        helper.setText(R.id.tv_discount,item.getDiscount_value() + "折")
                .setText(R.id.tv_title_name,item.getChannel_name())
                .setText(R.id.tv_money,item.getNew_price() +"元")
                .setText(R.id.tv_recent_price,item.getPrice() + "元")
                .setText(R.id.tv_brief_introduction,item.getChannel_desc());

        TextView recentPrice = helper.getView(R.id.tv_recent_price);
        // OR-ing the strike-through bit into the existing paint flags keeps the other flags
        // intact. Setting it again on a recycled view has no further effect.
        recentPrice.getPaint().setFlags(recentPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
