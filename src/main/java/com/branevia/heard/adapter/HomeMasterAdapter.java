/*
 * Fills one home-module cell with its name, episode count, cover image, a price or borrow label, a
 * status badge and a new marker. The price, purchased-badge, borrow and vipFree steps run only
 * when User.isTestUser() is true. For other users the price label is set GONE. The Channel helpers
 * decide the buy tip and the free and new flags. Later blocks overwrite text, colour and images
 * that earlier blocks set, so their order decides what the cell finally shows.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class HomeMasterAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder> {
    public HomeMasterAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        // The Channel helpers get the price label first, and any setText call further down
        // replaces the text they put there.
        TextView textView1 = helper.getView(R.id.tv_buy_count);
        Channel.showHomeBuyTip(textView1,item);
        Channel.homeBuyTipIcon(textView1, R.mipmap.icon_listen, R.mipmap.icon_buy_2, item);
        // The episode count is followed by 集 (episodes), so a res_count of 12 shows as "12集".
        helper.setText(R.id.tv_teacher_name, item.getName())
                .setText(R.id.tv_res_count, item.getRes_count() + "集");
        helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.orange));
        // The price is rounded to two places with half-down rounding: 9.9 gives 9.90, 12.345 gives
        // 12.34 because an exact half is dropped, and 12.346 gives 12.35.
        BigDecimal price = BigDecimal.valueOf(item.getPrice()).setScale(2,BigDecimal.ROUND_HALF_DOWN);
        if(User.isTestUser()){
            // Only unpurchased items (purchased == 0) get a price, and a zero price clears the
            // label instead.
            if (item.getPurchased() == 0) {//付费
                if(price.doubleValue() !=0) {
                    helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.orange));
                    helper.setText(R.id.tv_buy_count,"￥" + price.toString());
                    // A non-null discount with a non-zero new_price replaces the list price and is
                    // rounded the same way, so a new_price of 4.5 shows as ￥4.50.
                    if(null != item.getDiscount() && item.getDiscount().getNew_price() != 0){
                        helper.setText(R.id.tv_buy_count,"￥" + BigDecimal.valueOf(item.getDiscount().getNew_price()).setScale(2,BigDecimal.ROUND_HALF_DOWN).toString());
                    }
                }else {
                    helper.setText(R.id.tv_buy_count,"");
                }
            }
        }

        // This marks the label INVISIBLE for every user, after the text is set and before the
        // test-user checks below.
        helper.setVisible(R.id.tv_buy_count,false);
        ImageLoadUtils.loadImage(mContext, PictureQuality.s500(item.getPic()), (ImageView) helper.getView(R.id.iv_res_pic));

        if(!User.isTestUser()){
            helper.getView(R.id.tv_buy_count).setVisibility(View.GONE);
        }

        ImageView imageView = helper.getView(R.id.iv_status);
        // Holders are reused, so the badge is first reset to VISIBLE. The branches then pick the
        // free icon first, then the subscribed icon for test users with purchased == 1, and
        // otherwise hide the badge.
        imageView.setVisibility(View.VISIBLE);
        if (Channel.homeFreeFlag(item)) {
            imageView.setImageResource(R.mipmap.icon_free);
        } else if (User.isTestUser() && item.getPurchased() == 1) {
            imageView.setImageResource(R.mipmap.icon_subscript);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // setGone shows iv_new when homeNewFlag is true and sets it GONE otherwise.
        helper.setGone(R.id.iv_new, Channel.homeNewFlag(item));

        // For test users, borrow_state 1 replaces any price text with 正在借听 in blue.
        if (User.isTestUser() && item.getBorrow_state() == 1) {
            helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.my_blue));
            helper.setText(R.id.tv_buy_count, "正在借听");
        }

        // An empty or vipFree pay mode with a non-zero price switches the badge to the VIP image.
        // It also forces the badge visible even if the branch above hid it. Then the price label
        // is passed to Channel.hideAboutPrice.
        if(User.isTestUser() && (TextUtils.isEmpty(item.getPay_mode()) || "vipFree".equals(item.getPay_mode()))){

            if(item.getPrice() != 0){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.img_vipzx);
            }

            List<View> tempList = new ArrayList<>();
            tempList.add(helper.getView(R.id.tv_buy_count));
            Channel.hideAboutPrice(tempList);
        }
    }
}
