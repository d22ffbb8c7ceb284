/*
 * On click, hands the current task, a toast action and the next-track function to operateTask.
 */
package com.branevia.heard.fragment

import android.view.View

internal
/**
 * 下一首
 */
class NextClickListener(private var fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.operateTask(fragment.getCurrentTask(),NextToastAction(fragment), NextFunction(fragment))
    }
}
