/*
 * A singleton that asks the device to delete all tasks and returns an empty string; itc calls
 * scope the request to the zone, and other calls send an empty JSON object.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal object DelAllTaskAction : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        val msg = if (isItc) {
            JSONObject().put("zone", zone).toString()
        } else {
            "{}"
        }
        MqttConnector.sendMessage(deviceId, "/control/task/del_all", msg)
        return ""
    }
}
