/*
 * On click, hands the current task, a toast action and the play-pause toggle function to
 * operateTask.
 */
package com.branevia.heard.fragment

import android.view.View

internal
/**
 * 播放暂停
 */
class PlayPauseClickListener(private var fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.operateTask(fragment.getCurrentTask(),PlayPauseToastAction(fragment), PlayPauseFunction(fragment))
    }
}
