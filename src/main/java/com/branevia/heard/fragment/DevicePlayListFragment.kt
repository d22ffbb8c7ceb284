/*
 * Shows the live task list of the one device passed in the arguments and keeps it current from
 * MQTT replies received through Speaker observables. onResume asks for the "curr" list, and
 * replies on two topics reach getTaskListObserver. That observer checks the reply belongs to this
 * device and passes it to updateTaskList, which refills the shared taskLists and sets up the
 * activity's title bar. A task-status message for this device triggers a fresh request. When the
 * list turns out empty, toHistory posts ShowHisTask on EventBus.
 */
package com.branevia.heard.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.branevia.heard.R
import com.branevia.heard.adapter.MyAdapter
import com.branevia.heard.eventbus.ChangeRes
import com.branevia.heard.eventbus.ShowHisTask
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.TitleBar
import com.branevia.heard.widget.recycleview.DiverDecoration
import com.branevia.heard.widget.recycleview.RecycleItemDeleteListener

import kotlinx.android.synthetic.main.activity_device_playlist.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DevicePlayListFragment : Fragment() {
    private var currentResId: String? = null
    /**
     * Built lazily on first use in onViewCreated, when context and arguments exist; it holds the
     * same taskLists instance this fragment mutates.
     */
    private val mMyAdapter by lazy {
        MyAdapter(context, device, taskLists).apply {
            setmRecycleItemDeleteListener(object : RecycleItemDeleteListener<Any> {
                override fun onDeleteClick(item: Any?) {
                    if (null != item
                            && item is GetTaskListRespBean.TaskListBean) {
                        // Deletion only changes the local list; removing the last item switches
                        // away through toHistory.
                        taskLists.remove(item)
                        setList(taskLists)
                        notifyDataSetChanged()
                        if (taskLists.size <= 0) {
                            toHistory()
                        }
                    }
                }
            })
        }
    }
    /**
     * Shared with the adapter, so updateTaskList clears and refills it in place instead of
     * replacing it.
     */
    val taskLists = mutableListOf<GetTaskListRespBean.TaskListBean>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout's own title bar is DevicePlayListActivity's; in a page the activity's title bar serves
        return inflater.inflate(R.layout.activity_device_playlist, container, false).apply {
            findViewById<View>(R.id.title_bar).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //查看任务列表
        this.view!!.rc_device_list?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mMyAdapter
            addItemDecoration(DiverDecoration(context, 1))
        }
        // A missing argument becomes an empty string, which the later isEmpty checks skip.
        currentResId = arguments?.getString("currentResId") ?: ""
        EventBus.getDefault().register(this)
        // Both task-list topics feed one observer. The fragment, not its view, is the owner, so
        // removeOvserver drops these when the view is destroyed, before onViewCreated can register
        // them again.
        Speaker.observed("/task/list/put", GetTaskListRespBean::class.java)
                .observe(this, getTaskListObserver)
        Speaker.observed("/status/task/list", GetTaskListRespBean::class.java)
                .observe(this, getTaskListObserver)//监听task list信息
        Speaker.observed("/status/task", String::class.java)
                .observe(this, getTaskStatusObserver)
        DeviceCache.notifys(this, taskObserver)
    }

    /**
     * Must name exactly the topics and observers registered in onViewCreated, or one stays
     * attached.
     */
    private fun removeOvserver() {
        Speaker.observed("/task/list/put", GetTaskListRespBean::class.java)
                .removeObserver(getTaskListObserver)
        Speaker.observed("/status/task/list", GetTaskListRespBean::class.java)
                .removeObserver(getTaskListObserver)//监听task list信息
        Speaker.observed("/status/task", String::class.java)
                .removeObserver(getTaskStatusObserver)
    }

    private val taskObserver = Observer<Collection<DevicesBean>> {
        // Matches by id; if this device is absent from the collection nothing happens.
        val bean = (it as Collection<DevicesBean>).find { b -> b.id == device?.id }
        // Only a null taskList counts as no tasks; an empty list does not reach this branch.
        if (bean != null && bean.taskList == null) {
            view!!.empty_layout.showNoData("当前没有任务")
            toHistory()
        }
    }

    fun toHistory() {
        val showHisTask = ShowHisTask()
        showHisTask.pages = arrayListOf(0)
        EventBus.getDefault().post(showHisTask)
    }

    private val getTaskStatusObserver = Observer<String> {
        if (!it.isNullOrEmpty()) {
            device?.apply {
                // Devices for which isItc is true are matched by serverMac, others by zone. An ITC
                // device whose serverMac does not match still falls through to the zone
                // comparison.
                if (MqttUtils.isItc(this) && it == serverMac) {
                    Speaker.with(this).getTaskList("curr")
                } else if (it == MqttUtils.getZone(this)) {
                    Speaker.with(this).getTaskList("curr")
                }
            }
        }
    }
    private val getTaskListObserver = Observer<GetTaskListRespBean> {
        // A null reply is treated the same as having no tasks.
        if (it == null) {
            view!!.empty_layout.showNoData("当前没有任务")
            toHistory()
            return@Observer
        }
        // The content area is shown before the mac check, so a reply meant for another device also
        // reveals it.
        view!!.empty_layout.show()
        val mac = it.mac
        device?.apply {
            if (MqttUtils.isItc(this) && mac == serverMac) {
                updateTaskList(it)
            } else if (mac == MqttUtils.getZone(this)) {
                updateTaskList(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume; the answer arrives later through getTaskListObserver.
        device?.apply {
            Speaker.with(this).getTaskList("curr")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeOvserver()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Read again from arguments on each access; null when there are no arguments or no "device"
     * entry.
     */
    private val device: DevicesBean?
        get() {
            return arguments?.getParcelable("device")
        }

    /**
     * 这里更新任务列表
     */
    private fun updateTaskList(taskListRespBean: GetTaskListRespBean) {
        //刷新任务列表
        taskLists.clear()
        // Tasks for which isStopped is true are never listed.
        taskListRespBean.taskList.filter { !MqttUtils.isStopped(it) }.apply {
            taskLists.addAll(this)
        }
        // Clearing is offered only if a remaining task has a non-zero type. Types [0, 2] give
        // true; [0, 0] give false.
        val bean = taskLists.filter { b -> b.type != 0 }
        val canClearTask = bean.isNotEmpty()
        activity?.findViewById<TitleBar>(R.id.title_bar)?.apply {
            if (canClearTask && User.isAdmin()) {
                setRightText("清空任务")
                findViewById<ImageView>(R.id.img_title_bar_right).visibility = View.GONE
            } else {
                setRightText("")
            }
            // The first lambda opens the confirmation only when clearing is allowed and the user
            // is admin; confirming sends delAllTask. The second lambda calls setResult.
            onClick({
                if (canClearTask && User.isAdmin())
                    AlertDialog.Builder(context!!)
                            .setTitle("清空任务列表")
                            .setMessage("确定要清空任务列表吗?")
                            .setNegativeButton("取消") { di, _ -> di.dismiss() }
                            .setPositiveButton("清空") { _, _ ->
                                device?.apply { Speaker.with(this).delAllTask() }
                            }
                            .show()

            }, { setResult() })
        }
        // With no tasks the no-data message is shown and the adapter receives the empty list.
        if (taskLists.isEmpty()) {
            view!!.empty_layout.showNoData("当前没有任务")
            mMyAdapter.setList(taskLists)
        } else {
            // Each task is stamped with the current resource id so the adapter can tell which one
            // is playing.
            if (!TextUtils.isEmpty(currentResId)) {
                taskLists.forEach { it.currentResId = currentResId ?: "" }
            }
            view!!.empty_layout.show()
            mMyAdapter.setList(taskLists)
            mMyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * ChangeRes events are handled on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeRes(res: ChangeRes) {
        currentResId = res.currentResId
        if (!TextUtils.isEmpty(currentResId)) {
            taskLists.forEach { it.currentResId = currentResId ?: "" }
        }
        mMyAdapter.setList(taskLists)
        mMyAdapter.notifyDataSetChanged()
    }

    private fun setResult() {
        // The result depends on what the adapter shows: RESULT_CANCELED for zero items, otherwise
        // RESULT_OK, and the activity is then finished.
        if (mMyAdapter.itemCount == 0) {
            activity?.setResult(Activity.RESULT_CANCELED)
        } else {
            activity?.setResult(Activity.RESULT_OK)
        }
        activity?.finish()
    }
}
