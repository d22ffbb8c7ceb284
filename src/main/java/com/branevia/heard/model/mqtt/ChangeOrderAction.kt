/*
 * Sends a new order for one task to the device and returns that task's id.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class ChangeOrderAction(
    private val taskId: String,
    private val order: Int
) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        val msg = JSONObject().put("task_id", taskId).put("order", order)
        // The zone key is added only for itc calls, so otherwise the payload holds just task_id
        // and order.
        if (isItc) {
            msg.put("zone", zone)
        }
        MqttConnector.sendMessage(deviceId, "/control/task/order", msg.toString())
        return taskId
    }
}
