package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.SpeakerChatAdapter
import com.branevia.heard.eventbus.PushToListen
import com.branevia.heard.extension.showPushToSpeaker
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.cache.TaskCache
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.DevInfo
import com.branevia.heard.model.network.OrgInfo
import com.branevia.heard.model.network.PushMessage
import com.branevia.heard.utils.ResUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.RequestMap
import com.branevia.heard.utils.rxjava.util.TaskUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.speaker.SpeakerParams
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Talks to the speakers like a chat: each typed message (or one handed in as "tts") is pushed as
 * speech to the speakers picked for it, now or at a set time, and its row follows the push and
 * play state that the speakers report.
 */
class SpeakerChatActivity : AActivity() {
    val chatMsgs = ArrayList<PushMessage>()
    val chatAdapter by lazy { SpeakerChatAdapter(this, chatMsgs) }
    private val statusObserver by lazy { StatusObserver(this) }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_speaker_chat)
        initTitleBar("语音对讲")
        findViewById<RecyclerView>(R.id.rv_speaker_chat_record).apply {
            layoutManager = LinearLayoutManager(this@SpeakerChatActivity)
            adapter = chatAdapter
        }
        chatAdapter.listener(push = { type, taskId, resId, ttsText, duration ->
            showPush(taskId, type, if (type == 0) ttsText else resId, duration)
        }, edit = { taskId, type, resId, ttsText, _, _, deviceIds, params ->
            showEdit(taskId, type, if (type == 0) ttsText else resId, deviceIds, params)
        }, del = {
            chatMsgs.remove(it)
            chatAdapter.notifyDataSetChanged()
        }, addCommonly = { addCommonly(it) }, toSpeaker = { EventBus.getDefault().post(PushToListen()) },
                editTts = { findViewById<EditText>(R.id.et_chat_input).setText(it) })
        val input = findViewById<EditText>(R.id.et_chat_input)
        input.setText(intent.getStringExtra("tts") ?: "")
        handedTaskId = intent.getStringExtra("taskId")
        findViewById<TextView>(R.id.tv_chat_send).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.show("请输入要播放的文字")
                return@setOnClickListener
            }
            input.setText("")
            val handed = handedTaskId
            if (handed != null) editHanded(handed, text) else showPush(ResUtils.getResTaskUnid(), 0, text, 0L)
        }
    }

    /** The server id of a task handed in to change (from 定时任务); the first message sent changes it. */
    private var handedTaskId: String? = null

    /** Changes the handed-in task to this text, the push dialog preset with the task's settings and speakers. */
    private fun editHanded(serverId: String, text: String) {
        val mode = intent.getIntExtra("mode", 0)
        val at = if (mode == 0) null else LocalTime.parse(intent.getStringExtra("playTime"))
        val day = if (mode == 1) LocalDate.parse(intent.getStringExtra("playDay")).toDateTime(at) else null
        showEdit(ResUtils.getResTaskUnid(), 0, text, intent.getStringExtra("speakers").orEmpty().split(","),
                SpeakerParams(mode, intent.getStringExtra("weeks").orEmpty(), day, at?.hourOfDay ?: 0, at?.minuteOfHour ?: 0,
                        intent.getIntExtra("loop", 0), intent.getIntExtra("volume", 0)), serverId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        TaskCache.notifys(this, statusObserver)
    }

    private fun showPush(taskId: String, type: Int, textOrResId: String, duration: Long) {
        val action = ShowPushAction(this, taskId, type, textOrResId, duration)
        // the speaker the chat was opened for (from the listening page), else the last pushed ones
        val opened = intent.getStringExtra("speakers")?.takeUnless { intent.hasExtra("taskId") }
        showPushToSpeaker(this, speakerIds = opened ?: MqttShared.lastPushedDevice()) { dialog, speakers, mode, weeks, date, time, volume, times ->
            action.invoke(dialog, speakers, mode, weeks, date, time, volume, times)
        }
    }

    /**
     * The push dialog, preset with the row's settings and speakers, changes the row's registered
     * task (or the task of serverId, whose row the message then gets); a clash with another task
     * asks whether to take its place.
     */
    private fun showEdit(taskId: String, type: Int, textOrResId: String, deviceIds: List<String>, params: SpeakerParams,
                         serverId: String? = null) {
        showPushToSpeaker(this, params, deviceIds.joinToString(",")) { dialog, speakers, mode, weeks, date, time, volume, times ->
            if (serverId != null) {
                handedTaskId = null
                insertRecord(taskId, type, textOrResId, 0L)
            }
            val request = RequestMap.editTask(serverId ?: chatMsgs.first { it.taskId == taskId }.id.toString(), taskId, "信息推送",
                    if (type == 0) arrayListOf() else arrayListOf(textOrResId), if (type == 0) textOrResId else "",
                    speakers.map { it.id.toString() }, mode, 0, volume, times, date, time, weeks, "")
            val done: (String) -> Unit = {
                modifyRecord(taskId, if (mode == 2) time else "$date $time", weeks, if (mode == 0) 1 else 0, mode, times,
                        volume, OrgInfo(User.orgId().toString(), User.currentOrg().orgName,
                        speakers.map { DevInfo(it.id.toString(), it.deviceName) }), it)
                ToastUtil.show("修改成功")
            }
            Request.request(HttpUtil.device().editOnlineTask(request), "编辑任务", object : Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>) = done(response.data ?: "")

                override fun fail(code: Int, msg: String): Boolean =
                        TaskUtil.handleResult(this@SpeakerChatActivity, code, msg, request, false, done)

                override fun over(success: Boolean) {
                }
            })
            dialog.dismiss()
        }
    }

    /** Adds the text to the common phrases, as the push config screen does. */
    private fun addCommonly(text: String) {
        Request.request(HttpUtil.device().addCommonly(text, User.industry()), "", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>?) {
                if (response?.ret == true) ToastUtil.show("添加常用语成功")
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /** Adds the message as a new row, not yet pushed. */
    fun insertRecord(taskId: String, type: Int, textOrResId: String, duration: Long) {
        val msg = PushMessage(taskId = taskId, type = type, duration = duration,
                pushTime = DateTime.now().toString("yyyy-MM-dd HH:mm:ss"))
        if (type == 0) msg.ttsText = textOrResId else msg.resId = textOrResId
        msg.playState = 3
        chatMsgs.add(msg)
        chatAdapter.notifyItemInserted(chatMsgs.size - 1)
        findViewById<RecyclerView>(R.id.rv_speaker_chat_record).scrollToPosition(chatMsgs.size - 1)
    }

    /** Notes on the row how and where its task was registered. */
    fun modifyRecord(taskId: String, playTime: String, weeks: String, pushed: Int, taskType: Int,
                     repeatTime: Int, voice: Int, org: OrgInfo, serverTaskId: String) {
        val index = chatMsgs.indexOfFirst { it.taskId == taskId }
        if (index < 0) return
        chatMsgs[index].apply {
            // a weekly task's bare time (HH:mm:ss) goes where the adapter reads it; others are full dates
            if (taskType == 2) weekPlayTime = playTime else this.playTime = playTime
            taskWeeks = weeks
            playState = if (pushed == 1) 1 else 0
            this.taskType = taskType
            times = repeatTime
            volum = voice
            orgs = listOf(org)
            id = serverTaskId.toLongOrNull() ?: id
        }
        chatAdapter.notifyItemChanged(index)
    }

    /** Has the speakers read the text at once. */
    fun pushTtsTask(taskId: String, devices: List<DevicesBean>, text: String, modeIx: Int, timeDesc: String,
                    selectedTime: String, voice: Int, repeatTime: Int) {
        Speaker.Control(devices).addTtsTask("信息推送", text, voice, modeIx, repeatTime, timeDesc, selectedTime,
                taskId = taskId)
    }

    /** Has the speakers play the recording at once. */
    fun pushVoiceTask(taskId: String, devices: List<DevicesBean>, res: AddTask.ResListData, modeIx: Int,
                      timeDesc: String, selectedTime: String, voice: Int, repeatTime: Int) {
        Speaker.Control(devices).addTask("信息推送", listOf(res), voice, modeIx, repeatTime,
                playDate = timeDesc, playTime = selectedTime, taskId = taskId)
    }

    /**
     * Registers the task with the server; done gets the server's task id. A clash with another
     * task asks whether to take its place.
     */
    fun addTask(taskId: String, resIds: MutableList<String>, text: String, devices: List<DevicesBean>,
                modeIx: Int, voice: Int, repeatTime: Int, timeDesc: String, selectedTime: String,
                weeksStr: String, done: (String) -> Unit) {
        val params = RequestMap.addTask(taskId, "信息推送", ArrayList(resIds), text,
                devices.map { it.id.toString() }, modeIx, 0, voice, repeatTime, timeDesc, selectedTime, weeksStr, "")
        Request.request(HttpUtil.device().addTask(RequestMap.parseDataNoZero(params)), "添加任务",
                object : Result<ResultBean<String>>() {
                    override fun get(response: ResultBean<String>) {
                        done(response.data ?: "")
                    }

                    override fun fail(code: Int, msg: String): Boolean =
                            TaskUtil.handleResult(this@SpeakerChatActivity, code, msg, params, true, done)

                    override fun over(success: Boolean) {
                    }
                })
    }

    override fun onDestroy() {
        TaskCache.removeNotify(statusObserver)
        super.onDestroy()
    }
}
