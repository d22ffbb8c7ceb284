/*
 * Queues MQTT work for speaker devices onto one single-threaded executor, so requests,
 * subscriptions and connection changes run in the order they are submitted. Control holds a set of
 * devices, and each of its methods builds a request or action and passes it to execute. execute
 * splits the devices into ITC and other devices, calls the action once per ITC device id with that
 * id's merged zones and once per other device, and can record a MqttTimer.Task for each device
 * under the task id the action returns. The subscription and connection methods queue
 * MqttConnector calls or action objects on the same executor. init and destroy attach and detach
 * one message observer on the LiveDataBus "mqttMessageReceived" channel, both on the main thread.
 */
package com.branevia.heard.model.mqtt

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.bean.mqttbean.LockTaskReqBean
import com.branevia.heard.model.bean.mqttbean.MqttControlRequestBean
import com.branevia.heard.utils.LiveDataBus
import com.branevia.heard.utils.ResUtils
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.shared.SpeakerShared
import com.branevia.heard.utils.shared.User
import java.util.concurrent.Executors
import org.jetbrains.anko.doAsync
import org.json.JSONException
import org.json.JSONObject

@Suppress("SpellCheckingInspection", "unused", "MemberVisibilityCanBePrivate")
object Speaker : LifecycleObserver {


    /**
     * One shared LiveDataBus instance, which observed, init and destroy all use to look up
     * channels.
     */
    internal val bus by lazy { LiveDataBus.get() }

    /**
     * The same instance must be passed to observeForever and removeObserver, or the removal
     * matches nothing. It hands every message to MessageHandler (MessageObserver).
     */
    private val observer by lazy(ObserverProvider)

    /**
     * All jobs run one after another on this one thread, so a slow or blocked job holds back every
     * later job, including connect and subscription jobs.
     */
    internal val singleThreadPoll = Executors.newSingleThreadExecutor()//保证操作顺序执行

    /**
     * Each public method queues exactly one job through execute, and that job reads the device
     * collection only when it runs.
     */
    class Control(private val devices: Collection<DevicesBean>) {

        // operate OTHER, the default, means no timer record is made. control receives whether the
        // target is ITC, a zone string and a device id, and returns the task id that is stored
        // with each timer record.
        private fun execute(
            operate: MqttTimer.Operate = MqttTimer.Operate.OTHER,
            control: (isItc: Boolean, zone: String, deviceId: String) -> String
        ) {
            doAsync(executorService = singleThreadPoll) {

                // For example, ITC devices A and B that share id X, plus a non-ITC device C, give
                // it["itc"] = [A, B] and it["else"] = [C].
                devices.groupBy {
                    if (MqttUtils.isItc(it)) {
                        "itc"
                    } else "else"
                }.let {
                    val itc = it["itc"]

                    //ITC的按区群发
                    itc?.groupBy {
                        // Grouping by device id means A and B above produce a single control(true,
                        // getItcZones([A, B]), "X") call, not two.
                        MqttUtils.getDeviceId(it)
                    }?.forEach {
                        val taskId = control(true, MqttUtils.getItcZones(it.value), it.key)
                        // A timer record is still made for each device in the group, and all of
                        // them share the one taskId returned by the grouped call.
                        if (operate != MqttTimer.Operate.OTHER) {
                            it.value.forEach { device ->
                                val task = MqttTimer.Task(operate, System.currentTimeMillis())
                                task.device = device.id.toString()
                                task.taskId = taskId
                                MqttTimer.putOperate(task)
                            }
                        }
                    }

                    //不为ITC的群发
                    it["else"]?.forEach {
                        val taskId = control(false, MqttUtils.getZone(it), MqttUtils.getDeviceId(it))
                        if (operate != MqttTimer.Operate.OTHER) {
                            val task = MqttTimer.Task(operate, System.currentTimeMillis())
                            task.device = it.id.toString()
                            task.taskId = taskId
                            MqttTimer.putOperate(task)
                        }
                    }

                }

            }
        }

        //以下为远程控制接口
        fun setVol(vol: Int) {
            val bean = MqttControlRequestBean()
            bean.volume = vol
            execute(MqttTimer.Operate.VOL, SetVolAction(bean))
        }

        fun wifiSet(ssid: String, password: String) =
            execute(control = WifiSetAction(ssid, password))

