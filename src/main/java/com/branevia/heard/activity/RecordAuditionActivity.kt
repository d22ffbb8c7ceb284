/*
 * Plays back the last recording stored in Shared, with a waveform seek bar, a running time label
 * and play, pause and continue controls, then lets the user re-record or save. Playback goes
 * through play(), which resets the MediaPlayer and starts a 100 ms timer from startTiming() that
 * drives the label and waveform until the track nearly ends. The playState setter keeps the
 * button's label and icon in step with the player, and seeking suppresses timer updates while the
 * user drags. Saving a "voice" recording uploads it with a progress popup; other types open
 * SaveRecordActivity.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.branevia.heard.R
import com.branevia.heard.extension.delayExecute
import com.branevia.heard.extension.uploadVoice
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.Shared
import com.branevia.heard.viewmodel.RecordViewModel
import com.branevia.heard.widget.dialog.ProgressPopupView
import com.lxj.xpopup.XPopup
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_record_audition.*
import org.jetbrains.anko.startActivity

class RecordAuditionActivity : AppCompatActivity() {
    /**
     * Created on first use and shared by play, pause, resume and stop; it is released only in
     * onDestroy.
     */
    private val player: MediaPlayer by lazy {
        MediaPlayer()
    }
    private val recordViewModel: RecordViewModel by lazy {
        ViewModelProviders.of(this).get(RecordViewModel::class.java)
    }
    /**
     * The initializer does not run the setter, so the button is first updated by the assignment at
     * the end of initView. Volatile because stopFlag reads this field on the io scheduler.
     */
    @Volatile
    private var playState: Int = STATE_PLAYING
        set(value) {
            when (value) {
                STATE_PLAYING -> {
                    tv_audition_btn_audition.text = "暂停"
                    tv_audition_btn_audition.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audition_pause, 0, 0)
                }
                STATE_PAUSE -> {
                    tv_audition_btn_audition.text = "继续"
                    tv_audition_btn_audition.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audition_play, 0, 0)
                }
                STATE_STOP -> {
                    tv_audition_btn_audition.text = "试听"
                    tv_audition_btn_audition.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audition_play, 0, 0)
                }
            }
            field = value
        }
    /**
     * True while the waveform is being dragged, so timer ticks do not overwrite the position the
     * user is choosing.
     */
    private var seeking: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_audition)

        // Finishes the screen once the view model reports a successful save; null or false is
        // ignored.
        recordViewModel.subRecordSaveResult().observe(this, Observer {
            if (it != null && it == true) {
                finish()
            }
        })

        initTitleBar()
        initView()
    }

    /**
     * 初始化视图内容
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        tv_audition_time_shown.text = "00:00 / 00:00"

        // Samples that fail to parse become 0, so an empty recordWave yields a single 0 sample.
        val allWave = Shared.recordWave
                .split(",")
                .map {
                    it.toShortOrNull() ?: 0
                }
        val wave = allWave.filter {
                    it >= 0
                }
        // with few non-negative samples, fall back to the inverted non-positive ones
        val waves = if (wave.size <= 240) allWave.filter {
                    it <= 0
                }.map {
                    it.toInt().inv().toShort()
                } else wave
        // Averages the samples into buckets of size/240. For example, 1000 samples gives a step of
        // 4 and 250 entries, while 479 samples gives a step of 1 and keeps all 479.
        val partWaves = if (waves.size <= 240) {
            waves.toShortArray()
        } else {
            val step = waves.size / 240
            var p = shortArrayOf()
            waves.withIndex().forEach { it ->
                val index = it.index / step
                if (index < 0 || index >= p.size) {
                    p = p.plus(it.value)
                } else {
                    // Each later sample in a bucket is averaged with the running value, so later
                    // samples weigh more. A bucket of 4, 8 and 12 becomes (6 + 12) / 2 = 9.
                    p[index] = ((p[index] + it.value) / 2).toShort()
                }
            }
            p
        }

        awv_audition_progress.initData(
                partWaves,
                250,
                10000
        )
        // The three callbacks handle the start of a drag, each drag update and the release.
        // Playback pauses while the user drags and resumes at the released position.
        awv_audition_progress.seek({
            seeking = true
            pause()
            if (playState != STATE_STOP) {
                playState = STATE_PAUSE
            }
        }, {
            tv_audition_time_shown.text = "${TimeUtils.longToTime(it)} / ${TimeUtils.longToTime(player.duration.toLong())}"
        }, {
            // A stopped player has to be reset and prepared again, so only the play() path can
            // restart it; resume() would call start on a stopped player.
            if (playState == STATE_STOP) {
                play()
            } else {
                resume()
            }
            // This must follow play(), because play() resets the player to the beginning.
            player.seekTo(it.toInt())
            playState = STATE_PLAYING
            seeking = false
        })
        tv_audition_btn_audition.setOnClickListener {
            when (playState) {
                STATE_PLAYING -> {
                    pause()
                    playState = STATE_PAUSE
                }
                STATE_PAUSE -> {
                    resume()
                    playState = STATE_PLAYING
                }
                STATE_STOP -> {
                    play()
                    playState = STATE_PLAYING
                }
            }
        }
        tv_audition_btn_re_record.setOnClickListener {
            Shared.recordWave = ""
            Shared.recordPath = ""
            Shared.recording = false
            // Signals the caller to record again, after clearing the stored path and wave.
            setResult(601)
            finish()
        }
        tv_audition_btn_save.setOnClickListener {
            Shared.recording = false
            if (recordViewModel.recordType == "voice") {
                stop()

                val progressPopupView = ProgressPopupView(this@RecordAuditionActivity)
                XPopup.get(this@RecordAuditionActivity).asCustom(progressPopupView).show()
                progressPopupView.title = "正在上传录音,请稍后..."
                delayExecute(300) {
                    var lastTime = 0L
                    var lastPos = 0L
                    uploadVoice(Shared.recordPath, uploadProgress = { pos, total ->
                        val outTime = System.currentTimeMillis() - lastTime
                        if (outTime > 50) {
                            // Updates are throttled to one every 50 ms or more. Speed is in bytes
                            // per second, so 51200 bytes in 500 ms gives 102400, shown as 100
                            // after the division by 1024. The first call reports a speed of 0.
                            val speed = if (lastTime != 0L) (pos - lastPos) * 1000 / outTime else 0L
                            lastPos = pos
                            lastTime = System.currentTimeMillis()
                            progressPopupView.updateProgress(speed / 1024, pos * 100 / total)
                        }
                    }, success = { key ->
                        RecordViewModel.saveVoice(key, {
                            ToastUtil.show("保存成功")
                            XPopup.get(this@RecordAuditionActivity).dismiss()
                        })
                    }, fail = {
                        ToastUtil.warn("保存录音失败")
                        XPopup.get(this@RecordAuditionActivity).dismiss()
                    })
                }
            } else {
                startActivity<SaveRecordActivity>()
            }
        }
        play()
        playState = STATE_PLAYING
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        title_bar.setTitle("试听")
        title_bar.setBackgroundC(R.color.white)
        title_bar.setLeftImage(R.drawable.nav_btn_back_black)
        title_bar.onClick(leftClick = {
            onBackPressed()
        })
    }

    /**
     * 试听录音,开始播放
     */
    @SuppressLint("SetTextI18n")
    private fun play() {
        // reset, setDataSource and prepare run in that order on each call, so play() always
        // restarts from the beginning.
        val uri = Uri.parse(Shared.recordPath)
        player.reset()
        player.setDataSource(this, uri)
        player.prepare()
        player.start()
        playState = STATE_PLAYING
        // The timer ends when 300 ms or less remain, or when another path sets the state to STOP.
        // Its completion then marks the state as stopped.
        startTiming(stop = {
            playState = STATE_STOP
            stop()
        }, stopFlag = {
            it <= 300 || playState == STATE_STOP
        }, progress = { it, progress ->
            if (!seeking) {
                tv_audition_time_shown.text = "${TimeUtils.longToTime(it)} / ${TimeUtils.longToTime(progress)}"
                awv_audition_progress.setProgress(it, progress)
            }
        })
    }

    /**
     * 暂停播放
     */
    private fun pause() {
        // Guarded so that pausing an idle or stopped player does nothing.
        if (player.isPlaying) player.pause()
    }

    /**
     * 继续播放
     */
    private fun resume() {
        player.start()
    }

    /**
     * 停止播放,重置状态
     */
    @SuppressLint("SetTextI18n")
    fun stop() {
        // The player must go through reset and prepare again in play() before it can be started.
        if (player.isPlaying) player.stop()
        playState = STATE_STOP
    }

    /**
     * 按时间开始计时
     * @param stop 停止后执行的内容
     * @param stopFlag 按时返回的参数来控制结束计时
     * @param progress 返回当前进度和总时长
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun startTiming(stop: () -> Unit = { this@RecordAuditionActivity.stop() }, stopFlag: (Long) -> Boolean, progress: (Long, Long) -> Unit = { _, _ -> }) {
        // The first tick fires immediately. While playback is paused the remaining time does not
        // change, so the timer keeps ticking without ending.
        Flowable
                .interval(0, 100, TimeUnit.MILLISECONDS)
                .takeUntil {
                    // This runs on the io scheduler and reads the player from that thread.
                    val remain = player.duration - player.currentPosition

                    //控制结束计时
                    stopFlag(remain.toLong())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progress(player.currentPosition.toLong(), player.duration.toLong())
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                }, {
                    // Snaps the label and waveform to the full duration, so they end at the
                    // track's full length rather than up to 300 ms short.
                    progress(player.duration.toLong(), player.duration.toLong())
                    stop()
                })
    }

    override fun onPause() {
        super.onPause()
        // Stopping here means a later return to the screen needs a fresh play() rather than a
        // resume.
        stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after stop() in onPause, so the player is released only once playback has been
        // stopped.
        player.release()
    }

    companion object {
        private const val STATE_PLAYING = 0
        private const val STATE_PAUSE = 1
        private const val STATE_STOP = 2
    }
}
