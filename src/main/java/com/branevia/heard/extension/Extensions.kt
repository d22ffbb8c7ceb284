/*
 * Top-level Android UI helpers: ways to run a block on the main thread, either later or now, and
 * builders for dialogs. Each builder inflates a layout into a Dialog with the dialogTransparent
 * style, wires its views, sizes the window as a fraction of the screen, shows it and returns it so
 * the caller can dismiss it. The push dialog gathers the speaker, schedule, volume and play-count
 * choices and checks a timed schedule before it hands them to a callback. A relative-time
 * formatter for Joda DateTime and a null-default helper end the file.
 */
package com.branevia.heard.extension

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.adapter.MessagePushInfoAdapter
import com.branevia.heard.adapter.PlayFailInfoAdapter
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.network.FailInfo
import com.branevia.heard.model.network.PushMessage
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.widget.popup.SpeakerChatMenuPopup
import com.branevia.heard.widget.scrollview.StickyScrollView
import com.branevia.heard.widget.speaker.PlayTimeChooseView
import com.branevia.heard.widget.speaker.PlayTimesChooseView
import com.branevia.heard.widget.speaker.PlayVolumChooseView
import com.branevia.heard.widget.speaker.SpeakerParams
import com.branevia.heard.widget.speaker.SpeakerSelectView
import com.lxj.xpopup.XPopup
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat

/**
 * The timer emits once after millSeconds and the block then runs on the main thread. The
 * Disposable is dropped, so a scheduled block cannot be cancelled, and the CheckResult lint check
 * is suppressed for that reason.
 */
@SuppressLint("CheckResult")
fun delayExecute(millSeconds: Long, block: () -> Unit) {
    Flowable.timer(millSeconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { block() }
}

fun runOnMain(block: () -> Unit) {
    // Each call creates a Handler on the main looper, so the block is always posted to a later
    // loop pass, even when called from the main thread.
    Handler(Looper.getMainLooper()).post { block() }
}

/**
 * Same as runOnMain above, but the block runs with the receiver as its this.
 */
fun <T> T.runOnMain(block: T.() -> Unit) {
    Handler(Looper.getMainLooper()).post { block() }
}

@SuppressLint("SetTextI18n")
fun showPaySuccess(ctx: Context, time: Int, finish: () -> Unit = {}): Dialog {
    val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_pay_success, null)
    val dialog = Dialog(ctx, R.style.dialogTransparent)
    dialog.setContentView(contentView)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    contentView.findViewById<TextView>(R.id.tv_pay_success_progress).apply {
        text = "支付结果可能有延迟\n$time 秒后将刷新结果"
    }
    // The interval waits 100 ms, then ticks every 5 ms, and take keeps delay / 5 ticks, so the
    // whole countdown lasts about delay + 100 ms. For time 3: delay is 3000, giving 600 ticks;
    // tick 400 shows (3000 - 2000) / 1000 + 1 = 2, and the last tick, 599, shows 1.
    val delay = time * 1000L
    val disposable = Flowable.interval(100L, 5L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(delay / 5)
            .subscribe({
                contentView.findViewById<TextView>(R.id.tv_pay_success_progress).apply {
                    text = "支付结果可能有延迟\n${(delay - it * 5) / 1000 + 1} 秒后将刷新结果"
                }
            }, {
                (it as java.lang.Throwable).printStackTrace()
            }, {
                // Runs on completion, after the last tick; finish is called before the dialog is
                // dismissed.
                finish()
                dialog.dismiss()
            })
    // When the content view leaves the window, for example on dismiss, the subscription is
    // disposed so ticks stop touching detached views. After normal completion this dispose has no
    // effect.
    contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            disposable.dispose()
        }
    })
    dialog.window?.let {
        it.setGravity(Gravity.CENTER)
        // The width is three fifths of the screen width; for example, 1080 px gives 648 px.
        val width = DeviceUtils.getScreenWidthInt(ctx).times(3).div(5)
        it.attributes.width = width
    }
    dialog.show()
    return dialog
}

/**
 * The dialog cannot be cancelled by the back key or by an outside touch, so the close button is
 * the only way it dismisses itself.
 */
