/*
 * Sends an eq_voice switch set to "on" or "off" by isOpen to deviceId under
 * /control/eq_voice/switch. The zone arguments are ignored and the result is always empty.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class OpenPersonVoiceAction(private val isOpen : Boolean) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject()
            .put("switch", if (isOpen) "on" else "off")
            .toString()
        MqttConnector.sendMessage(deviceId, "/control/eq_voice/switch", str)
        return ""
    }
}
