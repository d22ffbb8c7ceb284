/*
 * A singleton callback that takes a PushMessage and a position and ignores both.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage

object MessageListener : ((PushMessage, Int) -> Unit) {


    override fun invoke(message: PushMessage, position: Int) {
    }
}
