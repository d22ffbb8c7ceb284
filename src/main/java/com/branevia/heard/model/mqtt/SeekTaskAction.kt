/*
 * Sends a seek command to deviceId under /control/task/seek. The body carries taskId and the
 * position pos, plus the zone when withZone is true. The method returns the task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class SeekTaskAction(private val taskId: String, private val pos: Float) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str: String = JSONObject().put("task_id", taskId)
                .put("pos", pos)
                .apply {
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/seek", str)
        return taskId
    }
}
