/*
 * On click, hands the current task, a toast action and the previous-track function to operateTask.
 */
package com.branevia.heard.fragment

import android.view.View

internal
/**
 * 上一首
 */
class PreviousClickListener(private var fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.operateTask(fragment.getCurrentTask(),PreviousToastAction(fragment), PreviousFunction(fragment))
    }
}
