/*
 * Binds each task row to a nested vertical list of the task's shown resources, and reports
 * resource taps and task deletion through the constructor callbacks. When a task has a current
 * resource id, that id becomes the highlighted id passed to the nested adapter, and it stays in
 * the field for rows bound later. Tapping the expand text flips the task's open flag and rebinds
 * the whole list.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.utils.RvUtil

class PlayingTaskAdapter(
        data: List<GetTaskListRespBean.TaskListBean>,
        private var playingResId: String = "",
        val onResClick: (resListBean: GetTaskListRespBean.TaskListBean.ResListBean,
                         taskListBean: GetTaskListRespBean.TaskListBean) -> Unit = { _, _ -> },
        val onTaskDel: (taskListBean: GetTaskListRespBean.TaskListBean) -> Unit = {})
    : BaseQuickAdapter<GetTaskListRespBean.TaskListBean, BaseViewHolder>(
        R.layout.adapter_task_playing, data) {
    override fun convert(helper: BaseViewHolder, item: GetTaskListRespBean.TaskListBean) {
        helper.setGone(R.id.tv_playing_task_more, item.listParams.hasMore)
                .setText(R.id.tv_playing_task_more, if (item.listParams.isOpen) "收起" else "点击展开")

        val rvTaskRes = helper.getView<RecyclerView>(R.id.rv_playing_task)
        // Only a non-empty id overwrites the field, so a task without one reuses the id from the
        // last bound task that had one.
        if (item.currentResId.isNotEmpty()) {
            playingResId = item.currentResId
        }
        RvUtil.initRvLinear(rvTaskRes, mContext)
        // A new nested adapter is built on every bind from resShownList, so it reflects the list
        // and highlighted id at that moment.
        val adapter = PlayingResAdapter(item.resShownList, playingResId)
        adapter.setOnItemClickListener { _, _, position ->
            onResClick(item.resShownList[position], item)
        }
        rvTaskRes.adapter = adapter


        helper.getView<View>(R.id.tv_playing_task_more).setOnClickListener {
            item.listParams.isOpen = !item.listParams.isOpen
            // A full refresh runs convert again for every row, so the flipped flag is read on the
            // next bind.
            notifyDataSetChanged()
        }
        helper.getView<View>(R.id.iv_del_task).setOnClickListener {
            onTaskDel.invoke(item)
        }
    }
}
