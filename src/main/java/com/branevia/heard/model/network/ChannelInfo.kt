package com.branevia.heard.model.network

/**
 * The series (channel) a resource belongs to.
 */
data class ChannelInfo(
    val channelId: String = "",
    val channelName: String = ""
)
