/*
 * Shows each managed device's name, online text and colour, and how many people currently use it.
 * Tapping ll_manage copies the item's fields into a DevicesBean and opens DeviceSettingActivity
 * with it as the "device" extra. An item whose device_id is 0 ignores taps.
 */
package com.branevia.heard.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.branevia.heard.R
import com.branevia.heard.activity.DeviceSettingActivity
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.utils.rxjava.response.ManagerManageResponse
import org.jetbrains.anko.startActivity

class ManagerManageDeviceAdapter(
    layoutResId: Int,
    data: MutableList<ManagerManageResponse.DataBean.ItemsBean>?
) : BaseQuickAdapter<ManagerManageResponse.DataBean.ItemsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ManagerManageResponse.DataBean.ItemsBean) {
        // The text tests online_state == 1 but the colour tests == 0. So state 1 reads online in
        // the six colour, 0 reads offline in red, and any other value reads offline in the six
        // colour.
        helper.setText(R.id.tv_name, item.device_name)
            .setText(R.id.tv_online, if (item.online_state == 1) "设备在线" else "设备离线")
            .setTextColor(
                R.id.tv_online,
                if (item.online_state == 0)
                    mContext.resources.getColor(R.color.red)
                else
                    mContext.resources.getColor(R.color.six)
            )
            .setText(R.id.tv_users_count, " | 听学机当前${item.user_count}人使用")

        helper.getView<View>(R.id.ll_manage).setOnClickListener {
            // An id of 0 is treated as no device to configure, so the tap does nothing.
            if (item.device_id == 0L)
                return@setOnClickListener
            val bean = DevicesBean()
            bean.id = item.device_id
            bean.onlineState = item.online_state
            bean.deviceIp = item.device_ip
            bean.mac = item.mac
            bean.deviceName = item.device_name
            bean.deviceModel = item.device_model
            // The user list travels inside the bean as a JSON string rather than as objects.
            bean.users = Gson().toJson(item.userinfos) ?: ""

            // Both branches start the same activity with the same extra.
            if (MqttUtils.isItc(bean)) {//是听学机
                mContext.startActivity<DeviceSettingActivity>("device" to bean)
            } else {
                mContext.startActivity<DeviceSettingActivity>("device" to bean)
            }
        }
    }
}
