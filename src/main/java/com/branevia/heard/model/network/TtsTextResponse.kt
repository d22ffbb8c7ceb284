/*
 * Extends HttpResponse, adding data with current and historical TTS entries.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

class TtsTextResponse(var data: TtsText): HttpResponse() {
    /**
     * History comes from the ttsText_history key; both lists default to empty.
     */
    data class TtsText(var ttsText: ArrayList<Tts> = ArrayList(),
                       @SerializedName(value = "ttsText_history")
                       var ttsTextHistory: ArrayList<Tts> = ArrayList()){

        /**
         * play_time already matches its JSON key, so it needs no SerializedName.
         */
        data class Tts(var id: String = "",
                       var ttsText: String = "",
                       var play_time: String = "")
    }
}
