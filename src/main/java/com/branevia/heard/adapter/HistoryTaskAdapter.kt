/*
 * Binds history playback tasks, one row each, and lets the user resend a task, resume a
 * half-listened one, or ignore it. convert decides the row's mode from last_play_res_id: a
 * non-empty id shows the continue/ignore bar, and an empty one shows the edit-again button. Each
 * row's resources go to a nested HistoryTaskItemAdapter over item.currentList. Rows share state
 * through the item beans themselves (open, currentList, last_play_res_id). Changes to these are
 * redrawn by notifyDataSetChanged, which runs convert again.
 */
package com.branevia.heard.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.BroadcastActivity
import com.branevia.heard.activity.BroadcastSingleSpeakerActivity
import com.branevia.heard.activity.PushToAudioActivity
import com.branevia.heard.activity.SpeakerChatActivity
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.HistoryTaskListResponse
import com.branevia.heard.utils.shared.User
import org.jetbrains.anko.startActivity

/**
 * resumePush is called when the user taps continue. It returns true when the resume went ahead,
 * and only then is the task ignored. The default returns false, so without a caller-supplied
 * lambda, continue does nothing else.
 */
class HistoryTaskAdapter(layoutResId: Int, data: MutableList<HistoryTaskListResponse.DataBean.ItemBean>?, val deviceId: Long, val resumePush: (HistoryTaskListResponse.DataBean.ItemBean) -> Boolean = { false }) : BaseQuickAdapter<HistoryTaskListResponse.DataBean.ItemBean, BaseViewHolder>(layoutResId, data) {

	override fun convert(helper: BaseViewHolder, item: HistoryTaskListResponse.DataBean.ItemBean) {
		// BRVAH setGone(id, true) means visible. Each bind first hides both edit frames and shows
		// edit-again, then the branch below may override edit-again.
		helper.setGone(R.id.fl_edit, false).setGone(R.id.fl_delete, false).setGone(R.id.tv_edit_again, true)
		//收听一半
		if (item.last_play_res_id.isNotEmpty()) {
			helper.getView<View>(R.id.ll_half_listen).visibility = View.VISIBLE
			helper.getView<View>(R.id.tv_edit_again).visibility = View.GONE
			helper.getView<View>(R.id.tv_continue).setOnClickListener {
				// After a successful resume the task is ignored without a toast. That clears
				// last_play_res_id, so the next rebind drops the half-listen bar.
				if (resumePush.invoke(item))
					ignoreTask(item, false)
			}
			helper.getView<View>(R.id.tv_ignore).setOnClickListener {
				ignoreTask(item)
			}
		} else {
			helper.getView<View>(R.id.ll_half_listen).visibility = View.GONE
			helper.getView<View>(R.id.tv_edit_again).visibility = View.VISIBLE
		}
		//展开操作
		helper.getView<View>(R.id.tv_more).visibility = if (item.more) View.VISIBLE else View.GONE
		//展开与收起
		helper.setText(R.id.tv_more, if (item.open) "收起" else "点击展开")
		val rv = helper.getView<RecyclerView>(R.id.rv)
		RvUtil.initRvLinear(rv, mContext)
		//文本消息作为一条资源显示
		if (item.tts_text.isNotEmpty()) {
			val bean = HistoryTaskListResponse.DataBean.ItemBean.TaskSourceListBean()
			bean.res_name = item.tts_text
			// convert runs again on every rebind, and currentList lives on the item. Without this
			// name check the TTS text would be appended once per bind.
			if (item.currentList.count { it.res_name == bean.res_name } < 1)
				item.currentList.add(bean)
		}
		rv.adapter = HistoryTaskItemAdapter(R.layout.adapter_task_item, item.currentList, item.last_play_res_id)
		//点击展开操作
		helper.getView<View>(R.id.tv_more).setOnClickListener {
			// Only the flag and label change here. The full notifyDataSetChanged makes convert
			// reapply everything for every row.
			item.open = !item.open
			helper.setText(R.id.tv_more, if (item.open) "收起" else "点击展开")
			notifyDataSetChanged()
		}
		helper.getView<View>(R.id.iv_push_user).setOnClickListener {
			ToastUtil.show("历史播放由 " + item.user_name + " 推送!", Gravity.CENTER)
		}
		if (item.tts_text.isEmpty()) {
			helper.setText(R.id.tv_res_count, "共" + item.task_source_list.size + "首")
		} else {
			helper.setText(R.id.tv_res_count, "即时文本消息")
		}
		// Both 'T' and 'Z' become spaces, so an ISO-style timestamp shows with a space between
		// date and time and a trailing space.
		helper.setText(R.id.tv_time, item.task_start_time.replace("T", " ").replace("Z", " "))
		val bean = GetPlayStatusRespBean.TaskListBean()
		bean.controlLock = item.control_lock
		bean.createUser = item.create_user_id.toLong()
		// Edit-again routes by content: a task with tts_text resends as text, and any other task
		// resends its resource list.
		helper.getView<View>(R.id.tv_edit_again).setOnClickListener {
			if (item.tts_text.isNotEmpty()) {
				pushTts(item)
			} else
				pushResList(item)


		}
	}

