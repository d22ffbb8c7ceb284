/*
 * Gson model of one TTS text entry, mapping group_id to groupId.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

class Commonly(
    var id: Long,
    var ttsText: String,
    @SerializedName("group_id") var groupId: Long,
)
