/*
 * Builds the identifiers that MQTT messaging uses for a device and decides whether the current
 * user may act on a task that is playing. A device counts as ITC when its model contains "hl-ip-".
 * An ITC device is reached through its server's MAC and model, and its zone within that server is
 * its IP. Any other device uses its own MAC and model, and its MAC is its zone. The task helpers
 * pair canOperate, which checks a task's control lock and the user's rights, with operateTask,
 * which runs the action or shows a toast.
 */
package com.branevia.heard.model.mqtt

import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import rx.functions.Action1

object MqttUtils {

    @JvmStatic
    fun getDeviceId(devicesBean: DevicesBean?): String {
        // A null device, or an exception while building the id, yields "". Example: a non-ITC
        // device with mac "AA-BB-CC" and model "m1" gives "AABBCC_m1", since dashes are stripped
        // only from the device's own MAC and not from serverMac.
        return devicesBean?.run {
            try {
                if (isItc(this))
                    "${serverMac ?: ""}_${serverModel ?: ""}"
                else
                    "${(mac ?: "").replace("-", "")}_${deviceModel ?: ""}"
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } ?: ""
    }

    @JvmStatic
    fun getMac(devicesBean: DevicesBean?): String {
        // An ITC device gives its server's MAC, so every zone on one server shares the same value.
        return if (devicesBean == null) {
            ""
        } else if (isItc(devicesBean)) {
            devicesBean.serverMac ?: ""
        } else {
            devicesBean.mac
        }
    }

    @JvmStatic
    fun getZone(devicesBean: DevicesBean): String {
        return when {
            isItc(devicesBean) -> devicesBean.deviceIp ?: ""
            else -> devicesBean.mac ?: ""
        }
    }

    /** Whether a speaker's report (its mac and zones) is this device's: an ITC device's server names it among its zones. */
    @JvmStatic
    fun isReportOf(devicesBean: DevicesBean, mac: String?, zones: String?): Boolean {
        val zone = getZone(devicesBean)
        return if (!isItc(devicesBean)) mac == zone else mac == devicesBean.serverMac && zones!!.split(",").contains(zone)
    }

    @JvmStatic
    fun getItcZones(devicesBeans: Collection<DevicesBean>): String {
        // Only the IPs of ITC devices are joined, in collection order. An empty collection, or one
        // with no ITC device, gives "".
        return devicesBeans.filter { isItc(it) }.joinToString(",") { getZone(it) }
    }

    @JvmStatic
    fun getZones(devicesBeans: Collection<DevicesBean>): String {
        return devicesBeans.joinToString(",") { getZone(it) }
    }

    @JvmStatic
    fun getIds(devicesBeans: Collection<DevicesBean>): String {
        return devicesBeans.joinToString(",") { it.id.toString() }
    }

    @JvmStatic
    fun hasItc(devicesBeans: Collection<DevicesBean>): Boolean {
        return devicesBeans.any { isItc(it) }
    }

    @JvmStatic
    fun isItc(devicesBean: DevicesBean): Boolean {
        // orEmpty makes a null model count as not ITC. The test is a case-sensitive substring
        // match.
        return devicesBean.deviceModel.orEmpty().contains("hl-ip-")
    }

    @JvmStatic
    fun operateTask(taskList: GetPlayStatusRespBean.TaskListBean?, func: () -> Unit = {}): Boolean {
        return operateTask(taskList, Action1 { ToastUtil.show(it) }, func)
    }

    @JvmStatic
    fun operateTask(
        taskList: GetPlayStatusRespBean.TaskListBean?,
        customToast: Action1<String>,
        func: () -> Unit = {}
    ): Boolean {
        // The result is false only when there is no task. It is true both when func ran and when a
        // lock blocked it, so true does not mean the action happened.
        return if (taskList == null) {
            false
        } else if (canOperate(taskList)) {
            func()
            true
        } else {
            // The message names the user of the locked task that is playing.
            customToast.call("正在播放${taskList.userName}的任务，请稍后重试")
            true
        }
    }

    @JvmStatic
    fun hasPermission(taskUserId: Long?): Boolean {
        return try {
            // A null id goes through the catch, so it ends as false, the same as any exception
            // thrown by User.
            if (taskUserId == null) throw NullPointerException()
            // Access is granted when the task's user is the current user or when the current user
            // is an admin.
            if (!User.isSelf(taskUserId) && !User.isAdmin()) return false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun isPlayingOrPaused(task: GetPlayStatusRespBean.TaskListBean): Boolean {
        // The status is compared as an exact, case-sensitive string, so any other value counts as
        // neither.
        return (task.status == "PLAYING") || (task.status == "PAUSED")
    }

    @JvmStatic
    fun isStopped(task: GetPlayStatusRespBean.TaskListBean): Boolean {
        return (task.status == "STOPPED")
    }

    @JvmStatic
    fun isPlayingOrPaused(task: GetTaskListRespBean.TaskListBean): Boolean {
        return (task.status == "PLAYING") || (task.status == "PAUSED")
    }

    @JvmStatic
    fun isStopped(task: GetTaskListRespBean.TaskListBean): Boolean {
        return (task.status == "STOPPED")
    }

    /**
     * A present task allows the operation unless it is locked ("yes"); a locked task only for its
     * creator or an admin. With no task the caller's noTaskCanOperate decides, default false.
     */
    @JvmStatic
    @JvmOverloads
    fun canOperate(
        taskListBean: GetPlayStatusRespBean.TaskListBean?,
        noTaskCanOperate: Boolean = false
    ): Boolean {
        return when {
            taskListBean != null -> taskListBean.controlLock != "yes" || hasPermission(taskListBean.createUser)
            else -> noTaskCanOperate
        }
    }

    @JvmStatic
    @JvmOverloads
    fun canOperate(taskListBean: GetTaskListRespBean.TaskListBean?, noTaskCanOperate: Boolean = false): Boolean {
        return when {
            // The same lock rule as the play-status overload. Example: a controlLock of "no"
            // returns true without checking the user at all.
            taskListBean != null -> taskListBean.controlLock != "yes" || hasPermission(taskListBean.createUser)
            else -> noTaskCanOperate
        }
    }
}

/** MqttUtils.getMac as an extension: the MAC that the device's MQTT topics use. */
fun DevicesBean.getMac(): String = MqttUtils.getMac(this)

/** MqttUtils.isItc as an extension. */
fun DevicesBean.isItc(): Boolean = MqttUtils.isItc(this)

/** MqttUtils.canOperate for the task a device is playing now. */
fun canOperate(taskListBean: GetPlayStatusRespBean.TaskListBean?, noTaskCanOperate: Boolean = false): Boolean =
    MqttUtils.canOperate(taskListBean, noTaskCanOperate)