	//push res list
	private fun pushResList(item:HistoryTaskListResponse.DataBean.ItemBean) {
		// Copies each task source into the ResBean form that PushToAudioActivity takes. Only id,
		// name, poster and duration carry over.
		val resList = ArrayList<ResBean.ItemsBean>()
		item.task_source_list.forEach {
			val bean = ResBean.ItemsBean()
			bean.res_id = it.res_id
			bean.name = it.res_name
			bean.poster= it.poster
			bean.duration=it.duration
			resList.add(bean)
		}
		// A task with no sources opens nothing.
		if (resList.isEmpty()) return
		var macs = ""
		item.task_device_list.forEach {
			// Joins device entries with a trailing comma, e.g. devices a and b give "a,b,".
			macs += "$it,"
		}
		// Opens the push editor prefilled with the task's repeat, name, play mode and volume. The
		// schedule fields (playTimeLong, play_day, play_time, task_week, currentTaskId) are sent
		// as 0 or empty.
		mContext.startActivity<PushToAudioActivity>(
			"resList" to resList,
			"macs" to macs,
			"playTimeLong" to 0,
			"loopType" to item.task_repeat,
			"task_name" to item.task_name,
			"order" to item.play_mode,
			"task_type" to 0,
			"play_day" to "",
			"play_time" to "",
			"volume" to item.play_volume,
			"task_week" to "",
			"currentTaskId" to "",
			"isEdit" to true
		)
	}

	//push tts
	private fun pushTts(item:HistoryTaskListResponse.DataBean.ItemBean) {
		// There are three routes, checked in order: the chat screen when User.toNewMessagePush()
		// is true, the single-speaker screen when exactly one device is cached, and the general
		// broadcast screen otherwise.
		if (User.toNewMessagePush()) {
			mContext.startActivity<SpeakerChatActivity>("tts" to item.tts_text)
		} else if (DeviceCache.getDeviceCount() == 1) {
			val intent = Intent(mContext, BroadcastSingleSpeakerActivity::class.java)
			intent.putExtra("txt", item.tts_text)
			intent.putExtra("loop", item.task_repeat)
			intent.putExtra("type", item.task_type)
			intent.putExtra("play_day", item.play_day)
			intent.putExtra("play_time", item.play_time)
			intent.putExtra("volume", item.play_volume)
			intent.putExtra("isEdit", true)
			mContext.startActivity(intent)
		} else {
			mContext.startActivity(BroadcastActivity.intent(mContext, "", item.tts_text,
				item.task_repeat, item.task_type, item.play_volume))
		}
	}


	//忽略历史任务
	private fun ignoreTask(item: HistoryTaskListResponse.DataBean.ItemBean, showToast: Boolean = true) {
		// Posts the ignore for this task on this adapter's deviceId.
		Request.request(HttpUtil.device().historyIgnore(item.task_id, deviceId.toString()), "忽略历史任务",
			object : Result<HttpResponse>() {
				override fun get(response: HttpResponse) {
					// Only ret == true changes the row. A false result leaves last_play_res_id
					// set, so the half-listen bar stays.
					if (response.ret) {
						if (showToast)
							ToastUtil.show("忽略任务成功")
						// An empty id switches the row to edit-again mode on the rebind that
						// follows.
						item.last_play_res_id = ""
						notifyDataSetChanged()
					}
				}

				// No completion handling, so nothing is reset whether the request succeeds or
				// fails.
				override fun over(success: Boolean) {}
			})
	}

}
