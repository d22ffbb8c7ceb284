/*
 * Seven-argument callback taking an int, strings, a long, a list and SpeakerParams; the body does
 * nothing.
 */
package com.branevia.heard.adapter

import com.branevia.heard.widget.speaker.SpeakerParams

internal object SpeakerChatAdapterPushAfreshListener1 :
    (Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit {
  override fun invoke(
    p1: Int,
    p2: String,
    p3: String,
    p4: Long,
    p5: String,
    p6: List<String>,
    p7: SpeakerParams
  ) {
  }

}