        fun switchAudioMode(mode: Int = 0) = execute(control = SwitchAudioModeAction(mode))

        fun lockTask(userId: Long, task: GetPlayStatusRespBean.TaskListBean) {
            // Toggles the lock. A current controlLock of "no" sends "yes", while "yes" or any
            // other value sends "no".
            val isLock = task.controlLock == "no"
            val bean = LockTaskReqBean(
                "" + System.currentTimeMillis(),
                TimeUtils.Local2UTC(),
                task.taskId,
                userId,
                if (isLock) "yes" else "no"
            )
            execute(control = LockTaskAction(bean, task))
        }

        // DelAllTaskAction is passed as an object, with no operate kind, so no timer record is
        // made.
        fun delAllTask() = execute(control = DelAllTaskAction)


        // The taskId default is evaluated on each call, so every call that leaves it out gets a
        // new id from ResUtils.
        @JvmOverloads
        fun addTask(
            taskName: String,
            resList: Collection<AddTask.ResListData>,
            volume: Int = -1,
            type: Int = 0,
            loop: Int = 0,
            order: Int = 0,
            conflict: Int = 0,
            playDate: String = "",
            playTime: String = "",
            playWeek: String = "",
            taskId: String = ResUtils.getResTaskUnid(),
            duration: Int /*分钟*/ = 0,
            f: Float = -1f, currentResIndex: Int = 0
        ) {
            val task = AddTask()
            task.name = taskName
            task.resCount = resList.size
            task.id = taskId
            task.createUser = User.uid().toString()
            task.userName = User.name()
            // The duration parameter is in minutes and is converted to seconds, so 5 becomes 300.
            // A value of 0 leaves the field unset.
            if (duration != 0)
                task.duration = duration * 60
            // Type 0 tasks are sent with controlLock "yes", and every other type with "no".
            task.controlLock = if (type == 0) "yes" else "no"
            task.loop = loop
            task.type = type
            task.order = order
            task.conflict = conflict
            // -1 is used as a sentinel for "leave the task's volume unset".
            if (volume != -1) task.volume = volume
            // Type 1 carries a date and a time, and type 2 carries a time and a week. Any other
            // type leaves all three schedule fields unset.
            when (type) {
                1 -> {
                    task.playDate = playDate
                    task.playTime = playTime
                }
                2 -> {
                    task.playTime = playTime
                    task.playWeek = playWeek
                }
            }
            task.resList = resList.toList()
            task.currentResIndex = currentResIndex
            // f, which defaults to -1f, is both stored in continue_ and passed separately to the
            // action, together with currentResIndex.
            task.continue_ = f
            execute(
                MqttTimer.Operate.PUSH,
                AddTaskAction(task, currentResIndex, f)
            )
        }

        // Unlike addTask, this method has no JvmOverloads and takes no resource list, order or
        // duration. resCount and conflict are always set to 1.
        fun addTtsTask(
            taskName: String,
            ttsText: String = "",
            volume: Int = -1,
            type: Int = 0,
            loop: Int = 0,
            playDate: String = "",
            playTime: String = "",
            playWeek: String = "",
            taskId: String = ResUtils.getResTaskUnid(),
            f: Float = -1f, currentResIndex: Int = 0
        ) {
            // The draft is cleared while the call is being made, before the push job has run on
            // the executor.
            SpeakerShared.clearDraft()
            val task = AddTask()
            task.name = taskName
            task.resCount = 1
            task.conflict = 1
            task.ttsText = ttsText
            task.id = taskId
            task.createUser = User.uid().toString()
            task.userName = User.name()
            task.controlLock = if (type == 0) "yes" else "no"
            if (volume != -1) task.volume = volume
            task.loop = loop
            task.type = type
            when (type) {
                1 -> {
                    task.playDate = playDate
                    task.playTime = playTime
                }
                2 -> {
                    task.playTime = playTime
                    task.playWeek = playWeek
                }
            }
            task.currentResIndex = currentResIndex
            task.continue_ = f

            execute(
                MqttTimer.Operate.PUSH,
                AddTtsTaskAction(task, currentResIndex, f)
            )
        }

