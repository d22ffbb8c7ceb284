/*
 * Opens the timed-close dialog for the current task. The fragment's name is checked first, then
 * whether a device is set, and operateTask must let the action go ahead before the dialog appears.
 * The chosen mode and time are stored back on the fragment and sent to its control.
 */
package com.branevia.heard.fragment

import android.view.View
import com.branevia.heard.listner.CloseOnTime
import com.branevia.heard.listner.Function
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.DialogUtil
import rx.functions.Action1

internal class CloseTimerClickListener(private val fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This name only gets a toast saying timed close is not supported. No dialog opens for it.
        if (fragment.currentName == "信息推送") {
            ToastUtil.show("信息推送不支持定时关闭")
        } else if (fragment.mDevicesBean != null) {
            fragment.operateTask(fragment.currentTask, Action1<String> { fragment.setToast(it) }, object : Function {
                override fun run() {
                    DialogUtil.dialogCloseOnTime(fragment.context, intArrayOf(5, 10, 20, 30, 60),
                            fragment.closeMode, fragment.closeTime, object : CloseOnTime {
                        override fun setTime(mode: Int, second: Int) {
                            fragment.closeMode = mode
                            // The dialog reports seconds, but closeTime is kept in whole minutes,
                            // so 300 becomes 5 and 90 becomes 1. The control still receives the
                            // raw seconds.
                            fragment.closeTime = second / 60
                            fragment.control?.closeOnTime(fragment.currentTask?.taskId ?: "",
                                    mode, second)
                        }
                    })
                }
            })
        }
    }
}
