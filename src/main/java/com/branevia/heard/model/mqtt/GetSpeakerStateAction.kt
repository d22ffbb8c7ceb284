/*
 * Requests player state from a device, passing a builder that turns a client string into the
 * payload instead of a fixed string.
 */
package com.branevia.heard.model.mqtt

internal object GetSpeakerStateAction : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        MqttConnector.sendMessage(deviceId, "/control/player/get", GetSpeakerStateClientAction(isItc, zone))
        return ""
    }
}
