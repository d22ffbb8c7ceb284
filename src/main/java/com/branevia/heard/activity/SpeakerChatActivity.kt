package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.CommonlyAdapter
import com.branevia.heard.adapter.CommonlyGroupAdapter
import com.branevia.heard.adapter.SpeakerChatAdapter
import com.branevia.heard.eventbus.PushToListen
import com.branevia.heard.extension.showPlayFailInfo
import com.branevia.heard.extension.showPushToSpeaker
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.cache.TaskCache
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.Commonly
import com.branevia.heard.model.network.CommonlyData
import com.branevia.heard.model.network.CommonlyGroup
import com.branevia.heard.model.network.DevInfo
import com.branevia.heard.model.network.FailInfo
import com.branevia.heard.model.network.OrgInfo
import com.branevia.heard.model.network.PushHistory
import com.branevia.heard.model.network.PushMessage
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.ResUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.RequestMap
import com.branevia.heard.utils.rxjava.util.TaskUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.TitleBar
import com.branevia.heard.widget.media.RecordButton
import com.branevia.heard.widget.media.VoicePlayView
import com.branevia.heard.widget.speaker.SpeakerParams
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import kotlin.math.roundToLong

/**
 * Talks to the speakers like a chat: each typed message (or one handed in as "tts", or a common
 * phrase picked) is pushed as speech, and each recording held down on the record button as a voice,
 * to the speakers picked for it, now or at a set time; its row follows the push and play state that
 * the speakers report. The organisation's earlier pushes show as the chat opens.
 */
