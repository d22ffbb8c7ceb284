/*
 * Wraps mode in a new AudioModeBean, serializes it with Gson, and sends it to deviceId under
 * /control/audio_mode/switch. The zone arguments are ignored and the result is always empty.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.AudioModeBean

internal class SwitchAudioModeAction(private val mode: Int) : (Boolean, String, String) -> String {
    override fun invoke(withZone: Boolean, zone: String, deviceId: String ): String {
        val bean = AudioModeBean()
        bean.mode = mode
        MqttConnector.sendMessage(deviceId, "/control/audio_mode/switch", Gson().toJson(bean))
        return ""
    }
}
