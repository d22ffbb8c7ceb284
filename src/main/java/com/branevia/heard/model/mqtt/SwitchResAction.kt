/*
 * Sends a resource-switch command to deviceId under /control/task/res/switch. The body carries
 * task_id and res_id, plus the zone when withZone is true. The method returns the task id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class SwitchResAction(private val taskId: String, private val resId: String) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String): String {
        val str = JSONObject().put("task_id", taskId)
                .put("res_id", resId)
                .apply {
                    if (withZone) put("zone", zone)
                }
                .toString()
        MqttConnector.sendMessage(deviceId, "/control/task/res/switch", str)
        return taskId
    }
}
