/*
 * Tracks, for each pushed task, the playback status on each speaker device, and publishes the
 * task's snapshot on a LiveData bus each time that status changes. Speaker status messages pass
 * through statusObserver and dealTask into taskSituation. taskSituation updates taskCache and
 * refreshes the task's timestamp in taskTimeMap, and both maps are guarded by taskCache's lock. A
 * 5-second timer marks as completed any task not updated for 16 seconds. Only notifys calls start,
 * so the timer and the speaker subscriptions are active only after notifys has run once.
 */
package com.branevia.heard.model.cache

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer

import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.LiveDataBus

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

import rx.Observable
import rx.Subscription
import rx.functions.Func1

/**
 * 推送的任务缓存,及一个任务被多少个设备在播放
 */
object TaskCache : LifecycleOwner {

    val TASK_RECEIVE = "task_receive"

    /**
     * Snapshot of one task, with status keyed by device id string.
     */
    class TaskSituation {
        var taskId = ""
        var status: HashMap<String, TaskStatus> = HashMap()
    }

    private val taskBus = LiveDataBus.get().with(TASK_RECEIVE, TaskSituation::class.java)

    private val lifecycle = LifecycleRegistry(this)

    override fun getLifecycle(): LifecycleRegistry = lifecycle

    var taskTimer: Subscription? = null

    enum class TaskStatus {
        PUSHED,     //收到了设备的推送
        PLAYING,    //正在播放
        PUSH_FAIL,  //推送失败
        PLAY_FAIL,  //播放失败
        PLAY_COMPLETED;//播放完成了

         override fun toString(): String {
            return this.name
        }
    }

    private val taskCache = HashMap<String, TaskSituation>()

    /**
     * Last update time in milliseconds for each task id, read by the expiry timer.
     */
    private val taskTimeMap = HashMap<String, Long>()

    private fun start() {

        // Creates a new timer only when none is running, so repeated notifys calls do not stack
        // timers.
        if (taskTimer == null || taskTimer!!.isUnsubscribed) {

            // 每5秒检查一次,超过16秒没有更新的任务视为播放完成
            taskTimer = Observable.interval(0, 5, TimeUnit.SECONDS)
                    .filter { taskTimeMap.isNotEmpty() }
                    .map { DateTime.now().millis }
                    .onErrorResumeNext(Func1 {
                        Observable.just(DateTime.now().millis)
                    })
                    .flatMap { currentTime ->
                        val toRemove = LinkedHashMap<String, Long>()
                        // Collects the expired ids before completing any of them, so taskTimeMap
                        // is not changed while it is being iterated. For example, a last update at
                        // 10000 and a check at 26001 gives 26000 < 26001, so the task expires.
                        synchronized(taskCache) { taskTimeMap.entries.forEach {
                            if (it.value + 16000 < currentTime) {
                                toRemove[it.key] = it.value
                            }
                        } }
                        Observable.from(toRemove.keys)
                    }
                    .subscribe({ id ->
                        synchronized(taskCache) { taskPlayCompleted(id, "") }
                    }, { (it as java.lang.Throwable).printStackTrace() })

        }

        // Moves the registry to STARTED, which makes the observers below (bound to this owner)
        // active.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)


        Speaker.observed("/status/player", GetPlayStatusRespBean::class.java).observe(this, statusObserver)
        Speaker.observed("/player/put", GetPlayStatusRespBean::class.java).observe(this, statusObserver)

    }

    @JvmStatic
    fun notifys(owner: LifecycleOwner, observer: Observer<TaskSituation>) {
        start()
        taskBus.observe(owner, observer)
    }

