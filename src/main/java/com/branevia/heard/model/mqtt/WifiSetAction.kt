/*
 * Copies ssid and password into a new ControlWifiSetBean (password goes to its passwd field),
 * serializes it with Gson, and sends it to deviceId under /control/wifi/set. The zone arguments
 * are unused and the result is empty.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.ControlWifiSetBean

internal class WifiSetAction(private val ssid: String, private val password: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val bean = ControlWifiSetBean()
        bean.ssid = ssid
        bean.passwd = password
        MqttConnector.sendMessage(deviceId, "/control/wifi/set", Gson().toJson(bean))
        return ""
    }
}
