/*
 * Shows device info as name/value rows and shades them in bands of two rows, with colours chosen
 * from the row's layout position modulo 4.
 */
package com.branevia.heard.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.rxjava.response.ScanQrResult

/**
 * The caller supplies the layout, and it must contain tv_param and tv_value, because convert looks
 * them up.
 */
class QrInfoAdapter(layoutResId: Int, data: MutableList<ScanQrResult.DataBean.DeviceInfoBean>?) : BaseQuickAdapter<ScanQrResult.DataBean.DeviceInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ScanQrResult.DataBean.DeviceInfoBean) {
        helper.setText(R.id.tv_param, item.name)
                .setText(R.id.tv_value, item.value)


        // Positions 0 and 1 get the lighter pair and positions 2 and 3 the darker pair. For
        // example, position 6 gives 6 % 4 = 2, so it is dark like 7, and 8 and 9 turn light again.
        if (helper.layoutPosition % 4 == 0) {
            helper.setBackgroundColor(R.id.tv_param, Color.parseColor("#f1f1f1"))
            helper.setBackgroundColor(R.id.tv_value, Color.parseColor("#ffffff"))
        } else if (helper.layoutPosition % 4 == 1) {
            helper.setBackgroundColor(R.id.tv_param, Color.parseColor("#f1f1f1"))
            helper.setBackgroundColor(R.id.tv_value, Color.parseColor("#ffffff"))
        } else if (helper.layoutPosition % 4 == 2) {
            helper.setBackgroundColor(R.id.tv_param, Color.parseColor("#e2e2e2"))
            helper.setBackgroundColor(R.id.tv_value, Color.parseColor("#f1f1f1"))
        } else if (helper.layoutPosition % 4 == 3) {
            helper.setBackgroundColor(R.id.tv_param, Color.parseColor("#e2e2e2"))
            helper.setBackgroundColor(R.id.tv_value, Color.parseColor("#f1f1f1"))
        }

    }
}
