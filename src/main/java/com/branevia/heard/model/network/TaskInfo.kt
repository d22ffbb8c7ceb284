/*
 * Gson-mapped playback task: volume, repeat count and target device IDs.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class also gets a no-argument constructor.
 */
class TaskInfo(
    /**
     * 播放音量
     */
    @SerializedName(value = "play_volume")
    var volume: Int = -1,
    /**
     * 播放次数
     */
    @SerializedName(value = "play_repeat")
    var repeat: Int = 0,
    /**
     * 设备列表
     */
    @SerializedName(value = "device_list")
    var deviceList: List<String> = ArrayList()
)
