/*
 * Broadcasts to speakers either text read aloud or a voice clip recorded on this screen. The
 * current pager page picks the kind (broadcastMode), and the two push buttons pick now or a chosen
 * time (type). pushToSpeaker checks the input and builds the push dialog's defaults; on confirm it
 * stores the chosen settings in the push fields and calls pushTts or the upload path. Both paths
 * send the task straight to the speakers when pushMode is 0, then add it on the server or change
 * the one named by editId. Recording uses MP3Recorder, capped at sixty seconds by startTiming.
 */
package com.branevia.heard.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.showPushToSpeaker
import com.branevia.heard.extension.uploadVoice
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.TaskInfo
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.SpeakerShared
import com.branevia.heard.utils.ResUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.util.RequestMap
import com.branevia.heard.utils.rxjava.util.TaskUtil
import com.branevia.heard.utils.audiorecord.mp3.MP3Recorder
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.HViewPager
import com.branevia.heard.widget.speaker.SpeakerParams
import com.branevia.heard.widget.dialog.DateTimeDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Broadcasts to the speakers: typed text read out (mode 0) or a voice recorded here (mode 1),
 * pushed now or at a picked time. Opened from a task ("taskId", "tts", "loop", "type", "volume")
 * it starts from that task's text, repeats, volume, speakers and time ("play_day", "play_time"), and a
 * task id handed in is changed rather than a new task added.
 */
open class BroadcastActivity : AActivity() {
    /**
     * Plays the recorded clip back for audition; released in onDestroy.
     */
    val player = MediaPlayer()
    val record = MP3Recorder()
    /**
     * 0 = text read aloud, 1 = recorded voice; selectPage sets it from the pager's page.
     */
    var broadcastMode = 0
    var orgNum = 1
    var dialog: DateTimeDialog? = null
    var date: DateTime? = null
    /**
     * 0 after the push-now button, 1 after a time is picked in the DateTimeDialog; pushToSpeaker
     * reads it.
     */
    var type = 0
    /**
     * The current take in the cache dir, or null when there is none; whether the file exists
     * decides if delete and audition show.
     */
    private var recordFile: File? = null

