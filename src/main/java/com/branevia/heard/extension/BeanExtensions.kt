/*
 * Maps assorted network response beans and the player's Song onto the shared BaseRes model, and
 * three response types onto ResBean.ItemsBean. Each function is a standalone, stateless field
 * copy, and most nullable text fields get empty-string fallbacks. Only some of the mappings fill
 * collectInfo or channelInfo; the rest leave those parameters to BaseRes's own defaults.
 */
package com.branevia.heard.extension

import com.branevia.heard.model.bean.DeviceResentBean
import com.branevia.heard.model.bean.ResentPlayBean
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.model.network.ChannelInfo
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.model.network.ResCollInfo
import com.branevia.heard.utils.player.model.Song
import com.branevia.heard.utils.rxjava.response.DayListAll
import com.branevia.heard.utils.rxjava.response.MsgListResponse
import com.branevia.heard.utils.rxjava.response.ResInDirResponse
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse
import com.branevia.heard.utils.rxjava.response.StudentApplyListResponse
import com.branevia.heard.utils.rxjava.response.TodayUpdateResponse

/**
 * Unlike collectId, group_id gets no empty fallback and is turned into text with a string template
 * before it goes into ResCollInfo.
 */
fun ResBean.ItemsBean.asBaseRes() = BaseRes(
    res_id,
    name,
    descr ?: "",
    poster ?: "",
    duration,
    collectInfo = ResCollInfo(collectId ?: "", groupId = "$group_id"),
    channelInfo = ChannelInfo(channelId, channel_name)
)

/**
 * res_id is converted with toString because BaseRes takes its id as text, as the other mappings
 * show.
 */
fun DayListAll.DataBean.DailyListBean.ListBean.asBaseRes() = BaseRes(
    res_id.toString(),
    name = name ?: "",
    descr = descr ?: "",
    poster = poster ?: "",
    duration
)

fun DeviceResentBean.ItemsBean.asBaseRes() = BaseRes(
    id = res_id ?: "",
    name = name ?: "",
    descr = descr ?: "",
    poster = poster ?: "",
    duration,
    collectInfo = ResCollInfo(collect_id ?: "")
)

/**
 * Recently played items have no description here, so descr is always empty, and the duration comes
 * from file_duration.
 */
fun ResentPlayBean.ItemsBean.asBaseRes() = BaseRes(
    res_id ?: "",
    name = res_name ?: "",
    descr = "",
    poster = res_poster ?: "",
    duration = file_duration,
    collectInfo = ResCollInfo(collect_id ?: "")
)

fun SchoolDetailListResponse.DataBean.ModulesBean.asBaseRes() = BaseRes(
    id = id ?: "",
    name = name ?: "",
    descr = descr ?: "",
    poster = poster ?: "",
    duration
)

fun ResInDirResponse.DataBean.ResListBean.asBaseRes() = BaseRes(
    id = id,
    name = name,
    descr = descr,
    poster = poster,
    duration = duration
)

/**
 * Inside apply, the new ItemsBean is the innermost receiver. The labelled this@asResBeanItem is
 * needed to read the source fields, because an unqualified name would read the target's own
 * property and assign it back to itself.
 */
fun ResInDirResponse.DataBean.ResListBean.asResBeanItem() = ResBean.ItemsBean().apply {
    res_id = this@asResBeanItem.id
    name = this@asResBeanItem.name
    descr = this@asResBeanItem.descr
    poster = this@asResBeanItem.poster
    duration = this@asResBeanItem.duration
}

// StudentApplyListResponse → ResBean.ItemsBean
fun StudentApplyListResponse.DataBean.asResBeanItem() = ResBean.ItemsBean().apply {
    // As in the message-list mapping below, the message text is carried in descr.
    res_id = this@asResBeanItem.res_id
    name = this@asResBeanItem.res_name
    descr = this@asResBeanItem.message
    poster = this@asResBeanItem.poster
    duration = this@asResBeanItem.duration
}

// MsgListResponse → ResBean.ItemsBean
fun MsgListResponse.DataBean.asResBeanItem() = ResBean.ItemsBean().apply {
    res_id = this@asResBeanItem.res_id
    name = this@asResBeanItem.res_name
    descr = this@asResBeanItem.message
    poster = this@asResBeanItem.poster
    duration = this@asResBeanItem.duration
}

/**
 * Only the channel id is known here, so ChannelInfo gets an empty channel name.
 */
fun TodayUpdateResponse.DataBean.ItemsBean.asBaseRes() = BaseRes(
    id.toString(),
    name,
    descr,
    poster,
    duration,
    channelInfo = ChannelInfo(channel_id.toString(), "")
)

/**
 * title is passed by position as BaseRes's second argument, the name, and becomes an empty string
 * when null.
 */
fun Song.asBaseRes() = BaseRes(
    id = id.toString(),
    title ?: "",
    descr = "",
    poster = file_poster ?: "",
    duration = duration,
    collectInfo = ResCollInfo(collect_id ?: ""),
    channelInfo = ChannelInfo(channelId, "")
)
