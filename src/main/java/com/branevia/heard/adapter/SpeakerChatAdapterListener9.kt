/*
 * No-argument callback whose empty body does nothing when it is invoked.
 */
package com.branevia.heard.adapter

internal object SpeakerChatAdapterListener9 : () -> Unit {
  override fun invoke() {
  }

}
