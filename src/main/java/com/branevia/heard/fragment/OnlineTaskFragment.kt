/*
 * Lists the timed tasks that are currently set on one device, whose id comes from the "deviceId"
 * argument. Every onResume fetches the full list for that device and organisation, sets each
 * task's collapsed or expanded resource view, and replaces the shared list before building or
 * refreshing the RecyclerView. The fragment listens on EventBus from view creation until view
 * destruction, and drops a task from the list when a DeleteOnlineTask event names it.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.branevia.heard.AFragment
import com.branevia.heard.R
import com.branevia.heard.adapter.OnlineTaskAdapter
import com.branevia.heard.eventbus.DeleteOnlineTask
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.OnlineTaskListResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.fragment_online_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnlineTaskFragment : AFragment(), EmptyLayout.EmptyRetry {

    private var adapter: OnlineTaskAdapter? = null
    /**
     * Shared with the adapter; it is replaced wholesale on each load and edited in place by
     * deleteOnlineTask.
     */
    private var list = ArrayList<OnlineTaskListResponse.DataBean>()
    /**
     * Stays empty until read from the arguments; an empty id stops retry from sending a request.
     */
    private var deviceId = ""

    override fun retry() {
        // Read again from the arguments, so a retry without a device id does nothing.
        deviceId = arguments?.getString("deviceId") ?: ""
        if (deviceId.isEmpty())
            return

        onlineTaskList()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.fragment_online_task, container, false)

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so deletion events arrive only while
        // the view exists.
        EventBus.getDefault().register(this)

        // The id stored here is the one onResume's request uses, since onResume runs after
        // onViewCreated.
        deviceId = arguments?.getString("deviceId") ?: ""
        if (deviceId.isEmpty())
            return
    }

    override fun onResume() {
        super.onResume()

        empty_layout?.showNoNet("暂无网络", this)

        // Reloads on every resume, without checking deviceId.
        onlineTaskList()
    }

    private fun initRecyclerView(){
        if(adapter==null) {
            adapter = OnlineTaskAdapter(R.layout.adapter_task_section_content, list,deviceId)
            RvUtil.initRvLinear(recyclerView,context)
            recyclerView?.adapter = adapter
        }else{
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onlineTaskList(){
        Request.request(
            HttpUtil.device().onlineTaskList(
                deviceId,
                User.orgId().toString()
            ), "定时任务列表", object : Result<OnlineTaskListResponse>() {
                override fun get(response: OnlineTaskListResponse?) {
                    // An empty task array shows the no-data message and leaves list and adapter as
                    // they were.
                    if (response?.data?.isEmpty() == true) {
                        empty_layout?.showNoData("暂无定时任务")
                        return
                    }

                    empty_layout?.show()
                    response?.data?.forEach { item ->
                        item.more = item.task_source_list.size > 3
                        // Open tasks show all resources, and closed tasks with more than three
                        // show only the first three; for example, five sources collapse to indices
                        // 0 to 2.
                        item.currentList = if(item.open){
                            item.task_source_list
                        }else{
                            if (!item.open && item.more) {
                                item.task_source_list.subList(0, 3)
                            } else item.task_source_list
                        }
                    }
                    // Replaces rather than appends, because this request has no paging.
                    list.clear()
                    list.addAll(response?.data?: arrayListOf())
                    initRecyclerView()
                }

                override fun over(success: Boolean) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the list and adapter change on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteOnlineTask(delete:DeleteOnlineTask){
        delete.dataBean?.let {
            // Removes by equality with the event's bean; if the bean is not in the list, the list
            // stays the same but the adapter is still notified.
            list.remove(it)
            adapter?.notifyDataSetChanged()
        }
    }

}
