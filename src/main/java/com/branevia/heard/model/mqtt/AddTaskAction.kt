/*
 * Sends an AddTask to the device's task-add topic and returns the task id, or an empty string when
 * the id is null; the zone is written into the supplied AddTask before it is serialized.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.AddTask
import org.json.JSONObject

internal class AddTaskAction(
    private val mqttAddTask: AddTask,
    private val currentResIndex: Int,
    private val continueValue: Float
) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        mqttAddTask.zone = if (isItc) zone else ""
        val json = JSONObject(Gson().toJson(mqttAddTask))
        // Resume keys are kept only when currentResIndex is non-zero and continueValue is at least
        // 0; for example, index 2 with 1.5 keeps them and index 0 drops them.
        if (currentResIndex == 0 || continueValue < 0) {
            json.remove("continue")
            json.remove("curr_res")
        }
        val mString = json.toString()
        MqttConnector.sendMessage(deviceId, "/control/task/add", mString)
        return mqttAddTask.id ?: ""
    }
}
