/*
 * Keeps one process-wide, in-memory list of speaker devices and keeps it current from MQTT reports
 * on playback, volume and online state. It publishes the list to UI observers through a LiveData
 * bus. Each change to the list (addDevices, setDevices, removeDevice) runs start(), which
 * registers the report observers against this object's own lifecycle, resubscribes the speakers
 * and queries those that are online. Each active task ID is stored with the time it was last
 * reported. A 5-second timer clears any task not reported for over 16 seconds. The device list
 * doubles as the lock that sort, clear, refresh and the timer share.
 */
package com.branevia.heard.model.cache

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer
import com.branevia.heard.R
import com.branevia.heard.eventbus.UpdateVol
import com.branevia.heard.extension.update
import com.branevia.heard.model.bean.DeviceListBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.LiveDataBus
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User
import org.jetbrains.anko.doAsync
import rx.Observable
import rx.Subscription
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as its own LifecycleOwner: init() moves the registry to CREATED, start() to STARTED, which
 * lets the report observers receive values, and stop()/destory() take them down again.
 */
object DeviceCache : LifecycleOwner {

    private const val DEVICE_CHANGE = "deviceChange"

    /**
     * start() builds a new timer only when this is null or unsubscribed, so repeated start() calls
     * share one timer.
     */
    var taskTimer: Subscription? = null

    /**
     * Maps a task ID to the time in milliseconds it was last reported. The map is synchronized
     * because the doAsync observer threads write to it while the timer thread reads it.
     */
    private val taskCache: MutableMap<String, Long> = Collections.synchronizedMap(HashMap<String, Long>())

    private val lifecycle = LifecycleRegistry(this)

    override fun getLifecycle(): LifecycleRegistry = lifecycle

    /**
     * A report matches a non-ITC device when its mac equals the device's zone. It matches an ITC
     * device when its mac equals the serverMac and its comma list holds the exact zone; zone "2"
     * matches "1,2" but not "12". Each updateTask call overwrites speaker.taskList, so with
     * several tasks the last entry decides what is kept.
     */
    private val statusObserver = Observer<GetPlayStatusRespBean> {
        doAsync {
            val status = it ?: return@doAsync

            devices.update({
                val zone = MqttUtils.getZone(it)
                if (!MqttUtils.isItc(it)) {
                    status.mac == zone
                } else {
                    status.mac == it.serverMac && status.zone?.split(",")?.contains(zone) == true
                }
            }, {
                val taskList = status.taskList
                if (taskList.isEmpty()) {
                    updateTask(it, status.volume, null)
                } else if (taskList.size > 1) {
                    updateTask(it, taskList)
                } else {
                    updateTask(it, status.volume, taskList[0])
                }
            })
        }
    }

    private val volumeObserver = Observer<UpdateVol> {
        doAsync {
            val update = it ?: return@doAsync
            updateVol(update)
        }
    }

    private val onlineObserver = Observer<GetAudioStatusResultBean> {
        doAsync {
            val status = it ?: return@doAsync
            updateOnlineState(status)
        }
    }

    /**
     * Copy-on-write, so readers iterate a stable snapshot while report threads change entries; the
     * same object is used as a lock.
     */
    private val devices = CopyOnWriteArrayList<DevicesBean>()

    /**
     * postValue hands over the live cache list itself, so observers see later changes made to it.
     */
    private val devicesBus = LiveDataBus.get().with(DEVICE_CHANGE, Collection::class.java)

    /**
     * Skips devices whose ID is already cached. Duplicates inside the argument are not compared
     * with each other, so two new entries with one ID are both added.
     */
    @JvmStatic
    fun addDevices(devices: Collection<DevicesBean>) {
        synchronized(DeviceCache::class.java) {
            synchronized(devices) {
                val collection = devices.filter { one ->
                    val filter = this.devices.filter {
                        MqttUtils.getDeviceId(it) == MqttUtils.getDeviceId(one)
                    }

                    filter.size < 1
                }

                this.devices.addAll(collection)
            }

            // Inside this method `devices` is the argument and `this.devices` is the cache.
            // start() runs after every merge, so newly added devices are subscribed and queried.
            start()

            devicesBus.postValue(this.devices)
        }
    }

