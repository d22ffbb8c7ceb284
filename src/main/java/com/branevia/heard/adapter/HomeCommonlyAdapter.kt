/*
 * Binds a home-page module card with its name, description, poster, episode count, price text and
 * a corner badge. Badges and price handling depend on User.isTestUser(), pay_mode, purchased and
 * Channel's flags. The price view gets its text first, and later steps set its visibility.
 */
package com.branevia.heard.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.model.network.HomeDataBean
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.util.Channel
import com.branevia.heard.utils.shared.User
import java.math.BigDecimal

class HomeCommonlyAdapter(layoutResId: Int, data: MutableList<HomeDataBean.HomeModuleBean>?) : BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.HomeModuleBean) {
        helper.getView<TextView>(R.id.tv_res_count).run {
            // Only for a test user's unpurchased, priced singleBuy item is the buyer count set,
            // and that view is then hidden. Every other item shows its episode count.
            if (User.isTestUser() && item.price > 0 && item.purchased == 0 && "singleBuy" == item.pay_mode) {
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_buy_2, 0, 0, 0)
                text = "${item.pay_num}人购买"
                visibility = View.GONE
            } else {
                text = "${item.res_count}集"
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_heardllearn, 0, 0, 0)
                visibility = View.VISIBLE
            }
        }
        helper.setText(R.id.tv_teacher_name, item.name).setText(R.id.tv_serial_info, item.channel_desc)

        // Rounds the price to 2 places with HALF_DOWN, e.g. 9.995 becomes 9.99 and 12.5 becomes
        // "12.50".
        val bdGoodPrice = BigDecimal.valueOf(item.price).setScale(2, BigDecimal.ROUND_HALF_DOWN)
        // Price text is set only for unpurchased items. A zero price gives empty text.
        if (item.purchased == 0) {
            if (bdGoodPrice.toDouble() != 0.0) {
                helper.setTextColor(R.id.tv_cost_ting, mContext.resources.getColor(R.color.orange))
                helper.setText(R.id.tv_cost_ting, "￥$bdGoodPrice")
                // A non-zero discount price replaces the regular price text.
                if (item.discount != null && item.discount!!.new_price != 0.0) {
                    helper.setText(R.id.tv_cost_ting, "￥" + BigDecimal.valueOf(item.discount!!.new_price).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString())
                }
            } else {
                helper.setText(R.id.tv_cost_ting, "")
            }
        }
        // BRVAH setVisible(false) makes the view INVISIBLE, not GONE.
        helper.setVisible(R.id.tv_cost_ting, false)
        ImageLoadUtils.loadImage(mContext, PictureQuality.s500(item.pic), helper.getView<ImageView>(R.id.iv_serial_poster))
        if (!User.isTestUser()) {
            helper.getView<View>(R.id.tv_cost_ting).visibility = View.GONE
        }

        // new 标签
        helper.setGone(R.id.iv_new, Channel.homeNewFlag(item))

        //价格角标
        helper.getView<View>(R.id.tv_cost_ting).visibility = View.GONE
        // Order matters: the free flag wins over the purchased badge, and with neither flag the
        // badge is hidden.
        helper.getView<ImageView>(R.id.iv_subscript).apply {
            visibility = View.VISIBLE
            when {
                Channel.homeFreeFlag(item) -> setImageResource(R.mipmap.icon_free) //free
                User.isTestUser() && item.purchased == 1 -> setImageResource(R.mipmap.icon_subscript) //purchased
                else -> visibility = View.GONE
            }
        }

        //隐藏测试账号vipzx资源的相关价格信息
        if (User.isTestUser() && (TextUtils.isEmpty(item.pay_mode) || "vipFree" == item.pay_mode)) {
            //显示VIPZX角标
            if (item.price != 0.0) helper.getView<ImageView>(R.id.iv_subscript).apply {
                // For a test user with a priced item whose pay_mode is empty or vipFree, the VIP
                // badge replaces whatever badge the when block chose.
                visibility = View.VISIBLE
                setImageResource(R.mipmap.img_vipzx)
            }

            //隐藏资源价格
            val list = arrayListOf<View>().apply {
                add(helper.getView<View>(R.id.tv_cost_ting))
            }
            // Passes the price view to Channel.hideAboutPrice for this same test-user VIP case.
            Channel.hideAboutPrice(list)
        }
    }
}
