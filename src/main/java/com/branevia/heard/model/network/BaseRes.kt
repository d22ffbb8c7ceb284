package com.branevia.heard.model.network

/**
 * A resource as the more menu, share, collect and push dialogs need it, whatever list it came
 * from: id, name, description, poster, length in seconds, where it is collected and its series.
 */
class BaseRes(
    val id: String,
    val name: String,
    val descr: String = "",
    val poster: String = "",
    val duration: Int = 0,
    collectInfo: ResCollInfo = ResCollInfo(),
    channelInfo: ChannelInfo = ChannelInfo()
) {
    val collInfo: ResCollInfo = collectInfo
    val channel: ChannelInfo = channelInfo

    /** What a collection saves as the resource's name (data_name). */
    val gengerate: String
        get() = name

    /** What a collection saves as the resource's poster (data_poster). */
    val mediaType: String
        get() = poster
}