    /**
     * On an empty cache it returns without start(); otherwise it removes by equality and
     * resubscribes the remaining devices. It posts nothing to the bus.
     */
    @JvmStatic
    @Synchronized
    fun removeDevice(device: DevicesBean) {
        if (devices.isEmpty()) {
            return
        }

        synchronized(device) {
            devices.remove(device)
        }

        start()
    }

    /**
     * Replaces the whole cache and sets vol to -1 on non-ITC devices. It posts nothing itself, so
     * refresh posts after calling it.
     */
    @JvmStatic
    @Synchronized
    fun setDevices(devices: Collection<DevicesBean>) {
        synchronized(devices) {
            DeviceCache.devices.clear()
            DeviceCache.devices.addAll(devices)
            DeviceCache.devices.update({ !MqttUtils.isItc(it) }, { it.vol = -1 })
        }
        start()
    }

    /**
     * A matching volume report also marks the device online. It posts without sorting, and only
     * when a value changed.
     */
    @JvmStatic
    fun updateVol(vol: UpdateVol) {
        var needRefresh = false
        devices.update({
            MqttUtils.isReportOf(it, vol.mac, vol.zone)
        }, {
            if (it.volume != vol.volume || it.onlineState != 1) {
                needRefresh = true
                it.vol = vol.volume
                it.onlineState = 1
            }
        })

        if (needRefresh) {
            devicesBus.postValue(devices)
        }
    }

    /**
     * A reported task is kept only while it is playing or paused. Otherwise the previous task and
     * its timer entry are dropped. vol = -1 leaves the volume as it is. The callback always
     * receives true, so by default every call sorts and posts. The batch overload passes its own
     * callback so it can sort and post only once.
     */
    @JvmStatic
    private fun updateTask(
        speaker: DevicesBean,
        vol: Int,
        task: GetPlayStatusRespBean.TaskListBean?,
        function: (Boolean) -> Unit = {
            if (it) {
                sort()
                devicesBus.postValue(devices)
            }
        }) {

        if (task != null && taskCache.containsKey(task.taskId)) {
            taskCache[task.taskId] = System.currentTimeMillis()
        }

        if (task != null && MqttUtils.isPlayingOrPaused(task)) {
            speaker.taskList = task
        } else {
            speaker.taskList?.let {
                if (taskCache.containsKey(it.taskId)) {
                    taskCache.remove(it.taskId)
                }
            }
            speaker.taskList = null
        }

        if (speaker.taskList != null) {
            taskCache[speaker.taskList!!.taskId!!] = System.currentTimeMillis()
        }

        speaker.onlineState = 1

        if (vol != -1) {
            speaker.vol = vol
        }

        val taskList = speaker.taskList
        // Caches the poster of the current task's resource only when it is not blank.
        if (taskList?.poster != null && !taskList.poster.isNullOrBlank()) {
            ResCache.put(taskList.resId, taskList.resName, taskList.poster, "")
        }

        function(true)
    }

    /**
     * Passes -1 so the volume is left unchanged, then sorts and posts once for the whole batch.
     */
    fun updateTask(speaker: DevicesBean, taskList: Collection<GetPlayStatusRespBean.TaskListBean>) {
        var needRefresh = false
        taskList.forEach {
            updateTask(speaker, -1, it) {
                if (it) {
                    needRefresh = true
                }
            }
        }

        if (needRefresh) {
            sort()
            devicesBus.postValue(devices)
        }
    }

    /**
     * Refreshes when the report says offline or the device was not already online. An online
     * report for an online device changes nothing and posts nothing. Going offline drops the task
     * and its timer entry, so the timer will not later report that task as completed.
     */
    @JvmStatic
    fun updateOnlineState(status: GetAudioStatusResultBean) {
        var needRefresh = false
        devices.update({
            MqttUtils.isReportOf(it, status.mac, status.zone)

        }, {
            if (!status.online || it.onlineState != 1) {
                needRefresh = true
                it.onlineState = if (status.online) 1 else 0
                if (it.onlineState == 0) {
                    it.taskList?.let {
                        if (taskCache.containsKey(it.taskId)) {
                            taskCache.remove(it.taskId)
                        }
                    }
                    it.taskList = null
                }
            }
        })

        if (needRefresh) {
            sort()
            devicesBus.postValue(devices)
        }
    }

