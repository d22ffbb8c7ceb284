/*
 * Device predicate like DeviceMatchFilter, but the IP comparison uses a given zone string; other
 * topics match by MAC.
 */
package com.branevia.heard.model.mqtt

import com.branevia.heard.model.bean.databasebean.DevicesBean

class RemoveDeviceFilter(private val topic: String, private val dev: String, private val zone: String) : (DevicesBean) -> (Boolean) {
    override fun invoke(device: DevicesBean): Boolean {
        return if (topic.contains("hl-ip-")) {
            device.serverMac == dev &&
                    device.deviceIp == zone
        } else {
            device.mac == dev
        }

    }
}
