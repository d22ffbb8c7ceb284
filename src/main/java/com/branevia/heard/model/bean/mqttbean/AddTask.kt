/*
 * Task body that the server sends, read by Gson; snake_case keys map to fields through
 * @SerializedName, and each entry of res_list becomes a ResListData.
 */
package com.branevia.heard.model.bean.mqttbean

import com.google.gson.annotations.SerializedName

/**
 * Description :服务器下发完整的任务包体
 */
class AddTask {
    var order = 0
    var conflict = 1
    var type = 0
    var loop = 0
    var duration: Int? = null

    var volume: Int? = null

    var name: String? = null
    var id: String? = null

    var zone: String? = null

    /**
     * Stays 1 when curr_res is absent, since Gson keeps the no-arg constructor's defaults for
     * missing keys.
     */
    @SerializedName("curr_res")
    var currentResIndex = 1

    @SerializedName("play_date")
    var playDate: String? = null

    @SerializedName("play_time")
    var playTime: String? = null

    @SerializedName("play_week")
    var playWeek: String? = null

    @SerializedName("res_count")
    var resCount = 0

    /**
     * The JSON key continue is a Kotlin keyword, so the field is continue_, while JvmName keeps
     * getContinue and setContinue as the accessor names.
     */
    @SerializedName("continue")
    @get:JvmName("getContinue")
    @set:JvmName("setContinue")
    var continue_ = 0f

    @SerializedName("control_lock")
    var controlLock: String? = null

    @SerializedName("res_list")
    var resList: List<ResListData>? = null

    @SerializedName("create_user")
    var createUser: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("tts_text")
    var ttsText: String? = null

    class ResListData {
        var id: String? = null
        var name: String? = null
        var dur: Int? = null
        var poster: String? = null
    }
}
