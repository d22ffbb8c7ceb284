/*
 * Sends a work-mode change carrying the given mode to one device, ignores the zone arguments and
 * returns an empty string.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class ChangeDeviceModeAction(private val mode: String) : (Boolean, String, String) -> String {
    override fun invoke(p1: Boolean, p2: String, deviceId: String): String {
        MqttConnector.sendMessage(deviceId, "/control/mode/change", JSONObject().put("work_mode", mode).toString())
        return ""
    }
}
