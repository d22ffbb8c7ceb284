/*
 * Callback taking one Boolean; its empty body ignores the flag entirely.
 */
package com.branevia.heard.adapter

internal object SpeakerChatAdapterSelectModeEnterListener1 : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
  }

}
