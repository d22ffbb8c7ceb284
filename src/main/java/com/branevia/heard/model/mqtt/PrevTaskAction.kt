/*
 * Sends a "previous task" command for taskId to deviceId under /control/task/prev and returns that
 * task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class PrevTaskAction(private val taskId: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject().put("task_id", taskId)
                .apply {
                    // Zone is included only when withZone is true; otherwise zone is ignored.
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/prev", str)
        return taskId
    }
}
