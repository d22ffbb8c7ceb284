/*
 * Shows the tasks currently playing on one speaker device and lets the user switch audio, delete a
 * task or clear them all. The device comes from the fragment arguments and is read again on each
 * use. On every resume the fragment sends a "curr" task-list request through Speaker. Replies
 * arrive as MQTT-backed observables and are filtered by the device's MAC or zone before they
 * replace the shared taskLists. The adapter holds that same list object, so each update clears and
 * refills it in place and then notifies the adapter. ChangeRes events from EventBus restamp the
 * current resource id onto every task.
 */
package com.branevia.heard.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.branevia.heard.R
import com.branevia.heard.adapter.PlayingTaskAdapter
import com.branevia.heard.eventbus.ChangeRes
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import com.branevia.heard.widget.TitleBar
import com.branevia.heard.widget.recycleview.DiverDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskPlayingListFragment : Fragment() {

    /**
     * Built lazily on first access in onViewCreated, so it reads currentResId at that moment and
     * uses the same taskLists instance that later updates refill.
     */
    private val playingTaskAdapter: PlayingTaskAdapter by lazy {
        PlayingTaskAdapter(taskLists, currentResId, { res, task ->
            getDevice()?.let {
                // A switch is sent only when both the resource id and the task id are non-empty;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(res.id) && !TextUtils.isEmpty(task.id)) {
                    //切换同一任务列表内的音频
                    Speaker.with(it).switchRes(res.id, task.id)
                }
            }
        }, { task ->
            //删除单个任务
            if (MqttUtils.canOperate(task)) {
                android.app.AlertDialog.Builder(context).setTitle("是否删除当前任务？")
                        .setPositiveButton("确定") { _, _ ->
                            getDevice()?.let {
                                Speaker.with(it).removeTask(task.id)
                                // The task is removed locally right after the remove request is
                                // sent, without waiting for a list reply.
                                taskLists.remove(task)
                                playingTaskAdapter.notifyDataSetChanged()
                            }
                        }.setNegativeButton("取消", null)
                        .create()
                        .show()
            } else {
                ToastUtil.show("你没有操作权限")
            }
        })
    }
    private var currentResId: String = ""
    val taskLists = ArrayList<GetTaskListRespBean.TaskListBean>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's own title bar is DevicePlayListActivity's; in a page the activity's title bar serves
        return inflater.inflate(R.layout.activity_device_playlist, container, false).apply {
            // The activity_device_playlist layout is reused here, so its own title bar is hidden.
            findViewById<View>(R.id.title_bar).visibility = View.GONE
        }
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is already set once onCreateView has returned, so the non-null assertion holds
        // here.
        this.view!!.findViewById<RecyclerView>(R.id.rc_device_list)?.apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            adapter = playingTaskAdapter
            addItemDecoration(DiverDecoration(context, LinearLayoutManager.VERTICAL))
        }
        currentResId = arguments?.getString("currentResId") ?: ""

        // Registered here and unregistered in onDestroyView, so each register call is paired with
        // an unregister.
        EventBus.getDefault().register(this)

        // Both list topics share one observer, so either reply goes through the same MAC/zone
        // check.
        Speaker.observed("/task/list/put", GetTaskListRespBean::class.java).observe(this, getTaskListObserver)
        Speaker.observed("/status/task/list", GetTaskListRespBean::class.java).observe(this, getTaskListObserver)
        Speaker.observed("/status/task", String::class.java).observe(this, getTaskStatusObserver)
    }

    override fun onResume() {
        super.onResume()
        getDevice()?.let {
            Speaker.with(it).getTaskList("curr")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns null when no "device" argument was given, and every action that needs a device is
     * then skipped.
     */
    fun getDevice(): DevicesBean? {
        return arguments?.getParcelable("device")
    }

    private val getTaskListObserver = object : Observer<GetTaskListRespBean> {

        override fun onChanged(bean: GetTaskListRespBean?) {
            bean ?: return
            view!!.findViewById<EmptyLayout>(R.id.empty_layout).show()
            val mac = bean.mac
            getDevice()?.let {
                // ITC devices match on serverMac. Any other mismatch falls through to the zone
                // comparison, so a reply whose mac equals the zone is still accepted.
                if (MqttUtils.isItc(it) && mac == it.serverMac) {
                    updateTaskList(bean)
                } else if (mac == MqttUtils.getZone(it)) {
                    updateTaskList(bean)
                }
            }
        }
    }

    private val getTaskStatusObserver = object : Observer<String> {
        override fun onChanged(mac: String?) {
            // The status message carries only a MAC, so a matching one triggers a fresh "curr"
            // list request instead of updating directly.
            if (mac.isNullOrEmpty()) return
            getDevice()?.let {
                if (MqttUtils.isItc(it) && mac == it.serverMac) {
                    Speaker.with(it).getTaskList("curr")
                } else if (mac == MqttUtils.getZone(it)) {
                    Speaker.with(it).getTaskList("curr")
                }
            }
        }
    }


    private fun updateTaskList(taskListRespBean: GetTaskListRespBean) {
        taskLists.clear()
        // Stopped tasks are dropped before anything is shown or counted.
        taskLists.addAll(taskListRespBean.taskList.filter { !MqttUtils.isStopped(it) })
        // True if at least one remaining task has a type other than 0. For example, types [0, 0,
        // 2] give true and [0] gives false.
        val canClearTask = taskLists.filter { it.type != 0 }.count() > 0
        (activity?.findViewById<TitleBar>(R.id.title_bar))?.apply {
            if (canClearTask && User.isAdmin()) {
                setRightText("清空任务")
                findViewById<ImageView>(R.id.img_title_bar_right).apply {
                    visibility = View.GONE
                }
            } else {
                setRightText("")
            }
            // The second handler finishes the host activity.
            onClick({
                if (canClearTask && User.isAdmin()) {
                    AlertDialog.Builder(context!!)
                            .setTitle("清空任务列表")
                            .setMessage("确定要清空任务列表吗?")
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setPositiveButton("清空") { _, _ ->
                                getDevice()?.let { device ->
                                    Speaker.with(device).delAllTask()
                                }
                            }
                            .show()
                }
            }, {
                activity?.finish()
            })
        }
        if (taskLists.isNotEmpty()) {
            // An empty currentResId leaves each task's own currentResId unchanged.
            if (!TextUtils.isEmpty(currentResId)) {
                taskLists.forEach { it.currentResId = currentResId }
            }
            view!!.findViewById<EmptyLayout>(R.id.empty_layout).show()
        }
        playingTaskAdapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread, so the adapter refresh runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeRes(res: ChangeRes) {
        currentResId = res.currentResId
        if (!TextUtils.isEmpty(currentResId)) {
            taskLists.forEach { it.currentResId = currentResId }
        }
        playingTaskAdapter.notifyDataSetChanged()
    }
}
