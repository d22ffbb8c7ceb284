/*
 * Runs when a push dialog is confirmed. It makes sure the chat holds a record for the task,
 * remembers the chosen devices, and registers the task through addTask. Type 0 sends text; any
 * other type sends a stored resource. Immediate mode (index 0) also pushes the content right away.
 * Text tasks finish in a ShowPushCallback, while resource tasks finish in an inline lambda that
 * updates the chat record.
 */
package com.branevia.heard.activity

import android.app.Dialog

import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.network.DevInfo
import com.branevia.heard.model.network.OrgInfo
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User

import kotlin.jvm.functions.Function8

internal class ShowPushAction(
    internal val activity: SpeakerChatActivity,
    internal val taskId: String,
    private val type: Int,
    private val textOrResId: String,
    private val duration: Long
) : Function8<Dialog, List<DevicesBean>, Int, String, String, String, Int, Int, Unit> {
    override fun invoke(dialog: Dialog, selectedDeviceList: List<DevicesBean>, modeIx: Int, weeksStr: String,
                        timeDesc: String, selectedTime: String, voice: Int, repeatTime: Int) {
        // Inserts a record only when no chat message already carries this taskId, so confirming
        // again for the same task does not duplicate it.
        if (activity.chatMsgs.map { it.taskId }.contains(taskId).not()) {
            activity.insertRecord(taskId, type, textOrResId, duration)
        }

        MqttShared.editLastDevice(MqttUtils.getIds(selectedDeviceList))
        if (type == 0) {
            if (modeIx == 0) activity.pushTtsTask(taskId, selectedDeviceList, textOrResId, modeIx, timeDesc, selectedTime, voice, repeatTime)

            activity.addTask(
                taskId,
                mutableListOf(),
                textOrResId,
                selectedDeviceList,
                modeIx,
                voice,
                repeatTime,
                timeDesc,
                selectedTime,
                weeksStr,
                ShowPushCallback(this, selectedDeviceList, modeIx, selectedTime, timeDesc, weeksStr, repeatTime, voice)
            )
        } else {
            val resListData = AddTask.ResListData().apply {
                id = textOrResId
                dur = duration.toInt()
                name = "信息推送"
                poster = ""
            }
            if (modeIx == 0) activity.pushVoiceTask(taskId, selectedDeviceList, resListData, modeIx, timeDesc, selectedTime, voice, repeatTime)

            // Resource tasks pass the resource id as the only list entry and an empty text.
            activity.addTask(taskId, mutableListOf(textOrResId), "", selectedDeviceList, modeIx, voice, repeatTime,
                timeDesc, selectedTime, weeksStr) {
                val organizeIds = User.orgId().toString()
                val organizationBean = User.currentOrg()
                val organizeName = organizationBean.orgName
                // Mode 2 stores only the selected time, while other modes prefix the time
                // description. The flag is 1 only for immediate mode, and the lambda's argument is
                // passed on as the final value.
                activity.modifyRecord(
                    taskId,
                    if (modeIx == 2) selectedTime else "$timeDesc ${selectedTime}",
                    weeksStr,
                    if (modeIx == 0) 1 else 0,
                    modeIx,
                    repeatTime,
                    voice,
                    OrgInfo(organizeIds, organizeName, selectedDeviceList.map { DevInfo(it.id.toString(), it.deviceName) }),
                    it
                )
                ToastUtil.show("添加任务成功")
            }
        }
        // The dialog is dismissed right after the calls are issued, without waiting for the
        // addTask callback.
        dialog.dismiss()
    }
}
