/*
 * On click, hands the current task, a toast action and the order-changing function to operateTask.
 */
package com.branevia.heard.fragment

import android.view.View

internal
/**
 * 切换播放顺序
 */
class OrderClickListener(private var fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.operateTask(fragment.getCurrentTask(),OrderToastAction(fragment), OrderFunction(fragment))
    }
}
