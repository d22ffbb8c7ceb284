/*
 * Decides whether a cached device is the one a message concerns; MessageHandler uses it as the
 * lookup predicate for the sending device.
 */
package com.branevia.heard.model.mqtt

import com.branevia.heard.model.bean.databasebean.DevicesBean

/**
 * Description：Speaker.kt文件的依附文件
 */
class DeviceMatchFilter(private val topic: String, private val dev: String, private val handler: MessageHandler) : (DevicesBean) -> (Boolean) {


    override fun invoke(device: DevicesBean): Boolean {
        return if (topic.contains("hl-ip-")) {

            // An hl-ip- message without a zone field matches no device.
            device.serverMac == dev && handler.payload!!.has("zone") && device
                    .deviceIp == handler.payload!!.getString(
                    "zone")
        } else {
            device.mac == dev
        }
    }
}
