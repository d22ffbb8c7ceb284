/*
 * Moves playback to the previous track unless the current task is marked as the first one; a toast
 * reports either outcome.
 */
package com.branevia.heard.fragment

import com.branevia.heard.listner.Function

internal class PreviousFunction(private val fragment: OpenedListenFragment) : Function {
    override fun run() {
        // An isFirstRes of 1 marks the first track; a null task falls through to the switching
        // branch.
        if (fragment.getCurrentTask() != null && fragment.getCurrentTask()!!.isFirstRes == 1) {
            fragment.setToast("当前是第一首")
        } else {
            fragment.setToast("正在切换上一曲")
            if (fragment.getControl() != null) {
                fragment.getControl()!!.prev(fragment.getCurrentTask()!!.taskId)
            }
        }
    }
}
