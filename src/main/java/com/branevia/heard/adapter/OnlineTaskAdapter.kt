/*
 * Binds each scheduled playback task from the server into a list row, and wires the row's buttons
 * to expand, edit, show times and delete. Each row is held in a BaseViewHolder. The row's expand
 * state lives in the DataBean fields open and currentList rather than in the views, so a toggle
 * changes the item and then calls notifyDataSetChanged, and convert rebuilds the row from those
 * fields. Edit opens one of several activities, chosen by whether the task carries tts_text, by
 * User.toNewMessagePush and by the cached device count. Delete checks permission through
 * MqttUtils, may ask whether to delete for deviceId alone or for every device, and posts
 * DeleteOnlineTask on EventBus once the server call succeeds.
 */
package com.branevia.heard.adapter

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.BroadcastActivity
import com.branevia.heard.activity.BroadcastSingleSpeakerActivity
import com.branevia.heard.activity.PushToAudioActivity
import com.branevia.heard.activity.SpeakerChatActivity
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.OnlineTaskListResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.utils.shared.User

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * deviceId is the device whose task list this adapter shows; it is used only by the delete option
 * that removes the task from the current device alone.
 */
class OnlineTaskAdapter(layoutResId: Int, data: MutableList<OnlineTaskListResponse.DataBean>?
                        , private val deviceId: String) : BaseQuickAdapter<OnlineTaskListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Runs on every bind, so each listener below is set again on each bind and captures the item
     * currently shown in that row.
     */
    override fun convert(helper: BaseViewHolder, item: OnlineTaskListResponse.DataBean) {
        helper.getView<View>(R.id.tv_more).visibility = if (item.more) View.VISIBLE else View.GONE
        // The tv_more label reflects item.open on bind, and cl_task_edit is hidden on every bind.
        helper.setText(R.id.tv_more, if (item.open) "收起" else "点击展开")
                .setGone(R.id.cl_task_edit, true)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        RvUtil.initRvLinear(recyclerView, mContext)
        // A text task shows one entry whose name is the text itself, and this replaces currentList
        // on every bind; for example, tts_text "hello" gives a single row "hello".
        if (item.tts_text.isNotEmpty()) {
            val list = mutableListOf<OnlineTaskListResponse.DataBean.TaskSourceListBean>()
            list.add(OnlineTaskListResponse.DataBean.TaskSourceListBean().also {
                it.res_name = item.tts_text
            })
            item.currentList = list
        }
        // A fresh inner adapter is built from currentList on each bind, so changing currentList
        // takes effect only after the outer adapter rebinds this row.
        val adapter = OnlineTaskItemAdapter(R.layout.adapter_task_item, item.currentList)
        recyclerView.adapter = adapter
        helper.getView<View>(R.id.tv_more).setOnClickListener {
            item.open = !item.open
            helper.setText(R.id.tv_more, if (item.open) "点击收起" else "点击展开")
            // When open, the full task_source_list is shown. When closed and item.more is set,
            // only the first three entries are shown. Otherwise the full list is shown.
            item.currentList = if (item.open) {
                item.task_source_list
            } else if (!item.open && item.more) {
                item.task_source_list.subList(0, 3)
            } else {
                item.task_source_list
            }
            // Rebinds every row, which makes convert rebuild the inner adapter from the new
            // currentList.
            notifyDataSetChanged()
        }
        helper.getView<View>(R.id.iv_push_user).setOnClickListener {
            ToastUtil.show("定时任务由 ${item.user_name} 推送!", Gravity.CENTER)
        }
        // Tasks with task_source 3 hide the time-list button; all other sources show it.
        if (item.task_source == 3) {
            helper.setGone(R.id.fl_time_list, true)
        } else {
            helper.setGone(R.id.fl_time_list, false)
        }
        helper.getView<FrameLayout>(R.id.fl_time_list).setOnClickListener {
            DialogUtil.dialogTimeList(mContext, item.task_time_list)
        }
        // For a task that is not text, the label counts its resources, so 5 resources give
        // "共5首资源". Text tasks get "文本信息". Tasks that are not text but whose name contains "信息推送"
        // get "语音信息" instead.
        var countString = if (item.tts_text.isEmpty()) "共${item.task_source_list.size}首资源" else "文本信息"
        if (item.tts_text.isEmpty() && item.task_name.contains("信息推送")) {
            countString = "语音信息"
        }
        helper.setText(R.id.tv_task_type_and_count, "${item.task_name}-$countString")
        // task_type picks the time label: 0 means play now, 1 is a single run on play_day, and 2
        // repeats weekly; any other value leaves tv_time as it was.
        when (item.task_type) {
            //立即播放
            0 -> {
                helper.setText(R.id.tv_time, "立即听学")
            }
            //单次任务
            1 -> {
                // Cuts the last three characters from play_time when it is longer than three, so
                // "08:30:00" becomes "08:30"; shorter strings are kept whole.
                val time = item.play_time.let {
                    if (it.isNotEmpty() && it.length > 3) {
                        it.substring(0, it.length - 3)
                    } else {
                        it
                    }
                }
                helper.setText(R.id.tv_time, "${item.play_day} $time")
                helper.setText(R.id.tv_task_type_and_count, "${item.task_name}-$countString")
            }
            //重复任务
            2 -> {
                // Each digit in task_week is mapped to a weekday character, with 0 as Sunday, so
                // "135" becomes "一三五". Unlike the single-run case, play_time is shown untrimmed
                // here.
                helper.setText(R.id.tv_time, "每周 ${item.task_week.replace("0", "日").replace("1",
                        "一").replace("2", "二").replace("3", "三").replace("4",
                        "四").replace("5", "五").replace("6", "六")}   ${item.play_time}")
                helper.setText(R.id.tv_task_type_and_count, "重复任务-$countString")
            }
            else -> {
            }
        }
        // When both play_day and play_time are empty, this label overrides whatever the task_type
        // branch set.
        if (item.play_day.isEmpty() && item.play_time.isEmpty()) {
            helper.setText(R.id.tv_time, "定时播放任务")
        }
        helper.getView<View>(R.id.fl_edit).setOnClickListener {
            if (item.tts_text.isNotEmpty()) {
                // With the new message push enabled, text tasks open SpeakerChatActivity, and the
                // task's devices are passed as one comma-joined string.
                if (User.toNewMessagePush()) {
                    mContext.startActivity<SpeakerChatActivity>(
                            "tts" to item.tts_text,
                            "taskId" to item.id,
                            "loop" to item.task_repeat,
                            "mode" to item.task_type,
                            "weeks" to item.task_week,
                            "playDay" to item.play_day,
                            "playTime" to item.play_time,
                            "volume" to item.play_volume,
                            "speakers" to item.task_device_list.joinToString(",")
                    )
                }else{
                    // Otherwise, exactly one cached device opens the single-speaker editor with
                    // isEdit set; any other count opens BroadcastActivity, with play_day and
                    // play_time added as extras.
                    if (DeviceCache.getDeviceCount() == 1) {
                        mContext.startActivity(Intent(mContext, BroadcastSingleSpeakerActivity::class.java).apply {
                            putExtra("txt", item.tts_text)
                            putExtra("currentTaskId", item.id)
                            putExtra("loop", item.task_repeat)
                            putExtra("type", item.task_type)
                            putExtra("play_day", item.play_day)
                            putExtra("play_time", item.play_time)
                            putExtra("volume", item.play_volume)
                            putExtra("isEdit", true)
                        })
                    } else {
                        mContext.startActivity(BroadcastActivity.intent(mContext,
                                item.id,
                                item.tts_text,
                                item.task_repeat,
                                item.task_type,
                                item.play_volume).putExtra("play_day", item.play_day).putExtra("play_time", item.play_time))
                    }
                }
            } else {
                // A resource task's entries are copied into ResBean items for PushToAudioActivity,
                // and a null res_name becomes an empty name.
                val list = ArrayList<ResBean.ItemsBean>()
                item.task_source_list.forEach {
                    val itemsBean = ResBean.ItemsBean().let { bean ->
                        bean.res_id = it.res_id
                        bean.name = it.res_name ?: ""
                        bean.poster = it.poster
                        bean.duration = it.duration
                        bean
                    }
                    list.add(itemsBean)
                }
                // A task with no resources opens nothing.
                if (list.isEmpty()) {
                    return@setOnClickListener
                }
                // Device identifiers are joined with commas, so ["A","B"] becomes "A,B".
                val macs = item.task_device_list.joinToString(",")
                mContext.startActivity<PushToAudioActivity>("resList" to list,
                        "macs" to macs,
                        "playTimeLong" to item.task_duration,
                        "loopType" to item.task_repeat,
                        "task_name" to item.task_name,
                        "order" to item.play_mode,
                        "task_type" to item.task_type,
                        "play_day" to item.play_day,
                        "play_time" to item.play_time,
                        "volume" to item.play_volume,
                        "task_week" to item.task_week,
                        "currentTaskId" to item.id,
                        "isEdit" to true
                )
            }
        }

        // This bean exists only so the delete handler can pass the task's lock flag and creator to
        // MqttUtils.canOperate.
        val taskListBean = GetPlayStatusRespBean.TaskListBean()
        taskListBean.controlLock = item.control_lock
        taskListBean.createUser = item.create_user_id.toLong()
        // Delete and edit are shown only for task_source 1, 2 or 4, and only when
        // MqttUtils.hasPermission allows the creator; in every other case both are hidden.
        if ((item.task_source == 1 || item.task_source == 2 || item.task_source == 4)
                && MqttUtils.hasPermission(item.create_user_id.toLong())) {
            helper.getView<View>(R.id.fl_delete).visibility = View.VISIBLE
            helper.getView<View>(R.id.fl_edit).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.fl_delete).visibility = View.GONE
            helper.getView<View>(R.id.fl_edit).visibility = View.GONE
        }

        helper.getView<View>(R.id.fl_delete).setOnClickListener {
            // Permission is checked again at click time through canOperate, which also receives
            // the task's control_lock value.
            if (!MqttUtils.canOperate(taskListBean)) {
                ToastUtil.show("无权限删除")
                return@setOnClickListener
            }
            /** 批量推送的任务需要 选择删除当前机器的当前任务 还是 删除所有机器的当前任务 */
            if (item.task_device_list.size > 1) {
                val dialog = AlertDialog.Builder(mContext)
                        .setCustomTitle(TextView(mContext).apply {
                            gravity = Gravity.CENTER
                            text = "是否删除任务?"
                            textSize = 20f
                            setTextColor(Color.BLACK)
                            setPadding(0, 20, 0, 0)
                        })
                        .setPositiveButton("当前听学机此任务") { _, _ ->
                            deleteTask(item.id, this.deviceId, item)
                        }
                        .setNegativeButton("所有听学机此任务") { _, _ ->
                            deleteTask(item.id, item)
                        }
                        .create()
                //设置按钮居中
                dialog.show()
                // Called after show(), because an AlertDialog's buttons are created only when the
                // dialog is shown.
                setDialogTitleAndButtonCenter(dialog)
            } else {
                // A task on one device gets a plain confirmation; the neutral button only closes
                // the dialog.
                val dialog = AlertDialog.Builder(mContext)
                        .setTitle("是否删除该任务")
                        .setPositiveButton("删除") { _, _ ->
                            deleteTask(item.id, item)
                        }
                        .setNeutralButton("取消"){ _, _ ->

                        }
                        .create()
                dialog.show()
            }
        }
    }

    /**
     * 设置Dialog按钮居中
     */
    private fun setDialogTitleAndButtonCenter(dialog: AlertDialog) {
        // Each button's layout params are cast to LinearLayout.LayoutParams and centred, then
        // assigned back so the change takes effect.
        val buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val layoutParams = buttonPositive.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        buttonPositive.layoutParams = layoutParams
        val buttonNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        val layoutParams2 = buttonNeutral.layoutParams as LinearLayout.LayoutParams
        layoutParams2.gravity = Gravity.CENTER
        buttonNeutral.layoutParams = layoutParams2
        val buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val layoutParams3 = buttonNegative.layoutParams as LinearLayout.LayoutParams
        layoutParams3.gravity = Gravity.CENTER
        buttonNegative.layoutParams = layoutParams3
    }

    /**
     * Deletes the task for one device only; the response body is ignored, and only the success
     * flag passed to over is used.
     */
    private fun deleteTask(taskId: String, deviceId: String, dataBean: OnlineTaskListResponse.DataBean) {
        Request.request(HttpUtil.device().deleteDeviceTask(taskId, deviceId), "删除任务",
                object : Result<HttpResponse>() {
                    override fun get(response: HttpResponse) {

                    }

                    override fun over(success: Boolean) {
                        // On success the DataBean is posted so that subscribers can remove it from
                        // their lists; this adapter does not remove the item itself.
                        if (success) {
                            EventBus.getDefault().post(com.branevia.heard.eventbus.DeleteOnlineTask().also { it.dataBean = dataBean })
                        }
                        // The toast is shown for both outcomes.
                        Toast.makeText(mContext, if (success) "删除任务成功" else "删除任务失败", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Same flow as the single-device version, but the request carries only the task id, so it
     * targets the task on every device.
     */
    private fun deleteTask(taskId: String, dataBean: OnlineTaskListResponse.DataBean) {
        Request.request(HttpUtil.device().deleteDeviceTask(taskId), "删除任务",
                object : Result<HttpResponse>() {
                    override fun get(response: HttpResponse) {

                    }

                    override fun over(success: Boolean) {
                        if (success) {
                            EventBus.getDefault().post(com.branevia.heard.eventbus.DeleteOnlineTask().also { it.dataBean = dataBean })
                        }
                        Toast.makeText(mContext, if (success) "删除任务成功" else "删除任务失败", Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
