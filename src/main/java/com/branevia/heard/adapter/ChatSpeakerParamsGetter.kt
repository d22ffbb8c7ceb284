/*
 * Builds the SpeakerParams for one pushed chat message each time it is invoked, choosing the date
 * and time fields by the message's taskType; the long-press handler calls it only when menu code 6
 * is chosen.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage
import com.branevia.heard.widget.speaker.SpeakerParams
import org.joda.time.DateTime

internal class ChatSpeakerParamsGetter(
  private val chatMsg : PushMessage,
  private val playDate : DateTime?,
  private val weekPlayDate : DateTime?
) : () -> SpeakerParams {
  override fun invoke(): SpeakerParams {
    return when (chatMsg.taskType) {
      // Type 1 keeps the whole playDate, and a null playDate gives hour 0 and minute 0.
      1 -> SpeakerParams(
          1,
          "",
          playDate,
          playDate?.hourOfDay ?: 0,
          playDate?.minuteOfHour ?: 0,
          chatMsg.times,
          chatMsg.volum
      )
      2 -> SpeakerParams(
          2,
          chatMsg.taskWeeks,
          null,
          weekPlayDate?.hourOfDay ?: 0,
          weekPlayDate?.minuteOfHour ?: 0,
          chatMsg.times,
          chatMsg.volum
      )
      else -> SpeakerParams(0, "", null, 0, 0, chatMsg.times, chatMsg.volum)
    }
  }

}
