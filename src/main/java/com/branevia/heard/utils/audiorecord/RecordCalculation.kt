/*
 * Records audio to an MP3 file and turns its volume levels into a scrolling bar graph on a
 * RecordWaveView. init must run first: it binds the view, stops any earlier recorder, and either
 * restores the wave and file path saved in Shared after an abnormal exit or starts fresh with a
 * new path. startRec or resumeRec opens the recorder and a repeating timer. The recorder's data
 * callback sums volumes into rateVol and times, and each timer tick averages them into one entry
 * of sa, redraws and reports progress through the listen callbacks. pauseRec and stopRec halt both
 * and save sa to Shared so a later init can restore it.
 */
package com.branevia.heard.utils.audiorecord

import com.branevia.heard.utils.shared.getExitNormal
import com.branevia.heard.utils.shared.getRecordPath
import com.branevia.heard.utils.shared.getRecordWave
import com.branevia.heard.utils.shared.getRecording
import com.branevia.heard.utils.shared.setRecordWave
import com.branevia.heard.extension.runOnMain
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.UriUtil
import com.branevia.heard.utils.audiorecord.mp3.MP3Recorder
import com.branevia.heard.utils.shared.Shared
import com.branevia.heard.utils.timer.Timer
import com.branevia.heard.utils.timer.TimerNotAddException
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class RecordCalculation {
    private lateinit var waveView: RecordWaveView
    var filePath: String? = null
        private set
    private var mRecorder: MP3Recorder? = null
    /**
     * Sum of the volumes received since the last timer tick; each tick reads it and resets it to
     * 0.
     */
    internal var rateVol = 0
    private var resumeNeedInit = false
    /**
     * Recorded time in milliseconds: the timer offset at the last tick, or the value restored from
     * the saved wave in init.
     */
    internal var throughTime = 0L
    internal var showTime = 30
    private var frequency = 4 //采样频率 每秒次数
    private var duration = 600L//录音持续时间

    /**
     * One more than the number of data callbacks since the last tick, so times - 1 is the divisor
     * for the average.
     */
    internal var times = 1
    /**
     * Wave history: positive entries are per-tick averages, and negative entries are callback
     * volumes added during the first showTime seconds; only positive entries are drawn.
     */
    internal var sa = ShortArray(0) //音频数据缓存

    private var recordTime: (offset: Long, remained: Long) -> Unit = { _, _ -> }
    private var timeOut: () -> Unit = {}

    /***
     *@param rwv
     *@param showTime ui 展示波形时长 秒
     *@param frequency 波形波动频率
     *@param duration 录音总时长  秒
     */

    fun init(rwv: RecordWaveView, showTime: Int = 30, duration: Long = 600L, frequency: Int = 8) {
        waveView = rwv
        this.showTime = showTime
        this.frequency = frequency
        this.duration = duration
        //停止录音 退出时重置录音状态
        stopRec(true)

        //初始化 恢复音频数据
        if (Shared.recording && !Shared.exitNormal) { //恢复录音数据
            resumeNeedInit = true
            val s = try {
                // The saved wave is comma-joined shorts written by stopRec or pauseRec; an empty
                // or malformed string falls back to no data.
                Shared.recordWave.split(",").map { it.toShort() }.toShortArray()
            } catch (e: NumberFormatException) {
                shortArrayOf()
            }
            sa = s
            val list = sa.filter { it >= 0 }
            // Integer division runs before the multiply: 17 entries at frequency 8 give 17 / 8 =
            // 2, so 2000 ms.
            throughTime = list.size / frequency * 1000L
            filePath = Shared.recordPath

            if (filePath.isNullOrEmpty()) {
                //创建录音文件
                genRecordFilePath()
            }

            recordTime.invoke(throughTime, duration - throughTime)
        } else {
            sa = shortArrayOf()
            Shared.recordWave = ""
            genRecordFilePath()
        }

        // Bar count is showTime * frequency, e.g. 30 s at 8 per second gives 240 slots.
        showMave(showTime * frequency)
    }

    /***
     *修改监听
     *@param recordTime (时间偏移量 ,剩余时间) 毫秒
     * @param timeOut 录音超时回调
     */
    fun listen(recordTime: (offset: Long, remained: Long) -> Unit = { _, _ -> }
               , timeOut: () -> Unit = {}) {
        this.recordTime = recordTime
        this.timeOut = timeOut
    }

    //开始录音
    fun startRec() {
        startRecord()
        // startRecord leaves mRecorder null when starting the recorder throws, so no timer is
        // started in that case.
        if (mRecorder == null) return
        // Ticks every 1000 / frequency ms (125 ms at 8) over duration seconds plus 200 ms, e.g.
        // 600200 ms for 600 s.
        Timer.addIntervalNotify(TIMER_TAG, 1000L / frequency, duration * 1000 + 200, TimeUnit.MILLISECONDS)
                .event({}, intervalArrived(), stop)
                .start()
    }

    //定时器到达
    private fun intervalArrived(): (offset: Long, remained: Long) -> Unit = { offset, remained ->
        if (!waveView.keepScreenOn) {
            waveView.keepScreenOn = true
        }
        throughTime = offset//record time
        val per = rateVol / Math.max(times - 1, 1)
        rateVol = 0
        times = 1

        val showSize = showTime * frequency

        sa = sa.plus(per.toShort())
        showMave(showSize)
        recordTime.invoke(offset, remained)
    }

    private fun showMave(maxVal: Int) {
        // maxVolume / 7 becomes the view's valOffset, a base height added to every bar; 10000
        // stands in for maxVolume while there is no recorder.
        val talkVolume = (mRecorder?.maxVolume ?: 10000) / 7
        //将无效数据滤除
        val tempSa = sa.filter { it > 0 }.toShortArray()
        //show in interface
        val showMax = Math.max(tempSa.size - maxVal, 0)
        val showSa = tempSa.copyOfRange(showMax, tempSa.size)
        waveView.setValue(showSa, maxVal, talkVolume, mRecorder?.maxVolume ?: 10000)
        // setValue only stores the data; the redraw itself is run through runOnMain.
        waveView.runOnMain {
            invalidate()
        }
    }

    /**
     * 生成录音文件路径
     */
    private fun genRecordFilePath() {
        val path = UriUtil.getHeardPath() + "record"
        val file = File(path)
        if (!file.exists()) {
            // If the directory cannot be made, filePath keeps its previous value.
            if (!file.mkdirs()) {
                return
            }
        }
        filePath = path + "/" + TimeUtils.getCurrectTime() + ".mp3"
    }

    /**
     * 开始录音
     *
     * @param isAppend 是否追加到已有mp3文件
     */
    private fun startRecord(isAppend: Boolean = false) {
        if (filePath == null) { //创建录音文件
            genRecordFilePath()
        }
        val file = File(filePath)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
        }


        mRecorder = MP3Recorder(file).apply {
            setMonOnDataReceiveListener(object : MP3Recorder.OnDataReceiveListener {
                override fun onReceive(shortArray: ShortArray, vol: Int) {
                    // Each callback adds to the running sum that intervalArrived averages and then
                    // resets.
                    rateVol += volume
                    times += 1
                    // During the first showTime seconds each callback also appends a negated
                    // volume; showMave and the restore count in init both skip these entries.
                    if (throughTime < showTime * 1000) {
                        sa = sa.plus((-volume).toShort())//负值表示需要重新绘制
                    }
                }
            })
        }

        try {
            // isAppend true continues the existing file instead of starting it over.
            mRecorder?.start(isAppend)
        } catch (e: IOException) {
            e.printStackTrace()
            mRecorder = null
        }
    }

    //定时器移除 录音存储
    fun stopRec(init: Boolean = false) {
        removeTimer()
        mRecorder?.stop()
        mRecorder = null
        // init calls this with init = true before restoring, so the stale sa is not written over
        // the saved wave.
        if (!init) {
            Shared.recordWave = sa.joinToString(",")
        }
    }

    //续录
    fun resumeRec() {
        // After a restore no recorder exists yet, so one is created that appends to the saved
        // file; otherwise the paused recorder is restarted in append mode.
        if (resumeNeedInit) {
            startRecord(true)
            resumeNeedInit = false
        } else
            mRecorder?.start(true)
        // The timer starts from throughTime, so the offsets and remaining time continue from where
        // recording stopped.
        Timer.addIntervalNotify(TIMER_TAG, 1000L / frequency, 200 + duration * 1000, TimeUnit.MILLISECONDS)
                .event({}, intervalArrived(), stop)
                .start(throughTime)
    }

    //暂停
    fun pauseRec() {
        removeTimer()
        // Saving on pause lets init restore the wave if the app exits before stopRec; keepScreenOn
        // is set again by the next tick.
        Shared.recordWave = sa.joinToString(",")
        mRecorder?.stop()
        waveView.keepScreenOn = false
    }

    /**
     * Any TimerNotAddException from the removal is caught and printed, so stopping or pausing
     * carries on.
     */
    private fun removeTimer() {
        try {
            Timer.remove(TIMER_TAG)
        } catch (e: TimerNotAddException) {
            e.printStackTrace()
        }
    }

    //通知停止录音
    private val stop: (type: Int) -> Unit = { type ->
        when (type) {
            // Only type 0 is acted on: it stops and saves the recording, then calls the timeOut
            // listener; other types are ignored.
            0 -> {
                stopRec()
                timeOut.invoke()
            }
            else -> {
            }
        }
    }

    companion object {
        private const val TIMER_TAG = "record_wave"
    }
}
