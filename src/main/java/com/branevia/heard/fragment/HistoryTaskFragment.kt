/*
 * Shows a paged list of tasks that have already run on one speaker, and lets the user push a task
 * back to that speaker from where it stopped. Pull-to-refresh and load-more move the shared start
 * offset, and historyTaskList fetches one page of 10 for it. The response callback clears or
 * appends to list, which the adapter holds, and then builds or refreshes the RecyclerView. The
 * adapter's click callback turns the chosen task into an MQTT AddTask, with the last played
 * resource and its progress as the resume point, and sends it only when the speaker is online.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.branevia.heard.AFragment
import com.branevia.heard.R
import com.branevia.heard.adapter.HistoryTaskAdapter
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.HistoryTaskListResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_history_task.*

class HistoryTaskFragment : AFragment(), EmptyLayout.EmptyRetry, OnRefreshListener, OnLoadmoreListener {

    // Read lazily from the "speaker" argument; when it is absent, onViewCreated and retry skip
    // loading.
    val speaker: DevicesBean? by lazy { arguments?.getParcelable<DevicesBean>("speaker") }
    private var historyTaskAdapter: HistoryTaskAdapter? = null
    // Offset sent as the request's start; it moves in steps of 10 to match the page size of 10
    // passed in historyTaskList.
    private var start = 0
    // Holds every loaded page and is the same instance handed to the adapter, so it is changed in
    // place and never reassigned.
    private var list = ArrayList<HistoryTaskListResponse.DataBean.ItemBean>()

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // For example, after the first page start goes from 0 to 10, so the request asks for items
        // 10 to 19 and they are appended.
        start += 10
        historyTaskList()
        // The footer closes after a fixed 1000 ms delay, not when the response arrives.
        refreshlayout?.finishLoadmore(1000)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Resetting to 0 makes the response callback clear the list before it adds the first page.
        start = 0
        historyTaskList()
        refreshlayout?.finishRefresh(1000)
    }

    override fun retry() {
        // Retry keeps the current start, so it reloads whichever page was last requested.
        speaker ?: return
        historyTaskList()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_history_task, container, false)

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadmoreListener(this)
        speaker ?: return
        historyTaskList()
    }

    override fun onResume() {
        super.onResume()

        // This fragment is passed as the retry target, so retry() can reload from the current
        // start.
        empty_layout?.showNoNet("暂无网络", this)
    }

    private fun historyTaskList() {
        // Captured so the callback knows which offset this response belongs to, even if start has
        // changed since the call.
        val offset = start
        Request.request(
            HttpUtil.device().historyTaskList(
                speaker?.id.toString(),
                User.orgId().toString(),
                10,
                start
            ), "定时任务列表",
            object : Result<HistoryTaskListResponse>() {
                override fun get(response: HistoryTaskListResponse?) {
                    // Tasks with more than three resources are flagged so the adapter can collapse
                    // them.
                    response?.data?.items?.forEach { item ->
                        item.more = item.task_source_list.size>3
                    }

                    if(offset==0){
                        list.clear()
                    }
                    list.addAll(response?.data?.items?: arrayListOf())

                    // The list is empty only if nothing has loaded, or if a refresh returned no
                    // items; a load-more that returns nothing keeps the existing rows.
                    if (list.isEmpty()) {
                        empty_layout?.showNoData("暂无历史任务")
                        return
                    }

                    empty_layout?.show()
                    // The first successful load creates the adapter; later loads only notify it.
                    initRecyclerView()
                }

                override fun over(success: Boolean) {
                }
            })
    }

    private fun initRecyclerView() {
        if (historyTaskAdapter == null) {
            // Pushes the task to the speaker again, continuing at the last played resource
            historyTaskAdapter = HistoryTaskAdapter(R.layout.adapter_task_section_content, list, speaker?.id?:0, {
                // Becomes the callback's return value, and is true only if sendTask ran before the
                // lambda returns.
                var needResume = false
                // A 1-based position of the last played resource. It stays 1 with progress 0 when
                // no res_id matches last_play_res_id, and the last match wins if several match.
                var currResIndex = 1
                var currResProgress = 0f
                var index = 0
                val resListData: List<AddTask.ResListData> =
                    it.task_source_list.map { item ->
                        index++
                        if(it.last_play_res_id == item.res_id){
                            currResIndex = index
                            // Schedule is a percentage string: "45%" becomes "45", then 45 / 100
                            // gives 0.45; an empty string gives 0.
                            val replace: String = item.schedule.replace("%","")
                            currResProgress = replace.run {
                                if(isEmpty()){
                                    0f
                                }else{
                                    substring(0, length).toFloat()/100f
                                }
                            }
                        }
                        // Copies each source's name, duration, id and poster into the MQTT
                        // payload, keeping the task's order.
                        val newResor = AddTask.ResListData()
                        newResor.name = item.res_name
                        newResor.dur = item.duration
                        newResor.id = item.res_id
                        newResor.poster = item.poster
                        newResor
                    }
                speaker?.let { speakerControl ->
                    if(speakerControl.onlineState == 0){
                        ToastUtil.show("${speakerControl.deviceName} 已离线,无法继续推送")
                        // An offline speaker gets nothing sent, so the callback returns false.
                        return@let
                    }
                    fun sendTask() {
                        val speakerMqtt = Speaker.with(speakerControl)
                        // The resume point goes in as the last two arguments, fractional progress
                        // and then the 1-based index.
                        speakerMqtt.addTask(it.task_name, resListData, it.play_volume, 0, it.task_repeat, it.play_mode, it.conflict, it.play_day, it.play_time, it.task_week, it.task_id, it.task_duration, currResProgress, currResIndex)
                        // Closes the hosting activity once the task has been pushed.
                        activity?.finish()
                        needResume=true
                    }

                    // Finds the cached device with this speaker's id to read its current task
                    // list.
                    val device = DeviceCache.getDevice { it.id == speaker?.id }
                    var isProgressNotify=false
                    // When operateTask returns true, sending is left to the lambda handed to it;
                    // when it returns false, the task is sent directly below.
                    isProgressNotify = MqttUtils.operateTask(device?.taskList){
                        sendTask()
                    }
                    if(!isProgressNotify)sendTask()
                }
                needResume
            })
            recyclerView?.let {
                RvUtil.initRvLinear(it, it.context)
                it.adapter = historyTaskAdapter
            }
        } else {
            // The list already holds the new data, so notifying is enough.
            historyTaskAdapter?.notifyDataSetChanged()
        }
    }
}
