package com.branevia.heard.adapter

import com.branevia.heard.R
import com.branevia.heard.model.network.FailInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Why a push failed to play, one row a speaker: its title and the message.
 */
class PlayFailInfoAdapter(data: List<FailInfo>) : BaseQuickAdapter<FailInfo, BaseViewHolder>(R.layout.adapter_play_fail_info, data) {
    override fun convert(helper: BaseViewHolder, item: FailInfo) {
        helper.setText(R.id.tv_fail_title, item.title)
                .setText(R.id.tv_fail_msg, item.msg)
    }
}
