/*
 * Eight-argument callback taking strings, an int, a long, a string list and SpeakerParams; the
 * empty body ignores all of them.
 */
package com.branevia.heard.adapter

import com.branevia.heard.widget.speaker.SpeakerParams

internal object SpeakerChatAdapterListener3 :
    (String, Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit {
  override fun invoke(
    p1: String,
    p2: Int,
    p3: String,
    p4: String,
    p5: Long,
    p6: String,
    p7: List<String>,
    p8: SpeakerParams
  ) {
  }

}
