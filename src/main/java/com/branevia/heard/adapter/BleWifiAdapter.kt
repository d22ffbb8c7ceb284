/*
 * Lists Wi-Fi networks found over BLE by SSID, with a lock icon for protected ones. Tapping a row
 * opens the password input dialog for that network.
 */
package com.branevia.heard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.ble.WifiItem
import com.branevia.heard.utils.rxjava.util.DialogUtil

class BleWifiAdapter(layoutResId: Int, data: MutableList<WifiItem>?) : BaseQuickAdapter<WifiItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: WifiItem) {
        helper.setText(R.id.tv_ssid, item.ssid)
            .setGone(R.id.iv_lock, "NONE" != item.passwordFormat)
        helper.itemView.setOnClickListener { 
            DialogUtil.inputWifiSecret(mContext, item)
        }
    }

}