fun showPlayFailInfo(ctx: Context, failInfo: List<FailInfo>): Dialog {
    val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_play_fail_info, null)
    val dialog = Dialog(ctx, R.style.dialogTransparent)
    dialog.setContentView(contentView)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    contentView?.run {
        findViewById<ImageButton>(R.id.ib_play_fail_close).setOnClickListener { dialog.dismiss() }
        findViewById<RecyclerView>(R.id.rv_play_fail_info).apply {
            adapter = PlayFailInfoAdapter(failInfo)
            layoutManager = LinearLayoutManager(ctx)
        }
    }
    dialog.window?.let {
        it.setGravity(Gravity.BOTTOM)
        it.attributes.width = DeviceUtils.getScreenWidthInt(ctx)
        // The height is two fifths of the screen height; for example, 1920 px gives 768 px.
        it.attributes.height = DeviceUtils.getScreenHeight(ctx).toInt().times(2).div(5)
    }
    dialog.show()
    return dialog
}

/**
 * Reuses the play-failure layout with a different adapter. setCancelable is not called, so the
 * Dialog default lets the back key cancel it, while outside touches still do nothing.
 */
fun showMessageInfo(ctx: Context, pushMessage: PushMessage): Dialog {
    val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_play_fail_info, null)
    val dialog = Dialog(ctx, R.style.dialogTransparent)
    dialog.setContentView(contentView)
    dialog.setCanceledOnTouchOutside(false)
    contentView?.run {
        findViewById<ImageButton>(R.id.ib_play_fail_close).setOnClickListener { dialog.dismiss() }
        findViewById<RecyclerView>(R.id.rv_play_fail_info).apply {
            adapter = MessagePushInfoAdapter(pushMessage)
            layoutManager = LinearLayoutManager(ctx)
        }
    }
    dialog.window?.let {
        it.setGravity(Gravity.BOTTOM)
        it.attributes.width = DeviceUtils.getScreenWidthInt(ctx)
        it.attributes.height = DeviceUtils.getScreenHeight(ctx).toInt().times(2).div(5)
    }
    dialog.show()
    return dialog
}

