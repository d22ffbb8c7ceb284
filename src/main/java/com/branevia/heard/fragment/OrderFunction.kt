/*
 * Sends the current task's next play order to the control with its task id; order 3 gives (3 + 1)
 * % 4 = 0 and wraps around.
 */
package com.branevia.heard.fragment

import com.branevia.heard.listner.Function

internal class OrderFunction(private val fragment: OpenedListenFragment) : Function {
    override fun run() {
        if (fragment.getControl()!=null){
            // cycles through the four play order modes
            fragment.getControl()!!.changeOrder((fragment.getCurrentTask()!!.order + 1) % 4,fragment.getCurrentTask()!!.taskId)
        }
    }
}
