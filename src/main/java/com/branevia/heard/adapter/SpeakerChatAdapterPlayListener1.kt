/*
 * Callback taking a PushMessage and an int; its empty body ignores both arguments.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage

internal object SpeakerChatAdapterPlayListener1 : (PushMessage, Int) -> Unit {
  override fun invoke(p1: PushMessage, p2: Int) {
  }

}
