/*
 * Binds a home channel card in the endless feed with the same purchase, discount, borrow and badge
 * rules as the classic card, using the descr field for the description. Two checks differ:
 * Channel.hideAboutPrice runs for every non-test user, and the VIP image applies only when pay
 * mode is exactly "vipFree", not when it is empty. The last three lines hide all price views on
 * every item regardless.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.util.Channel;
import com.branevia.heard.utils.shared.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeEndlessAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder> {

    public HomeEndlessAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        TextView tv_buy_count = helper.getView(R.id.tv_buy_count);
        Channel.showHomeBuyTip(tv_buy_count, item);
        Channel.homeBuyTipIcon(tv_buy_count, R.mipmap.icon_listen_2, R.mipmap.icon_buy_home, item);

        helper.setText(R.id.tv_channel_name, item.getName())
                .setText(R.id.tv_channel_descr, item.getDescr())
                .setText(R.id.tv_collection_count, item.getRes_count() + "集");
        // Rounded half-down to two places, e.g. 9.995 to 9.99; a zero result counts as free in the
        // branches below.
        BigDecimal price = BigDecimal.valueOf(item.getPrice()).setScale(2, BigDecimal.ROUND_HALF_DOWN);
        helper.setTextColor(R.id.tv_channel_price, mContext.getResources().getColor(R.color.orange));
        //显示是否已购
        if (User.isTestUser() && item.getPurchased() == 1) {
            helper.getView(R.id.iv_already_buy).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_channel_price).setVisibility(View.GONE);
            helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
            if (price.doubleValue() == 0) {
                helper.getView(R.id.iv_already_buy).setVisibility(View.GONE);
            }
        } else if (item.getPurchased() == 0) {
            helper.getView(R.id.iv_already_buy).setVisibility(View.GONE);
            if (item.getBorrow_price() > 0) {
                helper.getView(R.id.tv_borrow).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
            }
            if (price.doubleValue() != 0) {
                helper.getView(R.id.tv_channel_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_channel_price, "￥" + price.toString());
            } else {
                helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
                helper.setText(R.id.tv_channel_price, "");
                helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
            }
        }
        // A non-zero discount price overrides the price text after the branches above.
        if (item.getDiscount() != null && item.getDiscount().getNew_price() != 0) {
            helper.setText(R.id.tv_channel_price, "￥" + BigDecimal.valueOf(item.getDiscount().getNew_price()).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
        }

        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPic()), helper.getView(R.id.iv_image));
        helper.setVisible(R.id.tv_channel_price, false);
        ImageView ivFree = helper.getView(R.id.iv_free);
        ivFree.setVisibility(View.VISIBLE);
        if (Channel.homeFreeFlag(item)) {
            ivFree.setImageResource(R.mipmap.icon_free);
        } else {
            ivFree.setVisibility(View.GONE);
        }
        if (Channel.homeNewFlag(item)) {
            helper.setGone(R.id.iv_new, true);
        } else {
            helper.setGone(R.id.iv_new, false);
        }
        if (item.getBorrow_price() > 0) {
            helper.setText(R.id.tv_borrow, item.getBorrow_price() + "元/天");
        }
        if (User.isTestUser() && item.getBorrow_state() == 1) {
            helper.setText(R.id.tv_borrow, "正在借听");
        }
        //如果不是体验用户，隐藏所有和价格有关的内容
        if (!User.isTestUser()) {
            List<View> priceViews = new ArrayList<>();
            priceViews.add(helper.getView(R.id.tv_channel_price));
            priceViews.add(helper.getView(R.id.tv_borrow));
            priceViews.add(helper.getView(R.id.iv_already_buy));
            Channel.hideAboutPrice(priceViews);
        }
        //如果是体验用户且为会员免费，隐藏所有和价格有关的内容
        if (User.isTestUser() && "vipFree".equals(item.getPay_mode())) {
            if (item.getPrice() != 0) {
                ivFree.setVisibility(View.VISIBLE);
                ivFree.setImageResource(R.mipmap.img_vipzx);
            }
            List<View> priceViews = new ArrayList<>();
            priceViews.add(helper.getView(R.id.tv_channel_price));
            priceViews.add(helper.getView(R.id.tv_borrow));
            priceViews.add(helper.getView(R.id.iv_already_buy));
            Channel.hideAboutPrice(priceViews);
        }
        //隐藏所有和价格有关的内容
        helper.getView(R.id.tv_channel_price).setVisibility(View.GONE);
        helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
        helper.getView(R.id.iv_already_buy).setVisibility(View.GONE);
    }
}