        // Builds the task the same way addTask does, plus ttsText. Leaving out resList gives
        // resCount 0, and the original resList is also handed to the action.
        @JvmOverloads
        fun modifyTask(
            taskName: String, resList: Collection<AddTask.ResListData> = arrayListOf(),
            ttsText: String = "",
            volume: Int = -1,
            type: Int = 0,
            loop: Int = 0,
            order: Int = 0,
            conflict: Int = 0,
            playDate: String = "",
            playTime: String = "",
            playWeek: String = "",
            taskId: String = ResUtils.getResTaskUnid(),
            duration: Int /*分钟*/ = 0,
            f: Float = -1f,
            currentResIndex: Int = 0 /*修改后播放的资源序号*/
        ) {
            val task = AddTask()
            task.name = taskName
            task.resCount = resList.size
            task.ttsText = ttsText
            task.id = taskId
            task.createUser = User.uid().toString()
            task.userName = User.name()
            if (duration != 0)
                task.duration = duration * 60
            task.controlLock = if (type == 0) "yes" else "no"
            task.loop = loop
            task.type = type
            task.order = order
            task.conflict = conflict
            if (volume != -1) task.volume = volume
            when (type) {
                1 -> {
                    task.playDate = playDate
                    task.playTime = playTime
                }
                2 -> {
                    task.playTime = playTime
                    task.playWeek = playWeek
                }
            }
            task.resList = resList.toList()
            task.currentResIndex = currentResIndex
            task.continue_ = f
            execute(
                MqttTimer.Operate.PUSH,
                ModifyTaskAction(task, currentResIndex, f, resList)
            )
        }


        // Removing a task makes no timer record, whereas pause, resume, next, seek and prev each
        // record one under their own operate kind.
        fun removeTask(taskId: String) = execute(control = RemoveTaskAction(taskId))

        fun pause(taskId: String) = execute(MqttTimer.Operate.PAUSE, PauseTaskAction(taskId))

        fun resume(taskId: String) = execute(MqttTimer.Operate.RESUME, ResumeTaskAction(taskId))

        fun next(taskId: String) = execute(MqttTimer.Operate.NEXT, NextTaskAction(taskId))


        // The parameter order is reversed here: seekTo(pos, taskId) builds SeekTaskAction(taskId,
        // pos).
        fun seekTo(pos: Float, taskId: String) =
            execute(MqttTimer.Operate.SEEK, SeekTaskAction(taskId, pos))


        fun prev(taskId: String) = execute(MqttTimer.Operate.PRE, PrevTaskAction(taskId))

        fun getSpeakerState() = execute(control = GetSpeakerStateAction)

        fun getTaskList(scope: String) = execute(control = GetTaskListAction(scope))

        fun closeOnTime(taskId: String, mode: Int, seconds: Int) =
            execute(control = CloseOnTimeAction(taskId, mode, seconds))


        fun changDeviceMode(mode: String) = execute(control = ChangeDeviceModeAction(mode))


        // This method is separate from getSpeakerState and uses a different action object.
        fun getSpeakerStatus() = execute(control = GetSpeakerStatusAction)

        fun openBluetooth(open: Boolean) = execute(control = OpenBluetoothAction(open))

        fun openPersonVoice(open: Boolean) = execute(control = OpenPersonVoiceAction(open))

        fun editIp(ip: String, mask: String, gate: String, dns: String, cache: String) =
            execute(control = EditIpAction(ip, mask, gate, dns, cache))

        fun update() = execute(control = UpdateAction)

        fun restart() = execute(control = RestartAction)

        fun switchRes(resId: String, taskId: String) =
            execute(control = SwitchResAction(taskId, resId))


        // As with seekTo, the arguments are passed in reverse order, (taskId, order).
        fun changeOrder(order: Int, taskId: String) =
            execute(control = ChangeOrderAction(taskId, order))

        // Builds a payload such as {"key":3} for channel 3. @Throws declares JSONException for
        // Java callers.
        @Throws(JSONException::class)
        fun changeHameChannel(channel: Int) =
            execute(control = ChangeHameChannelAction(JSONObject().put("key", channel).toString()))

    }


    /**
     * If the bus returns null, the caller gets a new, unconnected MutableLiveData, which never
     * receives bus messages.
     */
    @JvmStatic
    fun <T> observed(tag: String, type: Class<T>): MutableLiveData<T> =
        (bus.with(tag, type)) ?: MutableLiveData()

