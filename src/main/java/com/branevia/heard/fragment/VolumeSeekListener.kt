/*
 * Handles the volume seek bar. The value at touch start is kept so that a blocked drag can snap
 * back to it. On release, the volume action runs through operateTask when a task exists. Without a
 * task, it runs directly only if the device's onlineState is 1; otherwise an offline toast is
 * shown.
 */
package com.branevia.heard.fragment

import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangeVol
import com.branevia.heard.listner.Function
import com.branevia.heard.model.mqtt.MqttUtils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

class VolumeSeekListener(private val fragment: OpenedListenFragment): OnSeekChangeListener {

    /**
     * Holds the progress saved at the start of the current drag; onSeeking reverts to it.
     */
    var start = 0

    override fun onSeeking(seekParams: SeekParams) {
        if (seekParams.fromUser && !MqttUtils.canOperate(fragment.currentTask, true)) {
            // Snap back to the value the drag started from
            fragment.view!!.findViewById<IndicatorSeekBar>(R.id.seekBar)?.setProgress(start.toFloat())
        }
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
        start = seekBar.progress
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        val function: Function = run(seekBar)
        val currentTask = fragment.currentTask
        if (currentTask != null) {
            fragment.operateTask(currentTask, Action1<String> { fragment.setToast(it) }, function)
        } else {
            val bean = fragment.mDevicesBean
            if (bean != null && bean.onlineState == 1) {
                function.run()
            } else {
                fragment.setToast("当前设备离线")
            }
        }
    }

    /**
     * The returned Function reads seekBar.progress when it runs, not when it is built. It sets the
     * volume on the control, posts a ChangeVol event on the default EventBus and shows a toast.
     */
    private fun run(seekBar: IndicatorSeekBar): Function = object : Function {
        override fun run() {
            fragment.control?.setVol(seekBar.progress)
            val changeVolDto = ChangeVol()
            changeVolDto.vol = seekBar.progress
            EventBus.getDefault().post(changeVolDto)
            fragment.setToast("音量调整为 " + changeVolDto.vol)
        }
    }
}
