/*
 * Sends a volume request by serializing the held bean with Gson. With a zone, the zone becomes the
 * endpoint and the request goes under /control/endpoint/vol/set. Without a zone, the endpoint is
 * blanked and the request goes under /control/player/vol/set. The result is empty.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.MqttControlRequestBean

internal class SetVolAction(private val mqttControlRequestBean: MqttControlRequestBean) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String ): String {
        val gson = Gson()
        if (withZone) {
            mqttControlRequestBean.endpoint = zone
            val s: String = gson.toJson(mqttControlRequestBean)
            MqttConnector.sendMessage(deviceId, "/control/endpoint/vol/set", s)
        } else {
            // The bean is stored in the action and changed on every call, so clearing it stops a
            // zone left by an earlier call from being serialized.
            mqttControlRequestBean.endpoint = ""
            val s: String = gson.toJson(mqttControlRequestBean)
            MqttConnector.sendMessage(deviceId, "/control/player/vol/set", s)
        }
        return ""
    }
}
