/*
 * Renders each home module as a card with a title, a description, a listener-count line and a
 * rounded poster. Tapping the listen button opens DetailWebActivity with the module's zennetra
 * value.
 */
package com.branevia.heard.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.model.network.HomeDataBean

class ReadListAdapter(
        data: List<HomeDataBean.HomeModuleBean>
) : BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder>(
        R.layout.include_read_list, data) {

    override fun convert(helper: BaseViewHolder, item: HomeDataBean.HomeModuleBean) {
        helper.setText(R.id.tv_read_channel_title, item.name)
                .setText(R.id.tv_read_channel_descr, item.descr)
                .setText(R.id.tv_read_channel_listen,
                        "本班收听${item.classClickUsers}人 | ${item.studyCounts}人已学完")
                .setOnClickListener(R.id.tv_listen, {
                    // The lambda captures the item bound to this holder, so after a rebind it
                    // opens the page for the row's new data.
                    mContext.startActivity(DetailWebActivity.initIntent(mContext, item.zennetra))
                })
        val ivPoster = helper.getView<ImageView>(R.id.iv_channel_poster)
        ivPoster.loadRoundIcon(item.pic)
    }
}
