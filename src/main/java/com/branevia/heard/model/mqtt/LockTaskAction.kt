/*
 * Writes the zone into the supplied LockTaskReqBean, serializes it with Gson to the task-lock
 * topic, and returns the id of the given task.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.bean.mqttbean.LockTaskReqBean

internal class LockTaskAction(
    private val lockTaskReqBean: LockTaskReqBean,
    private val task: GetPlayStatusRespBean.TaskListBean
) : (Boolean, String, String) -> String {
    override fun invoke(isItc: Boolean, zone: String, deviceId: String): String {
        // The bean is changed in place, so a non-itc call overwrites any earlier zone with an
        // empty string.
        lockTaskReqBean.zone = if (isItc) zone else ""
        MqttConnector.sendMessage(deviceId, "/control/task/lock", Gson().toJson(lockTaskReqBean))
        return task.taskId
    }
}
