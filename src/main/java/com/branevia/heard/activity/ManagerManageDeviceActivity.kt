/*
 * Shows the devices bound to the current organisation, reloading them on every resume and on each
 * retry from the empty layout. The response callback either shows the no-data state and hides the
 * summary frame, or writes a total/offline summary and fills the recycler view. The same list
 * instance goes to the adapter on the first non-empty load, and later loads refill it and only
 * notify.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.ManagerManageDeviceAdapter
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.ManagerManageResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout

/**
 * 管理听学机
 */
class ManagerManageDeviceActivity : AActivity(), EmptyLayout.EmptyRetry {
    private var manageAdapter: ManagerManageDeviceAdapter? = null
    /**
     * Refilled in place on each load rather than replaced, because the adapter is built around
     * this instance.
     */
    private var list = ArrayList<ManagerManageResponse.DataBean.ItemsBean>()

    override fun retry() {
        getDatas()
    }

    override fun initView() {
        super.initView()

        setContentView(R.layout.activity_manager_manage_device)
        initTitleBar("管理听学机")
    }

    override fun onResume() {
        super.onResume()
        getDatas()
        // This activity is passed as the retry handler; if the response arrives after this line,
        // the callback's showNoData or show replaces this state.
        emptyLayout!!.showNoNet("暂无网络", this)
    }

    /**
     * 获取列表
     */
    private fun getDatas() {
        Request.request(HttpUtil.device().manageDevs(User.orgId().toString()), "管理员管理听学机列表", object : Result<ManagerManageResponse>() {
            override fun get(response: ManagerManageResponse?) {
                list!!.clear()
                // A null response, data or items gives an empty list, which takes the no-data
                // branch.
                list!!.addAll(response?.data?.items ?: ArrayList())
                if (list!!.isEmpty()) {
                    emptyLayout!!.showNoData("暂未绑定听学机")
                    findViewById<FrameLayout>(R.id.fl).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.fl).visibility = View.VISIBLE

                    // For 5 devices of which 2 have online_state 0, this reads 共5台 | 2台离线; other
                    // online_state values are not counted as offline.
                    findViewById<TextView>(R.id.tv_device_count).text = "共${list!!.size}台" + " | " + list!!.count {
                        it.online_state == 0
                    } + "台离线"

                    emptyLayout!!.show()
                    initRecyclerView()
                }
            }

            override fun over(success: Boolean) {

            }

        })
    }

    /**
     * 设置rv
     */
    private fun initRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter and layout manager are set up only on the first non-empty load; later loads
        // just notify the existing adapter.
        if (rv.adapter == null) {
            manageAdapter = ManagerManageDeviceAdapter(R.layout.adapter_manager_manage_device, list)
            RvUtil.initRvLinear(findViewById(R.id.recyclerView), this)
            rv.adapter = manageAdapter
        } else manageAdapter?.notifyDataSetChanged()
    }

}