class SpeakerChatActivity : AActivity() {
    val chatMsgs = ArrayList<PushMessage>()
    val chatAdapter by lazy { SpeakerChatAdapter(this, chatMsgs) }
    private val statusObserver by lazy { StatusObserver(this) }
    private val groups = ArrayList<CommonlyGroup>()
    private val commonlys = ArrayList<Commonly>()
    private val groupAdapter by lazy { CommonlyGroupAdapter(groups) }
    private val commonlyAdapter by lazy { CommonlyAdapter(commonlys) }
    private val voicePlay by lazy { findViewById<VoicePlayView>(R.id.vpv_chat_voice) }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_speaker_chat)
        initTitleBar("语音对讲")
        findViewById<RecyclerView>(R.id.rv_speaker_chat_record).apply {
            layoutManager = LinearLayoutManager(this@SpeakerChatActivity)
            adapter = chatAdapter
        }
        chatAdapter.listener(playVoice = { msg, _ -> playVoice(msg) }, push = { type, taskId, resId, ttsText, duration ->
            showPush(taskId, type, if (type == 0) ttsText else resId, duration)
        }, edit = { taskId, type, resId, ttsText, _, _, deviceIds, params ->
            showEdit(taskId, type, if (type == 0) ttsText else resId, deviceIds, params)
        }, del = {
            if (it.id != 0L) removeRecord(it.taskId)   // a registered message has its push record
            chatMsgs.remove(it)
            chatAdapter.notifyDataSetChanged()
        }, addCommonly = { addCommonly(it) }, toSpeaker = { EventBus.getDefault().post(PushToListen()) },
                editTts = { findViewById<EditText>(R.id.et_chat_input).setText(it) }, showFail = { showFail(it) })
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
        // a recording is uploaded and its saved resource pushed as a voice
        findViewById<RecordButton>(R.id.rb_chat_record).setAudioFinishRecorderListener(object : RecordButton.AudioFinishRecorderListener {
            override fun onFinish(seconds: Float, filePath: String) {
                voicePlay.uploadVoice(filePath, success = { id ->
                    voicePlay.hide()
                    showPush(ResUtils.getResTaskUnid(), 1, id, seconds.roundToLong())
                })
            }
        })
        findViewById<RecyclerView>(R.id.rv_commonly_group).apply {
            layoutManager = LinearLayoutManager(this@SpeakerChatActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = groupAdapter
        }
        findViewById<RecyclerView>(R.id.rv_commonly).apply {
            layoutManager = LinearLayoutManager(this@SpeakerChatActivity)
            adapter = commonlyAdapter
        }
        groupAdapter.listener { getCommonly(it.id) }
        commonlyAdapter.listener(clickItem = { input.setText(it.ttsText) })
        findViewById<View>(R.id.tv_chat_commonly).setOnClickListener {
            val panel = findViewById<View>(R.id.ll_chat_commonly)
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (panel.visibility == View.VISIBLE) getCommonlyGroup()
        }
        findViewById<TitleBar>(R.id.title_bar).apply {
            setRightText("推送设置")
            onClick(rightClick = { startActivity<PushConfigActivity>() })
        }
    }

    /** Plays the voice row on the phone; the row shows it plays until the player stops. */
    private fun playVoice(msg: PushMessage) {
        chatMsgs.filter { it.playSource == 1 }.forEach { it.playSource = 0 }   // the voice played before stops
        msg.playSource = 1
        chatAdapter.notifyDataSetChanged()
        voicePlay.play(ResBean.ItemsBean().apply {
            res_id = msg.resId
            name = "信息推送"
            duration = msg.duration.toInt()
        }) {
            msg.playSource = 0
            chatAdapter.notifyDataSetChanged()
        }
    }

    /** The common phrase groups; the selected one's phrases follow. */
    private fun getCommonlyGroup() {
        Request.request(HttpUtil.device().getCommonlyGroup(User.industry()), "", object : Result<ResultBean<ArrayList<CommonlyGroup>>>() {
            override fun get(response: ResultBean<ArrayList<CommonlyGroup>>?) {
                groups.clear()
                groups.addAll(response?.data.orEmpty())
                groupAdapter.notifyDataSetChanged()
                groups.getOrNull(groupAdapter.selectedIndex)?.let { getCommonly(it.id) }
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /** The group's phrases. */
    private fun getCommonly(groupId: Long) {
        Request.request(HttpUtil.device().getCommonly(groupId.toString(), "1000", "0", User.industry()), "",
                object : Result<ResultBean<CommonlyData>>() {
                    override fun get(response: ResultBean<CommonlyData>?) {
                        commonlys.clear()
                        commonlys.addAll(response?.data?.items.orEmpty())
                        commonlyAdapter.notifyDataSetChanged()
                    }

                    override fun over(success: Boolean) {
                    }
                })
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
        loadHistory()
    }

    /**
     * The current organisation's push records, page by page; they show before any row added
     * meanwhile.
     */
    private fun loadHistory(page: Int = 0, records: ArrayList<PushMessage> = ArrayList()) {
        Request.request(HttpUtil.user().getPushHistory(page, 20, User.orgId().toString()), "推送记录",
                object : Result<ResultBean<PushHistory>>() {
                    override fun get(response: ResultBean<PushHistory>) {
                        val history = response.data ?: return
                        records.addAll(history.items)
                        if (page + 1 < history.totalPage) return loadHistory(page + 1, records)
                        chatAdapter.updateChatMsg(ArrayList(records + chatMsgs.filter { m -> records.none { it.taskId == m.taskId } }))
                        chatAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rv_speaker_chat_record).scrollToPosition(chatMsgs.size - 1)
                    }

                    override fun over(success: Boolean) {
                    }
                })
    }

    /** Keeps the pushed message (its text, or its resource) among the push records. */
    private fun addRecord(taskId: String, text: String, resId: String) {
        Request.request(HttpUtil.user().addPushRecord(taskId, text, resId), "", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>?) {
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /** Which speakers did not play the message, and why (查看详情 of a row that failed). */
    private fun showFail(taskId: String) {
        Request.request(HttpUtil.user().getFailInfo(taskId), "播放详情", object : Result<ResultBean<List<FailInfo>>>() {
            override fun get(response: ResultBean<List<FailInfo>>?) {
                showPlayFailInfo(this@SpeakerChatActivity, response?.data.orEmpty())
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /** Removes the message's push record (删除). */
    private fun removeRecord(taskId: String) {
        Request.request(HttpUtil.user().removePushHistory(taskId), "删除推送记录", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>?) {
            }

            override fun over(success: Boolean) {
            }
        })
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
                if (serverId != null) addRecord(taskId, if (type == 0) textOrResId else "", if (type == 0) "" else textOrResId)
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
     * Registers the task with the server and keeps the message among the push records; done gets
     * the server's task id. A clash with another task asks whether to take its place.
     */
    fun addTask(taskId: String, resIds: MutableList<String>, text: String, devices: List<DevicesBean>,
                modeIx: Int, voice: Int, repeatTime: Int, timeDesc: String, selectedTime: String,
                weeksStr: String, registered: (String) -> Unit) {
        val done: (String) -> Unit = {
            addRecord(taskId, text, resIds.firstOrNull().orEmpty())
            registered(it)
        }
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
