/*
 * A press-and-hold button that records an MP3 voice clip. A long click asks for the record
 * permission, vibrates, creates a timestamped file and starts MP3Recorder, then posts
 * MSG_AUDIO_PREPARED to mHandler. That message shows the recording dialog and starts a 50 ms
 * ticker that advances mTime, updates the volume level and ends the clip at DURATION_MAX.
 * onTouchEvent follows the finger, switching to the cancel state when it leaves the button's
 * bounds widened vertically by DISTANCE_Y_CANCEL, and on release calls recordFinish, which
 * delivers the file to the listener or deletes it. mReady, isRecording, mTime and mCurrentState
 * are shared by the touch, long-click and timer paths, and reset clears them after each gesture.
 */
package com.branevia.heard.widget.media

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Vibrator
import android.support.v7.app.AlertDialog
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.R
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.UriUtil
import com.branevia.heard.utils.audiorecord.mp3.MP3Recorder
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.widget.dialog.RecordDialogUtils
import com.tbruyelle.rxpermissions.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/*
*   录音按钮
*
* */
class RecordButton : Button {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    init {
        setBackgroundResource(R.drawable.selector_btn_input_voice)
        //长按监听
        setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                PermissionUtil.recordState(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        // Recording starts only if the finger is still down when the permission
                        // result arrives, so a press that was already released begins nothing.
                        if (isPressed) {
                            val vibrator =
                                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                            if (vibrator != null) {
                                vibrator.vibrate(50)
                            }
                            // This must run before canRecord and start, because it sets voicePath
                            // and hands the target file to the recorder.
                            createRecordPath()                  //初始化录音文件地址
                            if (record.canRecord()) {
                                // ACTION_UP reads this flag to choose between recordFinish and a
                                // plain reset.
                                mReady = true
                                record.start()                    //开始录音
                                // Drops any pending delayed dismiss, such as the 700 ms one after
                                // a too-short clip, so it cannot close the dialog of this new
                                // recording.
                                mHandler.removeMessages(MSG_DIALOG_DIMISS)
                                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED)
                            } else {
                                ToastUtil.show("麦克风还没有准备好,请重试")
                            }
                        }

                    }

