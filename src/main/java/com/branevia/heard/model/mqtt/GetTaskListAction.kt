/*
 * Requests a device's task list by passing a local builder that turns a client string into the
 * payload, and returns an empty string.
 */
package com.branevia.heard.model.mqtt

import org.json.JSONObject

internal class GetTaskListAction(private val scope: String) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        // This local class takes scope from the outer action and isItc and zone from this call, so
        // each payload holds client_id, curr_or_all set to scope, and a zone only for itc calls.
        class GetTaskListClientAction(private val isItc: Boolean, private val zone: String) : (String) -> String {
            override fun invoke(client: String): String {
                val msg = JSONObject()
                    .put("client_id", client)
                    .put("curr_or_all", scope)
                if (isItc) {
                    msg.put("zone", zone)
                }
                return msg.toString()
            }
        }
        MqttConnector.sendMessage(deviceId, "/control/task/list/get", GetTaskListClientAction(isItc, zone))
        return ""
    }
}
