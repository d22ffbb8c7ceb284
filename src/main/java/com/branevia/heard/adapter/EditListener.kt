/*
 * A singleton callback that takes an id, style, content, language tag, play time, recipe time,
 * habit list and speaker parameters, and ignores all of them.
 */
package com.branevia.heard.adapter

import com.branevia.heard.widget.speaker.SpeakerParams

object EditListener : ((String, Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit) {

    override fun invoke(
        id: String,
        styleRadio: Int,
        content: String,
        languageTag: String,
        playTime: Long,
        replaceRecipeTime: String,
        habitList: List<String>,
        speakerParams: SpeakerParams
    ) {
    }
}
