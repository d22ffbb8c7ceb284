/*
 * Moves playback to the next track unless the current task is marked as the last one; a toast
 * reports either outcome.
 */
package com.branevia.heard.fragment

import com.branevia.heard.listner.Function

internal class NextFunction(private val fragment: OpenedListenFragment) :Function{
    override fun run() {
        // An isLastRes of 1 marks the last track; a null task falls through to the switching
        // branch.
        if (fragment.getCurrentTask() != null && fragment.getCurrentTask()!!.isLastRes == 1) {
            fragment.setToast("当前是最后一首")
        } else {
            fragment.setToast("正在切换下一曲")
            if (fragment.getControl() != null) {
                fragment.getControl()!!.next(fragment.getCurrentTask()!!.taskId)
            }
        }
    }
}
