/*
 * Five-argument callback whose empty body ignores all its arguments.
 */
package com.branevia.heard.adapter

internal object SpeakerChatAdapterListener2 : (Int, String, String, String, Long) -> Unit {
  override fun invoke(p1: Int, p2: String, p3: String, p4: String, p5: Long) {
  }

}
