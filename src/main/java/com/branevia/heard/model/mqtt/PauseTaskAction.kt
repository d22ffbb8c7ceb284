/*
 * Sends a pause command for taskId to deviceId under /control/task/pause and returns that task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class PauseTaskAction(private val taskId: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject().put("task_id", taskId)
                .apply {
                    // When withZone is false, the zone key is left out entirely, so the body holds
                    // only task_id.
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/pause", str)
        return taskId
    }
}
