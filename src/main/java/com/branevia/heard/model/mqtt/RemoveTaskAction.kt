/*
 * Sends a delete command for taskId to deviceId under /control/task/del and returns that task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class RemoveTaskAction(private val taskId: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject().put("task_id", taskId)
                .apply {
                    // Zone is added only when withZone is true, so the same action can target a
                    // single zone or the whole device.
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/del", str)
        return taskId
    }
}