fun showPushToSpeaker(ctx: Context, params: SpeakerParams? = null,//?默认配置
                      speakerIds: String = MqttShared.lastPushedDevice(),
                      onPush: (dialog: Dialog, spekerList: List<DevicesBean>,//?已选中的音响
                               mode: Int, weeks: String, date: String,//?播放时间
                               time: String, volum: Int, times: Int) -> Unit): Dialog {
    // onPush receives the dialog and this code never dismisses it after a push, so the callback
    // decides when to close it. speakerIds is a comma-separated list that preselects speakers.
    val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_push_message, null)
    val dialog = Dialog(ctx, R.style.dialogTransparent)
    dialog.setContentView(contentView)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    contentView?.run {
        // Checks run in order: first at least one speaker must be selected, then mode 1 needs a
        // valid time. Either failure returns before onPush.
        findViewById<LinearLayout>(R.id.ll_push_to_speaker).setOnClickListener {
            val speakerList = findViewById<SpeakerSelectView>(R.id.ssv_speaker_selector).selectedSpeakers
            if (speakerList.isEmpty()) {
                ToastUtil.show("请选择听学机")
                return@setOnClickListener
            }
            val times = findViewById<PlayTimesChooseView>(R.id.ptcv_play_times_chooser).times
            val volum = findViewById<PlayVolumChooseView>(R.id.pvcv_play_volum_chooser).volum
            val chooser = findViewById<PlayTimeChooseView>(R.id.ptcv_play_time_chooser)
            if (chooser.chooseMode == 1) {
                // * 检查自动播放的时间
                val date = DateTime.parse("${chooser.chooseDay} ${chooser.chooseTimingTime}",
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
                // Rejects any time less than 30 seconds ahead. At 10:00:00, 10:00:20 fails with
                // the too-close message and 09:59:00 fails with the past-time message; the push
                // dialog stays open in both cases.
                if (date.minusSeconds(30).isBeforeNow) {
                    AlertDialog.Builder(ctx)
                            .setMessage(if (date.isBeforeNow)
                                "不能选择当前时间之前的时间,请重新选择"
                            else "选择的定时时间距当前时间过近,可能会播放失败,请重新选择")
                            .setNegativeButton("重新选择") { p0, p1 ->
                                chooser.findViewById<PlayTimeChooseView>(R.id.ptcv_play_time_chooser).fold(false)
                                p0.dismiss()
                            }.show()
                    return@setOnClickListener
                }
            }
            // Mode 2 sends chooseRepeatTime, mode 1 sends chooseTimingTime, and any other mode
            // sends the current clock time.
            val time = if (chooser.chooseMode == 2) chooser.chooseRepeatTime
            else if (chooser.chooseMode == 1) chooser.chooseTimingTime
            else DateTime.now().toString("HH:mm:ss")
            // chooseWeeks and chooseDay are passed whatever the mode, so the receiver must read
            // them according to mode.
            onPush(dialog, speakerList, chooser.chooseMode,
                    chooser.chooseWeeks, chooser.chooseDay, time, volum, times)
        }
        params?.let {
            // Mode 0 leaves the time chooser at its own default. For other modes a null date falls
            // back to now.
            if (it.mode != 0) {
                findViewById<PlayTimeChooseView>(R.id.ptcv_play_time_chooser).setDefault(
                        it.mode, it.weeks, it.date ?: DateTime.now(), it.hour, it.minute)
            }
            findViewById<PlayTimesChooseView>(R.id.ptcv_play_times_chooser).setDefault(it.times)
            findViewById<PlayVolumChooseView>(R.id.pvcv_play_volum_chooser).setDefault(it.volum)
        }
        findViewById<SpeakerSelectView>(R.id.ssv_speaker_selector)
                .defaultChooseSpeakerIds = speakerIds.split(",")
        findViewById<ImageView>(R.id.iv_close_push_dialog).setOnClickListener { dialog.dismiss() }
        // Scrolls the config so that the clicked section sits right below the dialog title
        fun View.scrollPosition() {
            // post waits for layout before it measures. The target is scrollY + section top -
            // title top - title height on screen; for example, 200 + 900 - 600 - 100 = 400, which
            // brings the section just under the title's bottom edge.
            this@run.findViewById<StickyScrollView>(R.id.nsv_speaker_config).post {
                val titleLocation = IntArray(2).apply { this@scrollPosition.getLocationOnScreen(this) }
                val stickyLocation = IntArray(2).apply {
                    this@run.findViewById<LinearLayout>(R.id.ll_push_message_title).getLocationOnScreen(this)
                }
                this@run.findViewById<StickyScrollView>(R.id.nsv_speaker_config)
                        .smoothScrollTo(0, this@run.findViewById<StickyScrollView>(R.id.nsv_speaker_config).scrollY +
                                titleLocation[1] - stickyLocation[1] -
                                this@run.findViewById<LinearLayout>(R.id.ll_push_message_title).measuredHeight)
            }
        }
        // Clicking a section's title scrolls that section up under the dialog title. The same
        // wiring follows for the other three sections.
        findViewById<SpeakerSelectView>(R.id.ssv_speaker_selector).onTitleClickListener = {
            val selector = findViewById<SpeakerSelectView>(R.id.ssv_speaker_selector)
            selector.scrollPosition()
        }
        findViewById<PlayTimeChooseView>(R.id.ptcv_play_time_chooser).onTitleClickListener = {
            val chooser = findViewById<PlayTimeChooseView>(R.id.ptcv_play_time_chooser)
            chooser.scrollPosition()
        }
        findViewById<PlayTimesChooseView>(R.id.ptcv_play_times_chooser).onTitleClickListener = {
            val chooser = findViewById<PlayTimesChooseView>(R.id.ptcv_play_times_chooser)
            chooser.scrollPosition()
        }
        findViewById<PlayVolumChooseView>(R.id.pvcv_play_volum_chooser).onTitleClickListener = {
            val chooser = findViewById<PlayVolumChooseView>(R.id.pvcv_play_volum_chooser)
            chooser.scrollPosition()
        }
    }
    dialog.window?.let {
        it.setGravity(Gravity.BOTTOM)
        it.attributes.width = DeviceUtils.getScreenWidthInt(ctx)
        // The height is three fifths of the screen height, larger than the two-fifths list
        // dialogs.
        it.attributes.height = DeviceUtils.getScreenHeight(ctx).toInt().times(3).div(5)
    }
    dialog.show()
    return dialog
}

