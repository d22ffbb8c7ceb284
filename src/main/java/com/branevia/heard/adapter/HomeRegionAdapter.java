/*
 * Fills one home-region cell much like HomeMasterAdapter: name, episode count, cover, price label,
 * status badge and new marker. Here the price text is built for every user, with 元 after the
 * amount. It is then set GONE for users who are not test users. The borrow override and the
 * vipFree override stay limited to test users, and the vipFree one matches only the exact value
 * vipFree.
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

public class HomeRegionAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder> {
    public HomeRegionAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        // The Channel helpers run first, and the setText calls below replace any text they set on
        // the label.
        TextView textView1 = helper.getView(R.id.tv_buy_count);
        Channel.showHomeBuyTip(textView1, item);
        Channel.homeBuyTipIcon(textView1, R.mipmap.icon_listen_2, R.mipmap.icon_buy_home, item);

        helper.setText(R.id.tv_teacher_name, item.getName())
                .setText(R.id.tv_res_count, item.getRes_count () + "集");
        helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.orange));
        // Rounding is two places with half-down, so 9.9 shows as "9.90元" and 12.345 shows as
        // "12.34元".
        BigDecimal price = BigDecimal.valueOf(item.getPrice()).setScale(2,BigDecimal.ROUND_HALF_DOWN);
        // Only unpurchased items get a price, and a zero price leaves the label empty.
        if (item.getPurchased() == 0) {//付费
            if(price.doubleValue() !=0) {
                helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.orange));
                helper.setText(R.id.tv_buy_count,price.toString() + "元");
                // A non-null discount with a non-zero new_price replaces the list price, so a
                // new_price of 4.5 gives "4.50元".
                if(null != item.getDiscount() && item.getDiscount().getNew_price() != 0){
                    helper.setText(R.id.tv_buy_count,BigDecimal.valueOf(item.getDiscount().getNew_price()).setScale(2,BigDecimal.ROUND_HALF_DOWN).toString() + "元");
                }
            }else {
                helper.setText(R.id.tv_buy_count,"");
            }
        }
        ImageLoadUtils.loadImage(mContext, PictureQuality.s500(item.getPic()), (ImageView) helper.getView(R.id.iv_res_pic));

        // After this line the price text only shows for test users.
        if(!User.isTestUser()){
            helper.getView(R.id.tv_buy_count).setVisibility(View.GONE);
        }

        ImageView imageView = helper.getView(R.id.iv_status);
        // The badge is reset to VISIBLE because holders are reused. The free icon wins first, then
        // the subscribed icon for purchased test-user items, and otherwise the badge is hidden.
        imageView.setVisibility(View.VISIBLE);
        if (Channel.homeFreeFlag(item)) {
            imageView.setImageResource(R.mipmap.icon_free);
        } else if (User.isTestUser() && item.getPurchased() == 1) {
            imageView.setImageResource(R.mipmap.icon_subscript);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // iv_new is visible when homeNewFlag is true and GONE otherwise.
        helper.setGone(R.id.iv_new, Channel.homeNewFlag(item));

        // Borrowing overrides the price text for test users.
        if (User.isTestUser() && item.getBorrow_state() == 1) {
            helper.setTextColor(R.id.tv_buy_count, mContext.getResources().getColor(R.color.my_blue));
            helper.setText(R.id.tv_buy_count, "正在借听");
        }

        // A non-zero price swaps in the VIP image here, but the badge's visibility stays as the
        // branch above left it, so a GONE badge stays hidden.
        if(User.isTestUser() && "vipFree".equals(item.getPay_mode())){
            if(item.getPrice() != 0){
                imageView.setImageResource(R.mipmap.img_vipzx);
            }

            List<View> tempList = new ArrayList<>();
            tempList.add(helper.getView(R.id.tv_buy_count));
            Channel.hideAboutPrice(tempList);
        }
    }
}
