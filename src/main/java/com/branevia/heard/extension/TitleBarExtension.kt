/*
 * Lets a CommonTitleBar take its click handlers from a TitleBarListen block, routing each click by
 * its action code to the matching handler.
 */
package com.branevia.heard.extension

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

fun CommonTitleBar.onClick(c: TitleBarListen.() -> Unit) {
    val listen = TitleBarListen()
    c(listen)
    this.setListener(object : CommonTitleBar.OnTitleBarListener {
        override fun onClicked(view: View?, action: Int, s: String?) {
            // 1: 左侧文字, 2: 左侧按钮, 3: 右侧文字, 4: 右侧按钮
            when (action) {
                // s!! throws if the title bar passes a null string for a handled action.
                1 -> listen._leftTextClick?.invoke(s!!)
                2 -> listen._leftBtnClick?.invoke(s!!)
                3 -> listen._rightTextClick?.invoke(s!!)
                4 -> listen._rightBtnClick?.invoke(s!!)
            }
        }
    })
}
