package com.branevia.heard.widget.speaker

import org.joda.time.DateTime

/**
 * 手持播放提交参数
 */
data class SpeakerParams(
    var mode :Int,
    var weeks :String,
    var date: DateTime?,
    var hour :Int,
    var minute :Int,
    var times :Int,
    var volum :Int
)
