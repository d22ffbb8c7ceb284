/*
 * Builds a timed-off request from the task id, mode and seconds, sends it to the device and
 * returns the task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class CloseOnTimeAction(
    private val taskId: String,
    private val mode: Int,
    private val seconds: Int
) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        val msg = JSONObject()
        msg.put("task_id", taskId)
        msg.put("mode", mode)
        msg.put("seconds", seconds)
        // Only itc calls carry a zone key; in other calls the zone argument is unused.
        if (isItc) {
            msg.put("zone", zone)
        }
        MqttConnector.sendMessage(deviceId, "/control/task/time_off", msg.toString())
        return taskId
    }
}