    // Locks the list alone: the status observer calls this while it holds the list (update), and
    // also taking DeviceCache's monitor deadlocked it against notifyForever on the main thread.
    fun sort() {
        synchronized(devices) {
            // Works on a copy with three stable sorts, so the last sort is the main key. Online
            // devices come first; within them, devices with a task; within those, busy devices
            // listed in lastPushedDevice.
            val list = ArrayList<DevicesBean>()

            list.addAll(devices)

            val hasTask = { it: DevicesBean -> it.taskList != null }
            // lastPushedDevice is a comma-separated list of IDs, compared as exact strings.
            val isLastDevice = { it: DevicesBean -> MqttShared.lastPushedDevice().split(",").contains(it.getId().toString()) }
            val flagFirstDevice = { it: DevicesBean -> if (hasTask(it) && isLastDevice(it)) -1 else 1 }

            // 最新推送的设备在第一项
            if (list.size > 1) list.sortBy { flagFirstDevice(it) }
            // 有任务的设备靠前
            if (list.size > 1) list.sortBy { if (it.taskList == null) 1 else -1 }
            // 在线设备在前
            if (list.size > 1) list.sortByDescending { it.onlineState }

            // Reordered in one step: a reader never finds the list empty while it is sorted.
            devices.sortBy { list.indexOf(it) }
        }
    }

    /**
     * Must run before start() so the lifecycle begins from CREATED.
     */
    @JvmStatic
    fun init() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * May run many times. LiveData ignores re-adding the same observer with the same owner, so the
     * four observers are not duplicated.
     */
    private fun start() {
        // Ticks start at 0 s and repeat every 5 s. A task last reported at tick 0 is first older
        // than 16 s at the 20 s tick. It is then cleared through updateTask, which posts, and
        // reported to TaskCache as completed.
        if (taskTimer == null || taskTimer?.isUnsubscribed == true) {
            // Tasks without a status update for 16 seconds are treated as finished
            taskTimer = Observable
                    .interval(0, 5, TimeUnit.SECONDS)
                    .filter { taskCache.isNotEmpty() }
                    .map { System.currentTimeMillis() }
                    .onErrorResumeNext { Observable.just(System.currentTimeMillis()) }
                    .flatMap {
                        synchronized(taskCache) {
                            // Filtering iterates the synchronized map, so it must hold the map's
                            // own lock.
                            taskCache.filterValues { value -> value + (16 * 1000) < it }
                        }.let { Observable.from(it.keys) }
                    }
                    .subscribe({ rmTaskId ->
                        synchronized(devices) {
                            devices.update({ it.taskList != null && rmTaskId == it.taskList.taskId }, {
                                updateTask(it, -1, null)
                                TaskCache.taskPlayCompleted(rmTaskId, it.id.toString())
                            })
                        }
                    }, { (it as java.lang.Throwable).printStackTrace() })
        }

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        Speaker.observed("/status/player", GetPlayStatusRespBean::class.java).observe(this, statusObserver)
        Speaker.observed("/player/put", GetPlayStatusRespBean::class.java).observe(this, statusObserver)
        Speaker.observed("/status/vol", UpdateVol::class.java).observe(this, volumeObserver)
        Speaker.observed("/status/sys", GetAudioStatusResultBean::class.java).observe(this, onlineObserver)
        // The speakers are subscribed from a copy, so later changes to the cache do not affect
        // this call.
        ArrayList<DevicesBean>().let { devices ->
            devices.addAll(DeviceCache.devices)
            Speaker.subscribeForce(devices)
        }

        // Only devices already marked online are asked for their current state.
        devices.filter { it.onlineState == 1 }.forEach { Speaker.with(it).getSpeakerState() }
    }

