/*
 * Records a voice message as MP3, plays it back or deletes it, shows the state of one selected
 * speaker device, and uploads the recording. The record button starts MP3Recorder after a
 * permission check, and a 250 ms interval timer reports elapsed seconds and stops recording at 60.
 * The same timer drives playback progress in audition. voicePath is the shared state: empty means
 * no recording, and it decides whether the audition and delete buttons are enabled. push starts an
 * upload chain that continues through upLoadVodSuccess and saveResSuccess or their fail callbacks.
 * The DeviceCache observer replaces the speaker when a device in the same zone changes.
 */
package com.branevia.heard.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.model.bean.IdStringBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.cache.ResCache
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.presenter.RecordPresenter
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.UriUtil
import com.branevia.heard.utils.audiorecord.mp3.MP3Recorder
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.AntiShake
import com.branevia.heard.view.RecordView

import com.tbruyelle.rxpermissions.RxPermissions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

/**
 * 录音Fragment <br></br>
 * 使用时先创建Fragment <br></br>
 * record.setSpeaker() 方法将会设置音箱对象 <br></br>
 * 多次触发回调的方法见到命名参数 <br></br>
 * 非多次触发的回调，命名为 success 和 fail，例如push() 方法 <br></br>
 */
class RecordFragment : Fragment(), RecordView {


    /**
     * Whole seconds, because the timer divides its 250 ms tick count by 4; it is reset to 0 by
     * deleteRecord and by each new recording.
     */
    private var voiceTime = 0L//录音时长
    /**
     * No-op until changeTime sets it; it receives each recorded second and each playback second
     * from audition.
     */
    internal var timeChange: (Long) -> Unit = {}
    private var voicePath: String = ""
    // The recording on the phone while voicePath holds its upload result; a failed save puts it back
    private var localVoicePath: String = ""
    internal val record by lazy { MP3Recorder() }
    private val player by lazy { MediaPlayer() }
    /**
     * Holds every interval subscription from startTiming so onDestroyView can cancel them before
     * their main-thread callbacks touch a destroyed view.
     */
    private val timers = CompositeDisposable()

    /**
     * Created on first use, normally in push, with the hosting activity as its context.
     */
    private val mRecordPresenter by lazy {
        RecordPresenter.newInstance(this).apply {
            mContext = activity
        }
    }
    /**
     * 选择的音箱
     */
    private var speaker: DevicesBean? = null

    fun changeTime(onTimeChange: (Long) -> Unit) {
        this.timeChange = onTimeChange
    }

