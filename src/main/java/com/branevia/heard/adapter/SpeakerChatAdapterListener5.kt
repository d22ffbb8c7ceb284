/*
 * Callback taking a PushMessage; its empty body ignores the message entirely.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage

internal object SpeakerChatAdapterListener5 : (PushMessage) -> Unit {
  override fun invoke(p1: PushMessage) {
  }

}