    /** LiveData's observers are added and removed on the main thread only; connect and disConnect run on singleThreadPoll. */
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init() {
        // Posted to the main thread, so the observer is attached only after init has returned.
        mainThread.post { bus.with("mqttMessageReceived", JSONObject::class.java).observeForever(observer) }
    }

    @JvmStatic
    fun destroy() {
        // Because this is also posted, it runs after any init that was posted earlier.
        mainThread.post {
            try {
                bus.with("mqttMessageReceived", JSONObject::class.java).removeObserver(observer)
                // the next init's observer is not handed this session's last message again
                bus.with("mqttMessageReceived", JSONObject::class.java).value = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    @JvmStatic
    fun subscribe(devices: Collection<DevicesBean>) {
        doAsync(executorService = singleThreadPoll) {

            // "77" is only the group key for ITC devices here, and plays the same role as "itc" in
            // Control.execute.
            devices.groupBy {
                if (MqttUtils.isItc(it)) {
                    "77"
                } else "else"
            }.let {
                val itc = it["77"]
                // When there are no ITC devices this branch does nothing. Otherwise the ITC ids
                // are deduplicated. The non-ITC ids on the next line are not deduplicated and are
                // subscribed even when the list is empty.
                if (itc == null || itc.isEmpty()) {
                } else MqttConnector.subscribe(it["77"]?.map { MqttUtils.getDeviceId(it) }?.distinct()
                    ?: arrayListOf())
                MqttConnector.subscribe(it["else"]?.map { MqttUtils.getDeviceId(it) } ?: arrayListOf())
            }


        }
    }

    @JvmStatic
    fun subscribeForce(devices: Collection<DevicesBean>) {
        // Same grouping and deduplication as subscribe, but it calls MqttConnector.subscribeForce.
        doAsync(executorService = singleThreadPoll) {

            devices.groupBy {
                if (MqttUtils.isItc(it)) {
                    "77"
                } else "else"
            }.let {
                val itc = it["77"]
                if (itc == null || itc.isEmpty()) {
                } else MqttConnector.subscribeForce(
                    it["77"]?.map { MqttUtils.getDeviceId(it) }?.distinct()
                        ?: arrayListOf()
                )
                MqttConnector.subscribeForce(it["else"]?.map { MqttUtils.getDeviceId(it) } ?: arrayListOf())
            }
        }
    }

    @JvmStatic
    fun updateSubscribe(devices: Collection<DevicesBean>) {
        doAsync(executorService = singleThreadPoll) {
            // Passes the ids of all devices, with no ITC split and no deduplication.
            MqttConnector.updateSubscribe(
                devices.map { MqttUtils.getDeviceId(it) }
            )
        }
    }

    @JvmStatic
    fun subscribe(devices: List<String>) {
        doAsync(executorService = singleThreadPoll) {
            MqttConnector.subscribe(devices)
        }
    }

    @JvmStatic
    fun subscribeForce(device: String) {
        // Runs on singleThreadPoll, so this call is ordered with the jobs queued there.
        doAsync(executorService = singleThreadPoll) {
            MqttConnector.subscribeForce(device)
        }
    }

    @JvmStatic
    fun clearTopic() {
        doAsync(executorService = singleThreadPoll) {
            // Inside doAsync, this is the Anko async context wrapping Speaker, not Speaker itself.
            // The same holds for the three connection methods below.
            ClearTopicAction(this)
        }
    }

    @JvmStatic
    fun disConnect() {
        doAsync(executorService = singleThreadPoll) {
            DisConnectAction(this)
        }
    }

    @JvmStatic
    fun reConnect() {
        doAsync(executorService = singleThreadPoll) {
            ReConnectAction(this)
        }
    }

    @JvmStatic
    fun connect() {
        doAsync(executorService = singleThreadPoll) {
            ConnectAction(this)
        }
    }

    /**
     * Each call returns a new Control. Its jobs still share the single executor.
     */
    @JvmStatic
    fun with(devices: Collection<DevicesBean>) = Control(devices)

    /**
     * Wraps the single device in a one-item list, so the same grouping logic applies.
     */
    @JvmStatic
    fun with(device: DevicesBean) = Control(arrayListOf(device))

}
