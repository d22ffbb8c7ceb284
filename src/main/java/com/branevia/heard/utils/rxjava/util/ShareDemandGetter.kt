/*
 * Reads the three requirement check boxes under root and encodes the checked ones as a
 * comma-separated list of codes. The share click listeners call it once per click to get the
 * demand string they pass on.
 */
package com.branevia.heard.utils.rxjava.util

import android.view.View
import android.widget.CheckBox
import com.branevia.heard.R

internal class ShareDemandGetter(private val root: View) : () -> String {
    override fun invoke(): String {
        // 勾选的要求（读 1、背 2、写 3）拼成逗号分隔的字符串
        var demand = ""
        val cbRead = root.findViewById<CheckBox>(R.id.cb_share_read)
        if (cbRead.isChecked) demand += "1"
        val cbRecite = root.findViewById<CheckBox>(R.id.cb_share_recite)
        if (cbRecite.isChecked) demand += "2"
        val cbWrite = root.findViewById<CheckBox>(R.id.cb_share_write)
        if (cbWrite.isChecked) demand += "3"

        // Each single-digit code becomes one element: read and write checked gives "13", then
        // "1,3". With nothing checked, the empty string is returned as is.
        if (demand.isNotEmpty()) {
            val arr = demand.toCharArray()
            demand = arr.joinToString(",")
        }
        return demand
    }
}
