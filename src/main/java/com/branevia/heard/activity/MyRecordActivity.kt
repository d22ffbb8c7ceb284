/*
 * Runs a voice-recording screen as a six-state machine, where every assignment to recordState
 * passes through switchMode, which drives RecordCalculation and updates the buttons. State changes
 * come from three sources: taps on the record button, RecordCalculation's progress and timeout
 * callbacks, and lifecycle or navigation events that pause or reset the recording. Shared
 * preferences hold a recording flag and the file path across screens, and a normal-exit flag is
 * cleared in onCreate and set in onDestroy. Saving either uploads the file in place, for the
 * "voice" type, or hands off to SaveRecordActivity.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.shared.getRecordPath
import com.branevia.heard.utils.shared.getRecording
import com.branevia.heard.utils.shared.setExitNormal
import com.branevia.heard.utils.shared.setRecordPath
import com.branevia.heard.utils.shared.setRecording
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.hss01248.dialog.StyledDialog
import com.branevia.heard.R
import com.branevia.heard.extension.delayExecute
import com.branevia.heard.extension.or
import com.branevia.heard.extension.uploadVoice
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.audiorecord.RecordCalculation
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.Shared
import com.branevia.heard.viewmodel.RecordViewModel
import com.branevia.heard.widget.dialog.ProgressPopupView
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_my_record.*
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MyRecordActivity : AppCompatActivity() {
    /**
     * START and RECORDING both mean the recorder is running, and PAUSE_EARLY and PAUSE both mean
     * it is paused; each pair is split by whether the progress callback has reported at least 3000
     * ms. The audition and save buttons are shown only in RECORDING, PAUSE and TIMEOUT.
     */
    enum class RecordState {
        STATE_PRE_START, STATE_START, STATE_RECORDING, STATE_PAUSE, STATE_PAUSE_EARLY, STATE_TIMEOUT
    }

    private val recCalcul by lazy { RecordCalculation() }
    private val recordViewModel by lazy { ViewModelProviders.of(this).get(RecordViewModel::class.java) }

    private lateinit var recordGif: GifDrawable
    /**
     * The setter calls switchMode before storing the new value, so switchMode still sees the
     * previous state as oldState. Assigning the current state again still runs switchMode; for
     * PRE_START this re-initialises RecordCalculation.
     */
    private var recordState: RecordState = RecordState.STATE_PRE_START
        set(value) {
            switchMode(value, field)
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_record)


        // recordType is compared against "listening" for the title and against "voice" to pick the
        // save path.
        recordViewModel.recordType = intent.getStringExtra("type").or("record")
        recordViewModel.listenName = intent.getStringExtra("name") ?: ""

        // Any non-null result clears the text and finishes the activity. Only a true result first
        // resets to PRE_START, which clears the Shared recording flag and path.
        recordViewModel.subRecordSaveResult().observe(this, Observer {
            it?.run {
                if (this) {
                    recordState = RecordState.STATE_PRE_START
                }
                tv_record_text.apply {
                    text = ""
                    background = resources.getDrawable(R.drawable.img_recording_bg)
                }
                finish()
            }
        })

        // This applies the same background rule as initView: an image when the text is empty and a
        // flat colour otherwise.
        recordViewModel.subRecordText().observe(this, Observer {
            it?.run {
                tv_record_text.apply {
                    text = this@run

                    if (text.isEmpty()) {
                        background = resources.getDrawable(R.drawable.img_recording_bg)
                    } else {
                        setBackgroundColor(resources.getColor(R.color.f4))
                    }
                }

            }
        })

        initTitleBar()
        initView()
        Shared.setExitNormal(false)
    }

    private fun initTitleBar() {
        title_bar.apply {
            if (recordViewModel.recordType == "listening") {
                setTitle("录制听后感")
            } else {
                setTitle("我要录音")
            }
            setBackgroundC(R.color.white)
            setLeftImage(R.drawable.nav_btn_back_black)
            setRightImage(R.drawable.icon_text)
            setRightText("录制文本")
            // Opening the text editor goes through checkSave, so an unsaved recording asks for
            // confirmation and is reset to PRE_START before the editor starts.
            onClick({ //编辑录音文本
                checkSave {
                    recordState = RecordState.STATE_PRE_START
                    startActivity<RecordTextEditorActivity>()
                }
            }, {//返回
                onBackPressed()
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The progress callback acts after a 200 ms delay. At 3000 ms or more it moves START to
        // RECORDING and PRE_START to PAUSE. Below 3000 ms it moves only PRE_START, to PAUSE_EARLY.
        // For example, currTime 3500 while in START shows the save buttons, and 1200 while in
        // START changes nothing. The second callback forces TIMEOUT.
        recCalcul.listen({ currTime, maxTime ->
            delayExecute(200) {
                if (currTime >= 3000) {
                    if (recordState == RecordState.STATE_START) {
                        recordState = RecordState.STATE_RECORDING
                    } else if (recordState == RecordState.STATE_PRE_START) {
                        recordState = RecordState.STATE_PAUSE
                    }
                } else {
                    if (recordState == RecordState.STATE_PRE_START) {
                        recordState = RecordState.STATE_PAUSE_EARLY
                    }
                }
                // The label always shows the ten-minute limit as fixed text.
                tv_record_time_shown.text = TimeUtils.longToTime(currTime) + " / 10:00"
            }

        }, {
            recordState = RecordState.STATE_TIMEOUT
        })
        // This binds RecordCalculation to the progress view; switchMode repeats the call on every
        // reset to PRE_START.
        recCalcul.init(rwv_record_progress)

        tv_record_btn_record.setOnClickListener {
            // The button toggles each state to its running or paused counterpart: PRE_START→START,
            // START→PAUSE_EARLY, RECORDING→PAUSE, PAUSE_EARLY→START and PAUSE→RECORDING. TIMEOUT
            // has no entry, so a tap after timeout does nothing.
            checkPermission { isGet ->
                if (isGet) {
                    when (recordState) {
                        RecordState.STATE_PRE_START -> recordState = RecordState.STATE_START
                        RecordState.STATE_START -> recordState = RecordState.STATE_PAUSE_EARLY
                        RecordState.STATE_RECORDING -> recordState = RecordState.STATE_PAUSE
                        RecordState.STATE_PAUSE_EARLY -> recordState = RecordState.STATE_START
                        RecordState.STATE_PAUSE -> recordState = RecordState.STATE_RECORDING
                        else -> {
                        }
                    }
                } else {
                    ToastUtil.warn("获取录音权限失败")
                }
            }
        }

        tv_record_btn_audition.setOnClickListener {
            startActivityForResult<RecordAuditionActivity>(1)
        }

        tv_record_btn_save.setOnClickListener {
            if (recordViewModel.recordType == "voice") {
                // Any running state is paused before the upload reads the file at the stored
                // record path.
                setPause()
                val progressPopupView = ProgressPopupView(this@MyRecordActivity)
                XPopup.get(this@MyRecordActivity).asCustom(progressPopupView).show()
                progressPopupView.title = "正在上传录音,请稍后..."
                delayExecute(300) {
                    var lastPos = 0L
                    var lastTime = 0L
                    uploadVoice(Shared.getRecordPath(),
                        uploadProgress = progress@{ current, total ->
                            val elapsed = System.currentTimeMillis() - lastTime
                            // Progress reports arriving within 50 ms of the last accepted one are
                            // dropped. The first report has lastTime 0, so it always passes with a
                            // speed of 0.
                            if (elapsed <= 50) return@progress
                            // Speed is bytes per second since the last accepted report; for
                            // example, 51200 more bytes over 500 ms gives 102400.
                            val speed = if (lastTime != 0L) (current - lastPos) * 1000 / elapsed else 0L
                            lastPos = current
                            lastTime = System.currentTimeMillis()
                            // Speed is shown in KB and progress as an integer percentage: 102400
                            // B/s shows as 100, and 300 of 1200 bytes shows as 25.
                            progressPopupView.updateProgress(speed / 1024, current * 100 / total)
                        },
                        success = {
                            RecordViewModel.saveVoice(it, {
                                ToastUtil.show("保存成功")
                                XPopup.get(this@MyRecordActivity).dismiss()
                            })
                        },
                        fail = {
                            ToastUtil.warn("保存录音失败")
                            XPopup.get(this@MyRecordActivity).dismiss()
                        })
                }
            } else {
                // Record types other than "voice" leave saving to SaveRecordActivity.
                startActivity<SaveRecordActivity>()
            }
        }

        // The scrolling movement method lets long recording text scroll inside the view.
        tv_record_text.apply {
            if (text.isEmpty()) {
                background = resources.getDrawable(R.drawable.img_recording_bg)
            } else {
                setBackgroundColor(resources.getColor(R.color.f4))
            }
            tv_record_text.movementMethod = ScrollingMovementMethod.getInstance()
        }

        tv_record_time_shown.text = "00:00 / 10:00"
    }

    /**
     * This turns PermissionUtil's success and failure callbacks into a single boolean.
     * RxPermissions is obtained from StyledDialog.context, not from this activity.
     */
    private fun checkPermission(result: (Boolean) -> Unit = {}) {
        PermissionUtil.recordState(
            object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    result.invoke(true)
                }

                override fun onRequestPermissionFailure() {
                    result.invoke(false)
                }
            },
            RxPermissions.getInstance(StyledDialog.context),
            PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun switchMode(state: RecordState, oldState: RecordState) {
        when (state) {
            RecordState.STATE_PRE_START -> {
                Shared.setRecording(false)
                // Clearing the flag and path means checkSave and later screens treat this as
                // having nothing unsaved.
                Shared.setRecordPath("")
                recCalcul.init(rwv_record_progress)
                tv_record_btn_audition.visibility = View.GONE
                tv_record_btn_save.visibility = View.GONE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_start, 0, 0)
                tv_record_btn_record.text = "开始录音"
                tv_record_time_shown.text = "00:00 / 10:00"
                // recordGif is lateinit, so each use is guarded; reading it before assignment
                // would throw.
                if (::recordGif.isInitialized) recordGif.stop()
            }
            RecordState.STATE_START -> {
                if (oldState == RecordState.STATE_PRE_START) {
                    recCalcul.startRec()
                    Shared.setRecording(true)
                    Shared.setRecordPath(recCalcul.filePath ?: "")
                } else if (oldState != RecordState.STATE_START) {
                    recCalcul.resumeRec()
                }
                tv_record_btn_audition.visibility = View.GONE
                tv_record_btn_save.visibility = View.GONE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_recording, 0, 0)
                tv_record_btn_record.text = "正在录制"
                if (::recordGif.isInitialized) recordGif.start()
            }
            RecordState.STATE_RECORDING -> {
                // Coming straight from PRE_START records the flag and path here without calling
                // startRec.
                if (oldState == RecordState.STATE_PRE_START) {
                    Shared.setRecording(true)
                    Shared.setRecordPath(recCalcul.filePath ?: "")
                }
                // Coming from START makes no recorder call, since the recorder is already running;
                // PAUSE or PAUSE_EARLY resumes it.
                if (oldState != RecordState.STATE_RECORDING && oldState != RecordState.STATE_START) {
                    recCalcul.resumeRec()
                }
                tv_record_btn_audition.visibility = View.VISIBLE
                tv_record_btn_save.visibility = View.VISIBLE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_recording, 0, 0)
                tv_record_btn_record.text = "正在录制"
                if (::recordGif.isInitialized) recordGif.start()
            }
            RecordState.STATE_PAUSE -> {
                // Unlike PAUSE_EARLY, this pause keeps audition and save available.
                recCalcul.pauseRec()
                tv_record_btn_audition.visibility = View.VISIBLE
                tv_record_btn_save.visibility = View.VISIBLE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_timeout, 0, 0)
                tv_record_btn_record.text = "录音已暂停"
                if (::recordGif.isInitialized) recordGif.stop()
            }

            RecordState.STATE_PAUSE_EARLY -> {
                recCalcul.pauseRec()
                tv_record_btn_audition.visibility = View.GONE
                tv_record_btn_save.visibility = View.GONE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_timeout, 0, 0)
                tv_record_btn_record.text = "录音已暂停"
                if (::recordGif.isInitialized) recordGif.stop()
            }
            RecordState.STATE_TIMEOUT -> {
                // TIMEOUT stops the recorder rather than pausing it, and the record button has no
                // transition out of this state.
                recCalcul.stopRec()
                tv_record_btn_audition.visibility = View.VISIBLE
                tv_record_btn_save.visibility = View.VISIBLE
                tv_record_btn_record.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record_timeout, 0, 0)
                tv_record_btn_record.text = "录音已停止"
                if (::recordGif.isInitialized) recordGif.stop()
            }
            else -> {
            }
        }
    }

    /**
     * Back goes through checkSave; if the user gives up, the reset to PRE_START clears the Shared
     * flag and path before the activity closes.
     */
    override fun onBackPressed() {
        checkSave {
            recordState = RecordState.STATE_PRE_START
            super.onBackPressed()
        }
    }

    /**
     * Leaving the foreground pauses any running recording.
     */
    override fun onPause() {
        super.onPause()
        setPause()
    }

    override fun onDestroy() {
        // This marks the exit as normal; onCreate cleared the flag for the screen's lifetime.
        Shared.setExitNormal(true)
        super.onDestroy()
    }

    /**
     * checkSave pauses first, so the dialog appears with the recorder paused. It prompts only
     * while the Shared recording flag is true, which is set when recording starts and cleared by
     * PRE_START. Cancel leaves the paused state in place.
     */
    private fun checkSave(onGiveUp: () -> Unit) {
        setPause()
        if (Shared.getRecording()) {
            AlertDialog.Builder(this)
                .setMessage("您的录音未保存，确认要放弃吗？")
                .setPositiveButton("确认") { dialog, _ ->
                    onGiveUp.invoke()
                    dialog.dismiss()
                }.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            onGiveUp.invoke()
        }
    }

    private fun setPause() {
        // setPause changes only the two running states, each to its matching paused state; every
        // other state is left as it is.
        if (recordState == RecordState.STATE_RECORDING) {
            recordState = RecordState.STATE_PAUSE
        } else if (recordState == RecordState.STATE_START) {
            recordState = RecordState.STATE_PAUSE_EARLY
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying RESULT_RE_RECORD resets to PRE_START, whatever the request code; the
        // audition screen is started with request code 1.
        if (resultCode == RESULT_RE_RECORD) {
            recordState = RecordState.STATE_PRE_START
        }
    }

    companion object {
        const val RESULT_RE_RECORD = 601
    }
}
