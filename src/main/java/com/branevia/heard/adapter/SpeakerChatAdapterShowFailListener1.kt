/*
 * Callback taking one string; its body ignores the argument entirely.
 */
package com.branevia.heard.adapter

internal object SpeakerChatAdapterShowFailListener1 : (String) -> Unit {
  override fun invoke(p1: String) {
  }

}
