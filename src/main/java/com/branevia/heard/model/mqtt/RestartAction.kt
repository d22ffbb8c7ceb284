/*
 * Sends an empty JSON object to deviceId under /control/sys_reboot/start. The zone arguments are
 * unused and the result is always empty.
 */
package com.branevia.heard.model.mqtt

internal object RestartAction : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String ): String {
        MqttConnector.sendMessage(deviceId, "/control/sys_reboot/start", "{}")
        return ""
    }
}