    @JvmStatic
    private fun stop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        clear()
    }

    @JvmStatic
    fun destory() {
        if (taskTimer != null || (taskTimer != null && taskTimer?.isUnsubscribed == false)) {
            taskTimer?.unsubscribe()
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        clear()
    }

    @JvmStatic
    fun notifys(owner: LifecycleOwner, observer: Observer<out Collection<*>?>) {
        sort()
        devicesBus.observe(owner, observer.asDevicesObserver())
        devicesBus.postValue(devices)
    }

    @JvmStatic
    fun notifyForever(observer: Observer<out Collection<*>?>) {
        sort()
        try {
            devicesBus.observeForever(observer.asDevicesObserver())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        devicesBus.postValue(devices)
    }

    @JvmStatic
    fun removeNotify(observer: Observer<out Collection<*>?>) {
        devicesBus.removeObserver(observer.asDevicesObserver())
    }

    /** The bus carries the device list as a Collection<*>; observers may ask for it typed. */
    @Suppress("UNCHECKED_CAST")
    private fun Observer<out Collection<*>?>.asDevicesObserver() = this as Observer<Collection<*>>

    @JvmStatic
    fun hasDevice(): Boolean = devices.isNotEmpty()

    @JvmStatic
    fun hasOnlineDevice(): Boolean {
        devices.forEach { if (it.onlineState == 1) return true }
        return false
    }

    @JvmStatic
    fun getAllDevices(): ArrayList<DevicesBean> {
        val list = ArrayList<DevicesBean>()
        sort()
        list.addAll(devices)
        return list
    }

    @JvmStatic
    fun getFirst(): DevicesBean? {
        return if (devices.size >= 1) devices[0] else null
    }

    @JvmStatic
    fun getDevice(filter: (DevicesBean) -> Boolean): DevicesBean? {
        return devices.find(filter)
    }

    @JvmStatic
    fun getDevices(filter: (DevicesBean) -> Boolean): List<DevicesBean> {
        return devices.filter(filter)
    }

    @JvmStatic
    fun getDeviceCount(): Int {
        return devices.size
    }

    @JvmStatic
    fun getOfflineCount(): Int {
        return devices.count { it.onlineState == 0 }
    }

    @JvmStatic
    fun getMyDevices(): String {
        val offlineDevicesDesc = if (getOfflineCount() == 0) "" else "| ${getOfflineCount()}台离线"
        return "我的听学机 共${getDeviceCount()}台 $offlineDevicesDesc"
    }

    @JvmStatic
    fun getBusyDevices(): List<DevicesBean> {
        return getAllDevices().filter { it.taskList != null }
    }

    @JvmStatic
    fun clear() {
        synchronized(devices) { devices.clear() }
    }

    @JvmStatic
    fun clearTestDevice() {
        synchronized(devices) { devices.removeAll { it.isAdd && it.getTaskList() == null } }
    }

    @JvmStatic
    @JvmOverloads
    fun refresh(result: (Boolean) -> Unit = {}, list: (List<DevicesBean>) -> Boolean = { true }) {
        synchronized(devices) {
            val uid = User.uid()
            if (uid == 0L) {
                ToastUtil.show(R.string.user_error)
                result(false)
                return@synchronized
            }

            val orgId = User.orgId()
            if (orgId != null && orgId == 0L) {
                devices.clear()
                result(false)
                return@synchronized
            }

            Request.request(
                    HttpUtil.device().searchDevice(orgId, uid, null, "TASK", 0, 1000),
                    "获取设备列表",
                    false,
                    object : Result<ResultBean<DeviceListBean>>() {
                        // Handles only failure here; on success the outcome is reported from
                        // get().
                        override fun over(success: Boolean) {
                            if (!success) {
                                result(success)
                                devicesBus.postValue(devices)
                            }
                        }

                        override fun get(bean: ResultBean<DeviceListBean>?) {
                            // A null bean or null data reports nothing. If the predicate rejects
                            // the items, the old cache is kept but still posted. If it accepts
                            // them, setDevices replaces the cache and restarts the subscriptions.
                            if (bean != null && bean.data != null) {
                                val booleanValue = list(bean.data.items)
                                if (booleanValue) {
                                    devices.clear()
                                    setDevices(bean.data.items)
                                    sort()
                                }
                                result(booleanValue)
                                devicesBus.postValue(devices)
                            }
                        }
                    })
        }
    }
}
