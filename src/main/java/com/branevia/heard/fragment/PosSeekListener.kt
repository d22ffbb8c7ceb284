/*
 * Handles dragging on the playback position bar. A drag records its start in posChangeSize and
 * pauses isPosUpdate. While seeking, the indicator shows a time and the thumb snaps back if the
 * task cannot be operated. On release, operateTask runs the seek, which sends a relative position
 * to the control and updates the fragment's time and direction fields.
 */
package com.branevia.heard.fragment

import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.listner.Function
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.utils.TimeUtils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import rx.functions.Action1

class PosSeekListener(private val fragment: OpenedListenFragment): OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams) {
        if (seekParams.fromUser) {
            fragment.view!!.findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.indicator?.contentView?.findViewById<TextView>(R.id.indicator_progress)?.let {
                // With no current task the label shows "00:00". Otherwise it shows posChangeSize
                // converted by TimeUtils.secToTime.
                it.text = if (fragment.currentTask == null) "00:00" else TimeUtils.secToTime(fragment.posChangeSize)
            }
        }
        if (seekParams.fromUser && !MqttUtils.canOperate(fragment.currentTask, true)) {
            fragment.view!!.findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(fragment.posChangeSize.toFloat())
        }
    }
    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
        fragment.posChangeSize = seekBar.progress
        // isPosUpdate stays false until the seek callback sets it back to true.
        fragment.isPosUpdate = false
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        if (!fragment.operateTask(fragment.currentTask, Action1<String> { fragment.setToast(it) }, object : Function {
                    override fun run() {
                        // Relative position, rounded to two decimals
                        val format = DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.ROOT))
                        val parseDouble = format.format(seekBar.progress.toDouble()/
                                fragment.view!!.findViewById<IndicatorSeekBar>(R.id.seekBar_pos)!!.max.toDouble())
                                .toDouble().toFloat()
                        fragment.control?.seekTo(parseDouble, fragment.currentTask!!.taskId)
                        fragment.run { playTimeSec = seekBar.progress }
                        // This is 1 when the drag ended before its starting point (posChangeSize
                        // greater than progress), and 2 otherwise.
                        fragment.changePosType = if (fragment.posChangeSize > seekBar.progress) 1 else 2
                        fragment.isPosUpdate = true
                        fragment.setToast("进度调整至 " + TimeUtils.secToTime(fragment.run { playTimeSec }))
                    }
                })
                && seekBar.id == R.id.seekBar_pos) {
            // When operateTask returns false on the position bar, the thumb is reset to 0.
            seekBar.setProgress(0.toFloat())
        }
    }
}
