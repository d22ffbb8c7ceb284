/*
 * Takes the task id the server returned and passes the chosen push settings to the activity's
 * modifyRecord for the row with action.taskId, then confirms with a toast.
 */
package com.branevia.heard.activity

import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.network.DevInfo
import com.branevia.heard.model.network.OrgInfo
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User

/**
 * Runs once the server has registered a pushed text: notes on its chat row when and where it plays.
 */
internal class ShowPushCallback(
        private val action: ShowPushAction,
        private val devices: List<DevicesBean>,
        private val modeIx: Int,
        private val selectedTime: String,
        private val timeDesc: String,
        private val weeksStr: String,
        private val repeatTime: Int,
        private val voice: Int
) : (String) -> Unit {
    override fun invoke(serverTaskId: String) {
        val org = User.currentOrg()
        // Mode 2 sends only the time, while other modes send timeDesc, a space and the time: time
        // "08:00:00" stays as is in mode 2. Mode 0 is marked as already pushed (1). The
        // organisation and device names come from the current user and the chosen devices.
        action.activity.modifyRecord(
                action.taskId,
                if (modeIx == 2) selectedTime else "$timeDesc $selectedTime",
                weeksStr,
                if (modeIx == 0) 1 else 0,
                modeIx,
                repeatTime,
                voice,
                OrgInfo(User.orgId().toString(), org.orgName, devices.map { DevInfo(it.id.toString(), it.deviceName) }),
                serverTaskId)
        ToastUtil.show("添加任务成功")
    }
}
