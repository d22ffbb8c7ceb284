/*
 * Toggles playback, using the play button's selected state as the record of whether the task
 * plays. Selected resumes the task, posts a DetailPlay with status 1 and toasts; cleared pauses it
 * and posts status 0, except that the 信息推送 channel restores the button and refuses to pause.
 */
package com.branevia.heard.fragment

import android.widget.ImageView
import com.branevia.heard.R
import com.branevia.heard.eventbus.DetailPlay
import com.branevia.heard.listner.Function
import com.branevia.heard.utils.rxjava.ToastUtil
import org.greenrobot.eventbus.EventBus

internal class PlayPauseFunction(private val fragment: OpenedListenFragment):Function{
    override fun run() {
        // The flip comes first, so the new state decides between resume and pause.
        fragment.view!!.findViewById<ImageView>(R.id.iv_play).isSelected = !fragment.view!!.findViewById<ImageView>(R.id.iv_play).isSelected
        if (fragment.view!!.findViewById<ImageView>(R.id.iv_play).isSelected) {
            if (fragment.getControl() != null) {
                fragment.getControl()!!.resume(fragment.getCurrentTask()!!.taskId)
            }
            val detailPlay = DetailPlay()
            detailPlay.status = 1
            EventBus.getDefault().post(detailPlay)
            fragment.setToast("开始播放")
        } else {
            if (fragment.currentName == "信息推送") {
                // Flips the button back so it stays in the playing state.
                fragment.view!!.findViewById<ImageView>(R.id.iv_play).isSelected = !fragment.view!!.findViewById<ImageView>(R.id.iv_play).isSelected
                ToastUtil.show("信息推送不支持暂停操作")
            } else {
                if (fragment.getControl() != null) {
                    fragment.getControl()!!.pause(fragment.getCurrentTask()!!.taskId)
                }
                val detailPlay = DetailPlay()
                detailPlay.status = 0
                EventBus.getDefault().post(detailPlay)
                fragment.setToast("暂停播放")
            }
        }
    }
}
