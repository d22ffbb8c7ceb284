/*
 * Tracks pending MQTT operations and reports any that receive no reply within five seconds.
 * putOperate records a task and starts a one-second poller when the cache goes from empty to
 * non-empty. Each tick, tasks at least 5000 ms old go through removeOperate with isTimeOut set.
 * When a reply arrives, callers use removeOperate to clear the task. The cache is guarded by this
 * object's lock, and the poller stops once the cache empties.
 */
package com.branevia.heard.model.mqtt

import com.branevia.heard.AApplication
import com.branevia.heard.model.cache.TaskCache
import com.branevia.heard.utils.rxjava.ToastUtil
import org.jetbrains.anko.runOnUiThread
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * Function： mqtt指令操作超时处理类
 */
object MqttTimer {
    /**
    操作缓存: the control jobs, the message handler and the timer's thread share it, each under this object's lock
     */
    private val operateCache = arrayListOf<Task>()

    /**
    超时任务
     */
    private var timer: Subscription? = null

    /**
     * 开始计时
     */
    private fun start() {
        // A tick checks only once per second, so a task stamped at time T times out between T+5 s
        // and about T+6 s.
        timer = Observable.interval(1, TimeUnit.SECONDS)
                // 遍历快照，超时处理中会修改缓存
                .flatMap { Observable.from(synchronized(this) { ArrayList(operateCache) }) }
                .filter { System.currentTimeMillis() - it.time >= 5000 }
                .subscribe({ removeOperate(it.operate, it.device, it.taskId, true) }, { (it as java.lang.Throwable).printStackTrace() })
    }

    /**
     * 停止计时
     */
    private fun stop() {
        if (timer != null && timer?.isUnsubscribed == false) timer?.unsubscribe()
    }

    /**
     * 添加一个操作任务
     */
    @Synchronized
    fun putOperate(task: Task) {
        // Starting only on the first task, and stopping when the cache empties, keeps at most one
        // poller running.
        if (operateCache.isEmpty()) start()
        // A task with the same operate, device and taskId is replaced, so its newer timestamp
        // restarts the five-second window.
        operateCache.removeAll { it.operate == task.operate && it.device == task.device && it.taskId == task.taskId }
        operateCache.add(task)
    }

    /**
     * 删除操作任务
     */
    @Synchronized
    fun removeOperate(operate: Operate, device: String, taskId: String, isTimeOut: Boolean = false) {
        if (operateCache.isEmpty()) return
        // An empty device or taskId argument matches any task. For example, (PUSH, "", "") hits
        // the first PUSH task of any device.
        val task = operateCache.firstOrNull { !(it.operate != operate || (device.isNotEmpty() && device != it.device) || (taskId.isNotEmpty() && taskId != it.taskId)) }
        if (task == null) return
        // The toasts run later on the UI thread, after this lock is released.
        AApplication.getContext().runOnUiThread {
            if (isTimeOut) {
                if (operate == Operate.PUSH) {
                    ToastUtil.show("推送失败，网络不稳定或者听学机暂时离线，请重试")
                    TaskCache.taskPushFail(taskId, device)
                    Speaker.subscribeForce(device)
                } else {
                    ToastUtil.show("操作无响应")
                }
            }
            if (operate == Operate.PUSH && !isTimeOut) {
                ToastUtil.show("推送成功")
                TaskCache.taskPushSuccess(taskId,device)
            }
        }
        // Removes every task matching under the same wildcard rule, not just the first.
        operateCache.removeAll { it.operate == operate && (device.isEmpty() || device == it.device) && (taskId.isEmpty() || taskId == it.taskId) }
        if (operateCache.isEmpty()) stop()
    }

    @Synchronized
    fun removeOperate(device: String, taskId: String, isTimeOut: Boolean = false, vararg operates: Operate) {
        // Only the operate type is checked here; device and taskId filtering happens in the inner
        // call, which reenters the same lock.
        operates.filter { operate ->
            operateCache.firstOrNull { operate.value == it.operate.value } != null
        }.forEach { removeOperate(it, device, taskId, isTimeOut) }
    }

    /**
     * @param operate 操纵
     * @param time 操作时间戳
     */
    class Task(val operate: MqttTimer.Operate, val time: Long) {
        /**
         * A task left with an empty device or taskId is matched only when the removal argument is
         * also empty.
         */
        var device = ""
        var taskId = ""

        override fun toString(): String {
            return "($device) ${operate.value} $taskId in $time"
        }
    }

    /**
     * 操作类型
     */
    enum class Operate {
        PUSH,
        NEXT,
        PRE,
        PAUSE,
        RESUME,
        SEEK,
        VOL,
        OTHER;

        val value: String
            get() = name

        override fun toString(): String {
            return value
        }
    }

}