    /**
     * Notifies the listener before storing, so a reset to 0 also reaches whoever registered
     * through changeTime.
     */
    internal fun setVoiceTime( value: Long) {
        timeChange(value)
        voiceTime = value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_record, container, false)
    }

    /**
     * Only timers and the recorder are stopped here; the player is kept until onDestroy because it
     * is reused across plays.
     */
    override fun onDestroyView() {
        timers.clear()
        if (record.isRecording) record.stop()
        super.onDestroyView()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    /**
     * Picks one of three displays: onlineState 0 shows offline and hides the lock label; a null
     * taskList shows idle in grey; otherwise it shows the lock state and the current task.
     */
    private fun notifyDeviceChanged() {
        //音箱状态刷新，并更新当前页面
        val devicesBean = speaker ?: return
        val deviceName = devicesBean.deviceName
        setSpeakerName(deviceName)
        if (devicesBean.onlineState == 0) {
            view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
                it.text = "设备离线"
            }
            view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
                it.setTextColor(resources.getColor(R.color.tv_stre_common))
            }
            view!!.findViewById<TextView>(R.id.tv_speaker_lock).visibility = View.GONE
            return
        }
        if (devicesBean.taskList == null) {
            view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
                it.text = "设备空闲"
            }
            view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
                it.setTextColor(Color.parseColor("#999999"))
            }
            view!!.findViewById<TextView>(R.id.tv_speaker_lock)?.let {
                it.visibility = View.GONE
            }
            return
        }
        // Only the exact value "yes" counts as locked; any other value, including null, shows the
        // unlocked label and icon.
        val lock = devicesBean.taskList.controlLock == "yes"
        view!!.findViewById<TextView>(R.id.tv_speaker_lock)?.let {
            it.visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.tv_speaker_lock)?.let {
            it.text = if (lock) "锁定" else "解锁"
        }
        val drawable = resources.getDrawable(if (lock) R.drawable.icon_lock else R.drawable.icon_locked)
        view!!.findViewById<TextView>(R.id.tv_speaker_lock)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
        }
        view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
            it.setTextColor(resources.getColor(R.color.tv_stre_common))
        }
        // The prefix is empty for any status other than PLAYING or PAUSED, so a paused task reads
        // as "暂停: name".
        val state = when (devicesBean.taskList.status) {
            "PLAYING" -> "正在播放:"
            "PAUSED" -> "暂停:"
            else -> ""
        }
        // The state text is filled in inside the ResCache callback, so it can appear after this
        // method has returned.
        ResCache.getResInfo(devicesBean.taskList.resId, { _, _, name, _ ->
            view!!.findViewById<TextView>(R.id.tv_speaker_state)?.let {
                it.text = "$state $name"
            }
        })

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVoiceView()
        DeviceCache.notifys(this, observer)
    }

    /**
     * 每次获取音箱信息变化的提醒
     */
    val observer = object : Observer<Collection<*>> {
        // Matches devices by the zone from MqttUtils.getZone rather than by object identity. It
        // does nothing when no speaker is set, the list is null or the zone is empty. The first
        // device with the same zone replaces speaker.
        override fun onChanged(t: Collection<*>?) {
            if (speaker == null) return
            val zone = MqttUtils.getZone(speaker!!)
            if (t == null || zone.isEmpty()) return
            (t as List<DevicesBean>).asSequence().firstOrNull { MqttUtils.getZone(it) == zone }?.let { e ->
                speaker = e
                notifyDeviceChanged()
            }
        }
    }

    private fun initVoiceView() {
        changeRecordBtnUI()
        // Toggles the recorder. If it is recording, it stops. Otherwise it deletes the previous
        // file, makes a new path and starts only if canRecord allows it.
        view!!.findViewById<ImageButton>(R.id.ib_record).setOnClickListener {
            if (AntiShake.instance().check(it)) return@setOnClickListener
            PermissionUtil.recordState(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        if (record.isRecording) {
                            record.stop()
                            view!!.findViewById<TextView>(R.id.tv_record)?.let {
                                it.text = "录音完成"
                            }
                        } else {
                            deleteRecord()
                            createRecordPath()
                            if (record.canRecord()) {
                                setVoiceTime(0)
                                record.start()
                                // takeUntil passes the matching value on before completing. At
                                // tick 240, the value 240/4 = 60 reaches progress, then stop calls
                                // stopRecord. A manual stop ends the timer through the
                                // !isRecording check.
                                startTiming(60, stopFlag = { (it >= 60 || !record.isRecording) }, progress = {
                                    setVoiceTime(it)
                                }, stop = {
                                    stopRecord()
                                })
                            }
                        }
                        // Runs on every branch, including when canRecord refuses, so the buttons
                        // always match the recorder's current state.
                        changeRecordBtnUI()
                    }

                    override fun onRequestPermissionFailure() {
                        AlertDialog.Builder(context!!).setTitle("录音权限获取失败").show()
                    }
                },
                RxPermissions.getInstance(context),
                PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY)
            )
        }

        // Stops any playback first so the file being deleted is not the one playing.
        view!!.findViewById<ImageButton>(R.id.ib_delete).setOnClickListener {
            if (AntiShake.instance().check(it)) return@setOnClickListener
            if (player.isPlaying) {
                player.stop()
            }
            deleteRecord()
            changeRecordBtnUI()
        }

        view!!.findViewById<ImageButton>(R.id.ib_audition).setOnClickListener {
            if (AntiShake.instance().check(it)) return@setOnClickListener
            // setDataSource and prepare can throw for a missing or unreadable file; the error is
            // printed and no timer is started.
            try {
                audition {
                    timeChange(it)
                }
            } catch (e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
            }
        }
    }

    /**
     * Still true after upload, because voicePath then holds the upload result instead of being
     * cleared.
     */
    fun hasVoice(): Boolean {
        return voicePath.length > 0
    }

    /**
     * Disables both buttons first, then re-enables them only when not recording and a voicePath
     * exists.
     */
    fun changeRecordBtnUI() {
        view!!.findViewById<ImageButton>(R.id.ib_audition)?.let {
            it.isEnabled = false
        }
        view!!.findViewById<ImageButton>(R.id.ib_delete)?.let { it.isEnabled = false }
        if (record.isRecording) {
            view!!.findViewById<ImageButton>(R.id.ib_record)?.let {
                it.setImageResource(R.mipmap.icon_blue_recording)
            }
            view!!.findViewById<TextView>(R.id.tv_record)?.let {
                it.text = "结束录音"
            }
        } else {
            view!!.findViewById<ImageButton>(R.id.ib_record)?.let {
                it.setImageResource(R.mipmap.icon_recording)
            }
            if (voicePath.isNotEmpty()) {
                view!!.findViewById<ImageButton>(R.id.ib_audition)?.let {
                    it.isEnabled = true
                }
                view!!.findViewById<ImageButton>(R.id.ib_delete)?.let {
                    it.isEnabled = true
                }
            }
        }
    }

    /**
     * 创建录音路径、录音器
     */
    internal fun createRecordPath() {
        // The folder is "record" under UriUtil.getHeardPath(). If it can neither be found nor
        // created, voicePath keeps its previous value and the recorder gets no new file.
        val voiceDirFile = File(UriUtil.getHeardPath() + "record")
        if (!voiceDirFile.exists() && !voiceDirFile.mkdirs()) {
            return
        }
        // voicePath is assigned before the file exists. If createNewFile then throws, voicePath
        // stays set but setRecordFile is never reached.
        this.voicePath = voiceDirFile.path + File.separator + TimeUtils.getCurrectTime() + ".mp3"
        var voiceFile = File(voicePath)
        if (!voiceFile.exists()) {
            try {
                voiceFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

        }
        record.setRecordFile(voiceFile)
    }

    /**
     * 删除录音文件，恢复到初始状态
     */
    internal fun deleteRecord() {
        // Empty voicePath means nothing to delete, so the time and label are left alone.
        if (voicePath.isEmpty()) return
        val file = File(voicePath)
        if (file.exists())
            file.delete()
        voicePath = ""
        setVoiceTime(0)
        view!!.findViewById<TextView>(R.id.tv_record)?.let { it.text = "开始录音" }
    }

    /**
     * 录音文件试听
     */
    internal fun audition(progress: (Long) -> Unit = {}) {
        // A second tap during playback only shows a toast instead of restarting.
        if (player.isPlaying) {
            ToastUtil.show("播放中...")
            return
        }
        if (voicePath.isEmpty()) return
        val voiceUri = Uri.parse(voicePath)
        // reset is needed because the same MediaPlayer is reused; setDataSource would fail on a
        // player that has already played.
        player.reset()
        player.setDataSource(context, voiceUri)
        player.prepare()
        player.start()
        // With voiceTime 5, the value 6 is the first to exceed it. That value is passed to
        // progress after 6 seconds, and then stop halts the player if it is still running.
        startTiming(voiceTime, progress = progress, stopFlag = {
            (it.toInt() > voiceTime || !player.isPlaying)
        }, stop = {
            if (player.isPlaying)
                player.stop()

        })
    }

    /**
     * 开启计时器
     * @param[time] 计时总时长
     * @param[reverse] true:倒序计时 false:正序计时
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private
    fun startTiming(
        time: Long,
        reverse: Boolean = false,
        stop: () -> Unit = {},
        stopFlag: (Long) -> Boolean,
        progress: (Long) -> Unit = {}
    ) {
        // interval starts at once and ticks every 250 ms, so each second value reaches progress
        // four times. time is only used when reverse is true.
        timers.add(Flowable.interval(0L, 250L, TimeUnit.MILLISECONDS)
            .map {
                it / 4
            }
            .takeUntil {
                stopFlag(if (reverse) (time - it) else it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                progress(if (reverse) (time - it) else it)
            }, { (it as java.lang.Throwable).printStackTrace() }, { stop() }))
    }

    /**
     * Kept only for the most recent push; a second push replaces both callbacks.
     */
    private var uploadSuccess: (AddTask.ResListData) -> Unit = {}
    private var uploadFail: (String) -> Unit = {}
    fun push(success: (AddTask.ResListData) -> Unit, fail: (String) -> Unit = {}) {
        uploadSuccess = success
        uploadFail = fail
        // Only starts the chain; the result arrives later through the RecordView callbacks.
        mRecordPresenter.getBuckets()
    }

    fun stopRecord() {
        // The guard makes this a no-op when the record button already stopped the recorder and the
        // timer then completes.
        if (record.isRecording) {
            record.stop()
            view!!.findViewById<TextView>(R.id.tv_record)?.let {
                it.text = "录音完成"
            }
            changeRecordBtnUI()
        }


    }

    private fun setSpeakerName(name: String) {
        view!!.findViewById<TextView>(R.id.tv_speaker_name)?.let { it.text = name }
    }

    /**
     * Only the name is shown here; the full state appears once the observer delivers a device in
     * the same zone. It needs the view, so it must be called after onCreateView.
     */
    fun setSpeaker(speaker: DevicesBean) {
        this.speaker = speaker
        setSpeakerName(speaker.deviceName)
    }

    override fun getVodPath(): String {
        return voicePath
    }

    override fun upLoadVodSuccess(result: String?) {
        result?.let {
            // From here voicePath holds the upload result instead of the local file path, and
            // getVodPath returns it, until a failed save restores the local path.
            localVoicePath = voicePath
            voicePath = it
            mRecordPresenter.saveRes()
        }
    }

    override fun upLoadVodFail(tips: String?) {
        tips?.let { ToastUtil.show(it) }
        // A fixed message is used when the presenter gives no tips, so fail always receives text.
        uploadFail(tips ?: "传输录音失败")
    }

    override fun uploadProgress(uploaded: Long?, total: Long?) {

    }


    override fun showLoadView() {

    }

    override fun hideLoadView() {

    }

    override fun saveResFail(tips: String?) {
        // Restoring the local path keeps playback and a retried push working on the file still on
        // the phone.
        voicePath = localVoicePath
        tips?.let { ToastUtil.show(it) }
        uploadFail(tips ?: "传输录音失败")
    }

    override fun saveResSuccess(bean: IdStringBean?) {
        // A null bean is treated like a failed save.
        if (bean == null) {
            voicePath = localVoicePath
            uploadFail("传输录音失败")
            return
        }
        if (!TextUtils.isEmpty(voicePath)) {
            Request.request(
                HttpUtil.resource().getResById(bean.id),
                "根据ID获取资源",
                object : Result<ResultBean<ResBean.ItemsBean>>() {
                    override fun get(response: ResultBean<ResBean.ItemsBean>?) {
                        // uploadSuccess is called only when the response carries data; a null
                        // poster becomes an empty string.
                        response?.data?.let {
                            val resListData = AddTask.ResListData()
                            resListData.id = it.res_id
                            resListData.dur = it.duration
                            resListData.name = it.name
                            resListData.poster = it.poster ?: ""
                            uploadSuccess(resListData)
                        }
                    }

                    override fun over(success: Boolean) {}
                })
            // Runs right after the request is issued, without waiting for its response.
            activity?.finish()
        } else {
            // Reached when voicePath is empty; it resets the time and label and refreshes the
            // buttons.
            ToastUtil.show("录音文件不存在")
            deleteRecord()
            changeRecordBtnUI()
        }

    }
}