    /** The view of this screen with that id, as the screen's listeners look it up. */
    inline fun <reified T : View> find(id: Int): T = findViewById(id)
    private var timing: Disposable? = null
    /**
     * Elapsed seconds of the current take, sent as the clip's length.
     */
    private var recordSeconds = 0

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_broadcast)
        initTitleBar("广播")
        orgNum = User.getOrgs().size
        val pages = listOf(find<View>(R.id.ll_broadcast_voice), find<View>(R.id.ll_broadcast_tts))
        val pager = find<HViewPager>(R.id.vp_broadcast)
        // each page leaves the layout as the pager takes it, so that the lookups below still find its views
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) =
                    pages[position].also { (it.parent as? ViewGroup)?.removeView(it); container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectPage(position)
        })
        find<TextView>(R.id.tv_select_audio).setOnClickListener { pager.setCurrentItem(0, true) }
        find<TextView>(R.id.tv_select_tts_text).setOnClickListener { pager.setCurrentItem(1, true) }
        // 常用语 and 历史推送 under the text: a phrase or earlier text tapped goes into the input
        val history = PushHistoryFragmentFactory()
        supportFragmentManager.beginTransaction().add(R.id.fl_push_history, history).commit()
        history.notifyTextSelect { find<EditText>(R.id.et_broadcast_tts).setText(it) }
        // The screen opens on the text page, which selectPage(1) below marks and sets to
        // broadcastMode 0.
        pager.currentItem = 1
        selectPage(1)
        find<EditText>(R.id.et_broadcast_tts).setText(intent.getStringExtra("tts") ?: intent.getStringExtra("txt") ?: "")
        // A non-empty id marks an edit: taskSpeakers starts fetching that task's speakers, and
        // addTask will change the task instead of adding one.
        editId = intent.getStringExtra("taskId") ?: intent.getStringExtra("currentTaskId") ?: ""
        if (editId.isNotEmpty()) taskSpeakers()
        if (intent.hasExtra("deviceId")) speakerIds = intent.getLongExtra("deviceId", 0L).toString()
        find<TextView>(R.id.tv_record).setOnClickListener { toggleRecord() }
        find<ImageButton>(R.id.ib_delete).setOnClickListener {
            deleteRecord()
            find<TextView>(R.id.tv_record).text = "开始录音"
            find<TextView>(R.id.tv_duration_voice).text = "00:00"
            changeRecordBtnUI()
        }
        find<TextView>(R.id.tv_broadcast_audition).setOnClickListener { audition() }
        find<TextView>(R.id.tv_push_now).setOnClickListener {
            type = 0
            pushToSpeaker()
        }
        find<TextView>(R.id.tv_push_timing).setOnClickListener {
            // The dialog's callback fires only once a time is chosen, so type becomes 1 just for
            // that push.
            dialog = DateTimeDialog(this) { c ->
                date = c
                type = 1
                pushToSpeaker()
            }
            dialog?.show()
        }
        changeRecordBtnUI()
    }

    private fun selectPage(position: Int) {
        find<TextView>(R.id.tv_select_audio).isSelected = position == 0
        find<TextView>(R.id.tv_select_tts_text).isSelected = position == 1
        // Page 0 is the voice page and page 1 the text page, so the mode is the opposite of the
        // page: position 1 gives 0.
        broadcastMode = if (position == 1) 0 else 1
    }

    /** Chooses between the organisations when the user has several; here the current one is kept. */
    fun switchOrg() {
        ToastUtil.show("当前组织：${User.currentOrg().orgName}")
    }

    private fun toggleRecord() {
        // Stopping by hand disposes the timer, so its stop callback does not run.
        if (record.isRecording) {
            record.stop()
            timing?.dispose()
            find<TextView>(R.id.tv_record).text = "录音完成"
        } else {
            // A new take first discards the old file and resets the counter.
            deleteRecord()
            createRecordPath()
            // When the recorder cannot record, nothing starts and the label stays as it was.
            if (record.canRecord()) {
                record.start()
                find<TextView>(R.id.tv_record).text = "停止录音"
                // At 60 seconds the timer completes and the stop callback ends the take. stopFlag
                // also ends the count once the recorder is no longer recording.
                startTiming(60, stop = {
                    if (record.isRecording) {
                        record.stop()
                        find<TextView>(R.id.tv_record).text = "录音完成"
                        changeRecordBtnUI()
                    }
                }, stopFlag = { it >= 60 || !record.isRecording })
            }
        }
        changeRecordBtnUI()
    }

    fun createRecordPath() {
        // The current millis in the name gives each take its own file.
        recordFile = File(cacheDir, "broadcast_${System.currentTimeMillis()}.mp3")
        record.setRecordFile(recordFile)
    }

    fun deleteRecord() {
        if (record.isRecording) record.stop()
        timing?.dispose()
        recordFile?.delete()
        recordFile = null
        recordSeconds = 0
    }

    fun changeRecordBtnUI() {
        // Only a finished take counts: while recording, the file exists but delete and audition
        // stay hidden. INVISIBLE keeps their space in the layout.
        val recorded = recordFile?.exists() == true && !record.isRecording
        find<ImageButton>(R.id.ib_delete).visibility = if (recorded) View.VISIBLE else View.INVISIBLE
        find<TextView>(R.id.tv_broadcast_delete).visibility = if (recorded) View.VISIBLE else View.INVISIBLE
        find<TextView>(R.id.tv_broadcast_audition).visibility = if (recorded) View.VISIBLE else View.INVISIBLE
    }

    /** Counts seconds on the duration label until stopFlag says so, then runs stop. */
    fun startTiming(max: Int, stop: () -> Unit, stopFlag: (Long) -> Boolean) {
        // Only one timer runs, because any previous one is disposed first.
        timing?.dispose()
        // interval emits 0, 1, 2… once a second, and map turns these into elapsed counts 1, 2, 3….
        // takeUntil passes the matching value before it completes, so at 60 the label reads 01:00
        // and then stop runs on the main thread; 75 would read 01:15.
        timing = Flowable.interval(1, TimeUnit.SECONDS)
                .map { it + 1 }
                .takeUntil { stopFlag(it) || it >= max }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recordSeconds = it.toInt()
                    find<TextView>(R.id.tv_duration_voice).text = String.format("%02d:%02d", it / 60, it % 60)
                }, {}, stop)
    }

    private fun audition() {
        val file = recordFile ?: return
        // reset lets the same player load the clip again on every audition; prepare runs
        // synchronously before start.
        player.reset()
        player.setDataSource(file.path)
        player.prepare()
        player.start()
    }

    /** The speakers a push goes to are picked in the push dialog. */
    open fun pushToSpeaker() {
        val text = find<EditText>(R.id.et_broadcast_tts).text.toString().trim()
        if (broadcastMode == 0 && text.isEmpty()) {
            ToastUtil.show("请输入广播内容")
            return
        }
        if (broadcastMode == 1 && recordFile?.exists() != true) {
            ToastUtil.show("请先录音")
            return
        }
        // a picked date, else the time of the task being changed ("type", "play_day", "play_time")
        val at = intent.getStringExtra("play_time").orEmpty().takeIf { type == 0 && editId.isNotEmpty() && it.isNotEmpty() }
                ?.let { LocalTime.parse(it) }
        // startMode is 1 for a picked time and 0 when at is absent; otherwise it is the task's own
        // "type" extra.
        val startMode = if (type == 1) 1 else if (at == null) 0 else intent.getIntExtra("type", 0)
        // For an edited timed task, the day from play_day is joined with at. Otherwise picked is
        // the dialog's time, or null.
        val picked = if (type == 1) date else if (startMode == 1) LocalDate.parse(intent.getStringExtra("play_day")).toDateTime(at) else null
        // Hour and minute fall back from picked to at to 0. Loop and volume come from the task
        // extras, else from the saved speaker defaults.
        val params = SpeakerParams(startMode, "", picked, picked?.hourOfDay ?: at?.hourOfDay ?: 0, picked?.minuteOfHour ?: at?.minuteOfHour ?: 0,
                intent.getIntExtra("loop", SpeakerShared.getLoop()), intent.getIntExtra("volume", SpeakerShared.getVolume()))
        // The dialog preselects the task's speakers or the opened speaker, else the last pushed
        // one.
        showPushToSpeaker(this, params, speakerIds ?: MqttShared.lastPushedDevice()) { pushDialog, speakers, mode, weeks, day, time, volume, times ->
            pushVolume = volume
            pushTimes = times
            pushMode = mode
            pushDay = day
            pushTime = time
            pushWeeks = weeks
            // The chosen speakers become the next push's preselection.
            MqttShared.editLastDevice(MqttUtils.getIds(speakers))
            when (broadcastMode) {
                0 -> pushTts(text, speakers)
                1 -> pushVoice(speakers)
            }
            // Both the push dialog and the time picker close; the picker is dismissed only if it
            // was opened.
            pushDialog.dismiss()
            dialog?.dismiss()
        }
    }

    /** The server id of a task handed in to change (from 定时任务); empty for a new push. */
    private var editId = ""
    /** The speakers of that task, once the backend has told them, else the speaker the screen was opened for. */
    private var speakerIds: String? = null

    private fun taskSpeakers() {
        Request.request(HttpUtil.device().getTaskInfo(editId), "任务详情", object : Result<ResultBean<TaskInfo>>() {
            override fun get(response: ResultBean<TaskInfo>) {
                // Joined with commas, the form the push dialog takes speakerIds in. Missing data
                // leaves it null, so the last pushed speaker is used instead.
                speakerIds = response.data?.deviceList?.joinToString(",")
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /**
     * Defaults that hold until the first confirm of the push dialog overwrites them.
     */
    private var pushVolume = -1
    private var pushTimes = 1
    private var pushMode = 0
    private var pushDay = ""
    private var pushTime = ""
    private var pushWeeks = ""

    @Suppress("UNCHECKED_CAST")
    fun pushTts(txt: String, selectItems: List<*>?) {
        // The cast checks only that the argument is a List; null or any non-list ends the push
        // with no toast.
        val devices = (selectItems as? List<DevicesBean>) ?: return
        // A fresh id ties the task sent to the speakers to the server record made in addTask.
        val taskId = ResUtils.getResTaskUnid()
        // Only mode 0 sends the text straight to the speakers through Speaker.Control; every mode
        // still goes to addTask.
        if (pushMode == 0) Speaker.Control(devices).addTtsTask("信息推送", txt, pushVolume, pushMode, pushTimes,
                pushDay, pushTime, pushWeeks, taskId)
        addTask(taskId, arrayListOf(), txt, devices)
        ToastUtil.show("已推送")
    }

    /**
     * Registers the task with the server, as the chat screen's pushes are, or changes the task handed in;
     * a clash asks whether to take its place.
     */
    private fun addTask(taskId: String, resIds: ArrayList<String>, text: String, devices: List<DevicesBean>) {
        // An empty editId means a new task; otherwise the handed-in task is changed.
        val isAdd = editId.isEmpty()
        val params = if (isAdd) RequestMap.addTask(taskId, "信息推送", resIds, text, devices.map { it.id.toString() },
                pushMode, 0, pushVolume, pushTimes, pushDay, pushTime, pushWeeks, "")
        else RequestMap.editTask(editId, taskId, "信息推送", resIds, text, devices.map { it.id.toString() },
                pushMode, 0, pushVolume, pushTimes, pushDay, pushTime, pushWeeks, "")
        // Only the add request passes through parseDataNoZero; the edit request sends params as
        // built.
        Request.request(if (isAdd) HttpUtil.device().addTask(RequestMap.parseDataNoZero(params))
                else HttpUtil.device().editOnlineTask(params), if (isAdd) "添加任务" else "编辑任务",
                object : Result<ResultBean<String>>() {
                    override fun get(response: ResultBean<String>) {
                        // After a success the screen no longer edits, so a further push adds a new
                        // task.
                        editId = ""
                    }

                    // TaskUtil.handleResult decides whether the failure counts as handled; its
                    // callback clears editId, as a success does.
                    override fun fail(code: Int, msg: String): Boolean =
                            TaskUtil.handleResult(this@BroadcastActivity, code, msg, params, isAdd) { editId = "" }

                    override fun over(success: Boolean) {
                    }
                })
    }

    /**
     * Public entry with no speakers given: it runs the same checks and dialog as the push buttons.
     */
    fun pushVoice() = pushToSpeaker()

    private fun pushVoice(devices: List<DevicesBean>) {
        val file = recordFile ?: return
        // The clip is uploaded first, and the returned url becomes the resource id, with
        // recordSeconds as its length. Upload progress is ignored.
        uploadVoice(file.path, uploadProgress = { _, _ -> }, success = { url ->
            val res = AddTask.ResListData().apply {
                id = url
                name = "信息推送"
                dur = recordSeconds
                poster = ""
            }
            val taskId = ResUtils.getResTaskUnid()
            if (pushMode == 0) Speaker.Control(devices).addTask("信息推送", listOf(res), pushVolume, pushMode, pushTimes,
                    playDate = pushDay, playTime = pushTime, playWeek = pushWeeks, taskId = taskId)
            runOnUiThread {
                addTask(taskId, arrayListOf(url), "", devices)
                ToastUtil.show("已推送")
            }
        }, fail = { runOnUiThread { ToastUtil.warn("录音上传失败") } })
    }

    override fun onDestroy() {
        // Stops any take and timer and deletes the cache file before the player is released.
        deleteRecord()
        player.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Opens the screen for one speaker, which the push dialog then preselects.
         */
        @JvmStatic
        fun intent(context: Context, deviceId: Long): Intent =
                Intent(context, BroadcastActivity::class.java).putExtra("deviceId", deviceId)

        /**
         * Opens the screen to change a task: tts fills the input, and loop, type and volume become
         * the push defaults.
         */
        @JvmStatic
        fun intent(context: Context, taskId: String, tts: String, loop: Int, type: Int, volume: Int): Intent =
                Intent(context, BroadcastActivity::class.java)
                        .putExtra("taskId", taskId)
                        .putExtra("tts", tts)
                        .putExtra("loop", loop)
                        .putExtra("type", type)
                        .putExtra("volume", volume)
    }
}
