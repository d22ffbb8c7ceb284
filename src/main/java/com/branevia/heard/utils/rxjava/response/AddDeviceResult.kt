/*
 * Carries the device id returned after adding a device, inside a nullable data object.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * @param Data device_id 添加设备成功后，返回设备id
 */
class AddDeviceResult : HttpResponse() {
    var data: Data? = null

    class Data {
        var device_id: Long = 0
    }
}
