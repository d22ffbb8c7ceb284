/*
 * A singleton callback for a PushMessage that ignores the message and does nothing.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage

object DelListener : ((PushMessage) -> Unit) {

    override fun invoke(it: PushMessage) {
    }
}
