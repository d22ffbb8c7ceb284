/*
 * Sends the message to setToast on the listener's fragment.
 */
package com.branevia.heard.fragment

import rx.functions.Action1

internal class WhenClick3Toast(private val listener: WhenClick3Listener) : Action1<String> {
    override fun call(msg: String) {
        listener.fragment.setToast(msg)
    }
}