@SuppressLint("SetTextI18n")
fun showAddOrEditCommonly(ctx: Context, title: String = "新增常用语", text: String = "",
                          sure: (dialog: Dialog, text: String) -> Unit = { _, _ -> },
                          cancel: (dialog: Dialog) -> Unit = {}): Dialog {
    // Neither button dismisses the dialog by itself: sure and cancel receive it and must close it.
    // The default sure does nothing, so the dialog would stay open.
    val contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_add_or_edit_commonly, null)
    val dialog = Dialog(ctx, R.style.dialogTransparent)
    dialog.setContentView(contentView)
    contentView?.run {
        findViewById<TextView>(R.id.tv_input_label).text = title
        findViewById<EditText>(R.id.et_input).setText(text)
        findViewById<EditText>(R.id.et_input).setSelection(text.length)
        // Sets the counter from the preset text, because the watcher added below reacts only to
        // later edits.
        findViewById<TextView>(R.id.tv_input_indicator).text = "${text.length}/300"
        findViewById<EditText>(R.id.et_input).setMaxLength(300,
                { ToastUtil.show("最多只能输入${it}个字") })
        findViewById<EditText>(R.id.et_input).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        // Runs after every edit, including the clear button's setText, so the
                        // counter always shows the current length out of 300.
                        findViewById<TextView>(R.id.tv_input_indicator).text = "${p0?.length
                                ?: 0}/300"
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                })
        findViewById<ImageView>(R.id.iv_clear_input).setOnClickListener {
            findViewById<EditText>(R.id.et_input).setText("")
        }
        findViewById<TextView>(R.id.btn_input_sure).setOnClickListener {
            // The text is passed as typed, without trimming.
            sure(dialog, findViewById<EditText>(R.id.et_input).text.toString())
        }
        findViewById<TextView>(R.id.btn_input_cancel).setOnClickListener {
            cancel(dialog)
        }
    }
    dialog.window?.run { attributes.width = DeviceUtils.getScreenWidthInt(ctx).times(4).div(5) }
    dialog.show()
    return dialog
}

fun showSpeakerMsgMenu(context: Context, shownMenu: IntArray, menuSelect: (index: Int) -> Unit = {}) {
    // Shows the custom menu popup without a dimmed background and forwards the selected index to
    // menuSelect.
    XPopup.get(context)
            .asCustom(SpeakerChatMenuPopup(context, shownMenu) {
                menuSelect(it)
            })
            .hasShadowBg(false)
            .show()
}

// * 语义化时间
fun DateTime.semantics(): String {
    val now = DateTime.now()
    // Both dates are floored to midnight first, so days counts calendar days: yesterday at 23:59
    // compared with now at 00:01 gives 1. The years value is also counted between calendar years,
    // so 31 December last year seen on 2 January gives days 2 and years 1, and the full date is
    // shown. The "a" pattern adds the locale's AM/PM marker.
    val days = Days.daysBetween(this.dayOfMonth().roundFloorCopy(),
            now.dayOfMonth().roundFloorCopy()).days
    val years = Years.yearsBetween(this.year().roundFloorCopy(),
            now.year().roundFloorCopy()).years
    return if (days == 0) {
        this.toString("aHH:mm")
    } else if (days == 1) {
        this.toString("昨天 aHH:mm")
    } else if (years == 0) {
        this.toString("MM月dd日 aHH:mm")
    } else {
        this.toString("yyyy年MM月dd日 aHH:mm")
    }
}

/**
 * Returns def only when the receiver is null; otherwise it returns the receiver unchanged.
 */
fun <T> T?.or(def: T): T = this ?: def
