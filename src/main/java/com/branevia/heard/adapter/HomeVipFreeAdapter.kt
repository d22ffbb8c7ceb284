/*
 * Binds a home-page VIP-free module card with its name, poster, episode or buyer count, and corner
 * badge. The price view is never touched. The badge steps mirror HomeCommonlyAdapter: the free
 * flag, then the test user's purchased badge, then the VIP override.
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

class HomeVipFreeAdapter(layoutResId: Int, data: MutableList<HomeDataBean.HomeModuleBean>?) : BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.HomeModuleBean) {
        helper.getView<TextView>(R.id.tv_res_count).run {
            // Unlike HomeCommonlyAdapter, purchased isn't checked here, so a test user's priced
            // singleBuy item takes this branch even after purchase. The view is hidden in that
            // branch.
            if (User.isTestUser() && item.price > 0 && "singleBuy" == item.pay_mode) {
                text = "${item.pay_num}人购买"
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_buy_2, 0, 0, 0)
                visibility = View.GONE
            } else {
                text = "${item.res_count}集"
                // The episode count uses the icon_set1 drawable rather than the common card's
                // icon.
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_set1, 0, 0, 0)
                visibility = View.VISIBLE
            }
        }
        helper.setText(R.id.tv_teacher_name, item.name)
        ImageLoadUtils.loadImage(mContext, PictureQuality.s500(item.pic), helper.getView<ImageView>(R.id.iv_serial_poster))

        //价格角标
        helper.getView<ImageView>(R.id.iv_subscript).apply {
            visibility = View.VISIBLE
            // The free flag wins over the purchased badge. An item with neither flag gets no
            // badge.
            when {
                com.branevia.heard.utils.rxjava.util.Channel.homeFreeFlag(item) -> setImageResource(R.mipmap.icon_free) //free
                User.isTestUser() && item.purchased == 1 -> setImageResource(R.mipmap.icon_subscript) //purchased
                else -> visibility = View.GONE
            }
        }

        //隐藏测试账号vipzx资源的相关价格信息
        if (User.isTestUser() && (TextUtils.isEmpty(item.pay_mode) || "vipFree" == item.pay_mode)) {
            //显示VIPZX角标
            if (item.price != 0.0) helper.getView<ImageView>(R.id.iv_subscript).apply {
                // A test user's priced item with empty or vipFree pay_mode always ends with the
                // VIP badge, even if the when block hid it.
                visibility = View.VISIBLE
                setImageResource(R.mipmap.img_vipzx)
            }
        }
    }
}
