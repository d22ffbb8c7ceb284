/*
 * Describes one pushed playback task as read from JSON, with Gson SerializedName annotations
 * mapping snake_case keys onto the Kotlin property names. Repeat count and volume default to
 * SpeakerShared.getLoop and getVolume, so a message built without those values takes the speaker's
 * stored settings.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName
import com.branevia.heard.utils.shared.SpeakerShared

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and each
 * construction calls the SpeakerShared getters anew.
 */
class PushMessage (
    var id: Long = 0L,

    @SerializedName("task_id")
    var taskId: String = "", // 任务id

    var duration: Long = 0L, // 播放时长

    @SerializedName("play_time")
    var playTime: String = "", // 播放时间

    @SerializedName("week_play_time")
    var weekPlayTime: String = "",

    @SerializedName("task_week")
    var taskWeeks: String = "",

    @SerializedName("create_time")
    var pushTime: String = "",  // 推送时间

    var type: Int = 0,  // 类型

    @SerializedName("task_type")
    var taskType: Int = 0, // 任务类型

    @SerializedName("play_state")
    var playState: Int = 0, // 播放状态

    @SerializedName("play_fail_visible")
    var showFailInfo: Int = 0, // 是否显示失败信息按钮

    @SerializedName("play_fail_state")
    var failState: Int = -1, // 播放失败状态  -1默认值

    @SerializedName("fail_info")
    var failInfo: List<FailInfo> = ArrayList(),

    var ttsText: String = "",

    @SerializedName("file_path")
    var filePath: String = "",

    @SerializedName("org_file_id")
    var resId: String = "",

    @SerializedName("play_repeat")
    var times: Int = SpeakerShared.getLoop(), // 推送循环播放的次数

    @SerializedName("play_volume")
    var volum: Int = SpeakerShared.getVolume(), // 推送声音

    @SerializedName("org_Info")
    var orgs: List<OrgInfo> = ArrayList()
) {
    /**
     * Not a constructor parameter, so it stays 0 unless assigned after creation.
     */
    var playSource: Int = 0
}