    @JvmStatic
    fun notifyForever(observer: Observer<TaskSituation>) {
        // LiveData throws IllegalArgumentException when this observer is already attached with a
        // lifecycle owner, and here that is only logged.
        try {
            taskBus.observeForever(observer)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun removeNotify(observer: Observer<TaskSituation>) {
        taskBus.removeObserver(observer)
    }

    /**
     * Handles each message off the main thread, and dealTask's updates take taskCache's lock.
     */
    private val statusObserver = Observer<GetPlayStatusRespBean> { t ->
        doAsync {
            t?.let {
                dealTask(it)
            }
        }
    }

    internal fun dealTask(taskStatus: GetPlayStatusRespBean) {
        // If no device matches, deviceId is empty, so the update is applied to every device
        // already recorded for the task.
        val deviceId = DeviceCache.getDevice { device ->
            if (!taskStatus.zone.isNullOrEmpty()) {
                // When a zone is present, the device must match the server MAC and its IP must
                // appear in the comma-separated zone list. Otherwise only the device MAC is
                // compared.
                if (device.serverMac == taskStatus.mac &&
                        taskStatus.zone.split(",").contains(device.deviceIp)) {
                    true
                } else {
                    false
                }
            } else {
                device.mac == taskStatus.mac
            }
        }?.id?.toString() ?: ""
        //这里面发布了推送的任务ID，追踪是单个的
        taskStatus.taskList.forEach {
            // PAUSED counts as PLAYING, and statuses other than these three are ignored.
            when (it.status) {
                "PAUSED", "PLAYING" -> {
                    taskPlaySuccess(it.taskId, deviceId)
                }
                "STOPPED" -> {
                    taskPlayCompleted(it.taskId, deviceId)
                }
            }
        }
    }

    /**
     * 播放完成
     */
    fun taskPlayCompleted(taskId: String, deviceId: String) {
        taskSituation(taskId, deviceId, TaskStatus.PLAY_COMPLETED)
        // Stops the expiry timer from completing this task again.
        synchronized(taskCache) { taskTimeMap.remove(taskId) }
    }

    /**
     * 播放成功
     */
    fun taskPlaySuccess(taskId: String, deviceId: String) {
        taskSituation(taskId, deviceId, TaskStatus.PLAYING)
    }

    /**
     * 播放失败
     */
    fun taskPlayFail(taskId: String, deviceId: String) {
        taskSituation(taskId, deviceId, TaskStatus.PLAY_FAIL)
    }

    /**
     * 推送成功
     */
    fun taskPushSuccess(taskId: String, deviceId: String) {
        taskSituation(taskId, deviceId, TaskStatus.PUSHED)
    }

    /**
     * 推送失败
     */
    fun taskPushFail(taskId: String, deviceId: String) {
        taskSituation(taskId, deviceId, TaskStatus.PUSH_FAIL)
    }

    /**
     * taskId 任务ID
     */
    private fun taskSituation(taskId: String, deviceId: String, taskStatus: TaskStatus) {
        synchronized(this) {
            synchronized(taskCache) {
                // Every status change, not only PLAYING, restarts the 16-second expiry window.
                taskTimeMap[taskId] = DateTime.now().millis
                val situation = taskCache[taskId]
                val situation1 = taskCache[taskId] ?: TaskSituation()
                situation1.taskId = taskId
                taskCache[taskId] = situation1
                // With an empty deviceId, only devices already recorded are updated, so a new task
                // stays with an empty status map.
                if (deviceId.isNotEmpty()) {
                    situation1.status.put(deviceId, taskStatus)
                } else {
                    //局域网无法获取设备ID时有一个类似广播的感觉
                    situation1.status.apply {
                        this.keys.forEach {
                            this[it] = taskStatus
                        }
                    }
                }

                // The snapshot is posted before the cleanup below, so observers still receive the
                // final state of a finished task.
                taskBus.postValue(taskCache[taskId])

                taskCache[taskId]?.also {
                    // A task is dropped once no device is PLAYING. For example, {a: PLAYING, b:
                    // PUSHED} is kept, but {a: PUSHED} alone is removed at once. Its taskTimeMap
                    // entry remains unless the status was PLAY_COMPLETED, so the timer later posts
                    // a fresh snapshot with an empty status map.
                    val allDone = if (it.status.isEmpty()) {
                        true
                    } else {
                        var done = true
                        for ((_, value) in it.status) {
                            if (value == TaskStatus.PLAYING) {
                                done = false
                                break
                            }
                        }
                        done
                    }
                    if (allDone) {
                        taskCache.remove(taskId)
                    }
                }
            }
        }
    }

}
