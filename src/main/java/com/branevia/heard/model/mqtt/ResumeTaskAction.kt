/*
 * Sends a resume command for taskId to deviceId under /control/task/resume and returns that task
 * id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class ResumeTaskAction(private val taskId: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject().put("task_id", taskId)
                .apply {
                    // Zone is attached only when withZone is true; otherwise the zone string is
                    // ignored.
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/resume", str)
        return taskId
    }
}
