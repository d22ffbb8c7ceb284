/*
 * Renders each resource of a playing task as a row with its name and formatted duration, drawing
 * the name of the resource whose id equals playingResId in an accent colour and every other name
 * in dark grey.
 */
package com.branevia.heard.adapter

import android.graphics.Color
import com.branevia.heard.R
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The resources of one playing task, the one now playing marked in colour.
 */
class PlayingResAdapter(
        data: List<GetTaskListRespBean.TaskListBean.ResListBean>,
        private val playingResId: String
) : BaseQuickAdapter<GetTaskListRespBean.TaskListBean.ResListBean, BaseViewHolder>(R.layout.adapter_playing_res, data) {
    override fun convert(helper: BaseViewHolder, item: GetTaskListRespBean.TaskListBean.ResListBean) {
        // Kotlin == on strings compares content, so an equal id held in a different String
        // instance is still highlighted.
        val color = if (item.id == playingResId) Color.parseColor("#E8542E") else Color.parseColor("#333333")
        helper.setText(R.id.tv_playing_res_name, item.name)
                .setTextColor(R.id.tv_playing_res_name, color)
                .setText(R.id.tv_playing_res_dur, TimeUtils.secToTime(item.dur))
    }
}
