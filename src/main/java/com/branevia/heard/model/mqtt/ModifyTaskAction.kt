/*
 * Serializes an AddTask to the task-modify topic and returns its id, or an empty string when the
 * id is null; the constructor values decide which resume, resource or TTS keys are removed first.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.AddTask
import org.json.JSONObject

internal class ModifyTaskAction(
    private val mqttAddTask: AddTask,
    private val currentResIndex: Int,
    private val continueValue: Float,
    private val resList: Collection<*>
) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        mqttAddTask.zone = if (isItc) zone else ""
        val json = JSONObject(Gson().toJson(mqttAddTask))
        // Resume keys survive only when currentResIndex is non-zero and continueValue is at least
        // 0; for example, index 3 with 0f keeps them.
        if (currentResIndex == 0 || continueValue < 0) {
            json.remove("continue")
            json.remove("curr_res")
        }
        // A task without resources is a TTS task; otherwise the TTS text is dropped
        if (resList.isEmpty()) {
            json.remove("res_count")
            json.remove("res_list")
        } else {
            json.remove("tts_text")
        }
        val mString = json.toString()
        MqttConnector.sendMessage(deviceId, "/control/task/modify", mString)
        return mqttAddTask.id ?: ""
    }
}