                    override fun onRequestPermissionFailure() {
                        AlertDialog.Builder(context)
                            .setTitle("录音权限获取失败")
                            .show()

                    }
                }, RxPermissions.getInstance(context), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY))
                return false
            }
        })

        reset()
    }

    /**
     * Receives the clip length in seconds, taken from mTime, and the path of the kept MP3 file.
     */
    interface AudioFinishRecorderListener {
        fun onFinish(seconds: Float, filePath: String)
    }

    companion object {

        /**
         * These states select the button text, the background and the dialog mode in changeState.
         */
        const val STATE_IDLE = 0
        const val STATE_RECORDING = 1
        const val STATE_WANT_CANCEL = 2

        /**
         * Compared with raw MotionEvent coordinates, so this is in pixels, and it applies only
         * above and below the button.
         */
        private const val DISTANCE_Y_CANCEL = 80      //定义手指的距离

        internal val MSG_AUDIO_PREPARED = 0
        internal var MSG_DIALOG_DIMISS = 1

        /**
         * In seconds, because mTime counts seconds. The countdown starts at DURATION_MAX -
         * DELAY_TIME, which is 50 s with these values.
         */
        internal var DURATION_MAX = 60     //录制时间
        internal var DELAY_TIME = 10     //倒数时间

    }

    private var mCurrentState = STATE_IDLE      //当前按钮的状态

    private var mListener: AudioFinishRecorderListener? = null


    /**
     * The ticker subscription. It is disposed on each new start, on finish and on dismiss.
     */
    internal var disposable: Disposable? = null

    /**
     * Elapsed seconds, advanced by 0.05 on each 50 ms tick.
     */
    internal var mTime = 0f          //录音时间
    internal var mReady = false      //是否触发OnLongClick事件
    internal var isRecording = false     //是否在录音

    internal val mDialogManager by lazy {     //弹出框工具类
        RecordDialogUtils(context)
    }

    private var voicePath = ""    //声音文件保存的路径

    internal val record by lazy {
        MP3Recorder()
    }
    /**
     * The callback returns true, so both message kinds are treated as handled.
     */
    internal val mHandler: Handler = Handler(Handler.Callback { msg ->
        when {
            msg.what == MSG_AUDIO_PREPARED -> {
                mDialogManager.showRecordingDialog()
                isRecording = true
                // Disposes any earlier ticker, so two tickers never advance mTime at the same
                // time.
                disposable?.let {
                    disposable!!.dispose()
                }

                /**
                 * 开始录制计时
                 */
                disposable = Flowable.interval(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // 20 ticks make one second, so after 1200 ticks mTime reaches about 60 and
                        // the clip ends.
                        mTime += 0.05f
                        if (mTime >= DURATION_MAX) {
                            // The timeout passes isTimeOut = true, so the clip is kept even in the
                            // cancel state. The following reset clears mReady, so the later
                            // ACTION_UP only dismisses and resets.
                            recordFinish(true)
                            disposable?.let {
                                disposable!!.dispose()
                            }
                        }
                        // Gives the dialog the whole seconds left: at mTime 52.3 it shows 60 - 52
                        // = 8.
                        if (mTime >= DURATION_MAX - DELAY_TIME) {
                            mDialogManager.delay(DURATION_MAX - mTime.toInt())
                        }
                        //音量显示
                        val level = record.volume / (record.maxVolume / 7) + 1
                        // The volume is measured in sevenths of maxVolume and one is added, so
                        // silence gives level 1.
                        mDialogManager.updateVoiceLevel(level)
                    })



            }
            msg.what == MSG_DIALOG_DIMISS -> {
                disposable?.let {
                    disposable!!.dispose()
                }
                mDialogManager.dimissDialog()
            }
        }

        true
    })

    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener) {
        mListener = listener

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (action) {
            // This sets isRecording before the long click fires, so changeState also switches the
            // dialog into its recording mode.
            MotionEvent.ACTION_DOWN -> {
                EasyLog.t("录音").warn("按下录音按钮")
                isRecording = true
                changeState(STATE_RECORDING)
            }
            // Moves count only while isRecording. After a timeout, reset has cleared it, so
            // dragging no longer changes the state.
            MotionEvent.ACTION_MOVE -> if (isRecording) {
                if (wantToCancel(x, y)) {
                    changeState(STATE_WANT_CANCEL)
                } else {
                    changeState(STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                EasyLog.t("录音").warn("抬起录音按钮")
                // No recording was started, because the long click has not fired or the permission
                // was denied or still pending. The dialog is closed and the flags are cleared
                // without touching the recorder.
                if (!mReady) {
                    mHandler.sendEmptyMessage(MSG_DIALOG_DIMISS)
                    reset()
                    return super.onTouchEvent(event)
                }
                recordFinish()
            }
        }
        // Passing every event to super keeps the pressed state and the long-press detection that
        // triggers onLongClick.
        return super.onTouchEvent(event)
    }

    /**
     * 关闭录制，并进行释放相关
     * @param isTimeOut 是否因达到最长录制时间而结束
     */
    internal fun recordFinish(isTimeOut: Boolean = false) {
        // Stopping the ticker first keeps it from calling recordFinish a second time.
        disposable?.let {
            disposable!!.dispose()
        }
        record.stop()
        when (mCurrentState) {
            STATE_RECORDING    //正在录音的话
            -> {
                val time = mTime
                // Clips under 2 seconds are discarded; for example, a release at mTime 1.5 deletes
                // the file. The dismiss is delayed 700 ms so the too-short message stays visible.
                if (!isRecording || time < 2) {
                    //录音时间短于两秒
                    mDialogManager.tooShort()
                    deleteRecord()
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 700)
                } else {
                    mListener?.apply {
                        onFinish(time, voicePath)
                    }
                    mHandler.sendEmptyMessage(MSG_DIALOG_DIMISS)
                }
            }
            STATE_WANT_CANCEL    //想要取消的话
            -> {
                // Releasing outside the button deletes the clip, but a timeout reached while in
                // the cancel state still delivers it.
                if (isTimeOut) {
                    mListener?.apply {
                        onFinish(mTime, voicePath)
                    }
                } else {
                    deleteRecord()
                }
                mHandler.sendEmptyMessage(MSG_DIALOG_DIMISS)
            }
        }
        // This clears mTime, which is why the branches above read it before this call.
        reset()
    }

    /*
    *
    * 改变状态
    * */
    private fun changeState(state: Int) {
        // Returns early when the state is unchanged, so repeated ACTION_MOVE events do not reapply
        // the text, background or dialog mode.
        if (mCurrentState == state) return
        mCurrentState = state
        when (mCurrentState) {
            STATE_IDLE    //空闲
            -> {
                text = "按住 录音"
                setBackgroundResource(R.drawable.bg_btn_input_voice_normal)
            }
            STATE_RECORDING    //录音
            -> {
                text = "松开 结束"
                setBackgroundResource(R.drawable.bg_btn_input_voice_recorded)
                // The dialog switches to recording mode only after a press has begun.
                if (isRecording) {
                    mDialogManager.recording()
                }

            }
            STATE_WANT_CANCEL    //取消录音
            -> {
                text = "松开手指,取消录音"
                setBackgroundResource(R.drawable.bg_btn_input_voice_recorded)
                mDialogManager.wantToCancel()

            }
        }
    }

    /*
    *
    * 恢复状态标志
    * */
    private fun reset() {
        isRecording = false
        mReady = false
        changeState(STATE_IDLE)
        mTime = 0f
    }

    /**
     * 是否想取消
     * @param x
     * @param y
     * @return
     */
    private fun wantToCancel(x: Int, y: Int): Boolean {
        //超过按钮的宽
        if (x < 0 || x > width) {
            return true
        }
        // With a height of 120 px, y from -80 to 200 still counts as inside. Horizontally there is
        // no tolerance.
        return if (y < -DISTANCE_Y_CANCEL || y > height + DISTANCE_Y_CANCEL) {
            //超过按钮高
            true
        } else false
    }


    /**
     * The file goes in a "record" folder under UriUtil.getHeardPath() and is named from
     * TimeUtils.getCurrectTime() plus ".mp3". If the folder or the file cannot be created, the
     * method returns before setRecordFile.
     */
    internal fun createRecordPath() {
        val file = File(UriUtil.getHeardPath() + "record")
        //创建文件夹
        if (!file.exists() && !file.mkdirs()) {
            return
        }
        voicePath = file.path + File.separator + TimeUtils.getCurrectTime() + ".mp3"
        val temp = File(voicePath)
        if (!temp.exists()) {
            try {
                temp.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

        }

        record.setRecordFile(temp)
    }

    //录音失败情况下移除之前生成的文件
    private fun deleteRecord() {
        // An empty path means there is nothing to delete. Clearing voicePath afterwards makes
        // repeated calls do nothing.
        if (voicePath.isEmpty()) {
            return
        }
        val file = File(voicePath)
        if (file.exists()) {
            file.delete()
        }
        voicePath = ""
    }
}
