/*
 * Sends an empty JSON object to the device's system-get topic, ignores the zone arguments and
 * returns an empty string.
 */
package com.branevia.heard.model.mqtt

internal object GetSpeakerStatusAction : (Boolean, String, String) -> String {
    override fun invoke(p1: Boolean, p2: String, deviceId: String): String {
        MqttConnector.sendMessage(deviceId, "/control/sys/get", "{}")
        return ""
    }
}
