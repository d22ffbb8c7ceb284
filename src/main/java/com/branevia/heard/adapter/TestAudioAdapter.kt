/*
 * Lists the audio resources from a scan result, each with its res_name and a 1-based row number.
 */
package com.branevia.heard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.rxjava.response.ScanQrResult

class TestAudioAdapter(
    layoutResId: Int,
    data: MutableList<ScanQrResult.DataBean.ResBean>?
) :
    BaseQuickAdapter<ScanQrResult.DataBean.ResBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ScanQrResult.DataBean.ResBean) {
        // layoutPosition is 0-based, so the first row shows "1" and the tenth shows "10".
        helper.setText(R.id.tv_audio_id, "" + (helper.layoutPosition + 1))
            .setText(R.id.tv_audio_name, item.res_name)
    }
}
