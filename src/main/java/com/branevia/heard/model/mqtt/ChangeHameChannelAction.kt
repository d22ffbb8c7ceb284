/*
 * Sends the key unchanged as the channel-set payload to one device, ignores the zone arguments and
 * returns an empty string.
 */
package com.branevia.heard.model.mqtt

internal class ChangeHameChannelAction(private val key: String) : (Boolean, String, String) -> String {
    override fun invoke(p1: Boolean, p2: String, deviceId: String): String {
        MqttConnector.sendMessage(deviceId, "/control/channel/set", key)
        return ""
    }
}
