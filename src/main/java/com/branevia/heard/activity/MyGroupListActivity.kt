/*
 * Shows the user's playlist groups in a list and keeps it in step with the server. onResume and
 * every ChangeGroup event from EventBus both call getGroupList, which fills the shared static
 * groupList and then calls initRecyclerView. That method builds the adapter on the first non-empty
 * load and afterwards only notifies it. onDestroy unregisters from EventBus and resets the shared
 * state.
 */
package com.branevia.heard.activity

import android.os.Bundle
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyGroupListAdapter
import com.branevia.heard.eventbus.ChangeGroup
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.CollGroupList
import com.branevia.heard.utils.rxjava.util.DialogUtil
import kotlinx.android.synthetic.main.activity_my_group_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 分组页面
 */

class MyGroupListActivity : AActivity() {
    /**
     * These live in the companion, so they outlive any single instance; onDestroy empties them so
     * a later instance does not start with old groups.
     */
    companion object {
        @JvmStatic
        var groupList = ArrayList<CollGroupList.GroupItem>()
        @JvmStatic
        var total = 0
    }


    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_group_list)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // This is paired with the unregister in onDestroy, so createGroup receives events only
        // while this activity exists.
        EventBus.getDefault().register(this)
        setStatuBarTran()
        whenClick()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again after returning from a detail page
        // or a dialog.
        getGroupList()
    }

    private fun whenClick() {
        iv_add.setOnClickListener {
            DialogUtil.dialogCreateGroup(this, "")
        }

        fl_back.setOnClickListener {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createGroup(createGroup: ChangeGroup) {
        getGroupList()
    }

    private fun getGroupList() {
        Request.request(HttpUtil.res().collectGroupList(), "", object : Result<ResultBean<CollGroupList>>() {
            override fun get(response: ResultBean<CollGroupList>) {
                // Only needRefresh == 1 replaces the list; any other value, or null data, leaves
                // the current list and view as they are.
                if (response.data?.needRefresh == 1) {
                    groupList.clear()
                    // A null groupList in the response leaves the list empty.
                    groupList.addAll(response.data?.groupList ?: arrayListOf())
                    initRecyclerView()
                }

            }

            override fun over(success: Boolean) {}

        })
    }

    /**
     * 更新适配器
     *
     */
    private fun initRecyclerView() {

        // With no groups, no adapter is created; an adapter that is already attached is only
        // notified, so it shows the cleared list.
        if (groupList.isEmpty()) {
            recyclerView.adapter?.notifyDataSetChanged()
            return
        }

        val rv = recyclerView
        total = groupList.size
        // The adapter keeps a reference to the static groupList, so later clear/addAll followed by
        // notifyDataSetChanged refresh it in place.
        if (rv.adapter == null) {
            RvUtil.initRvLinear(recyclerView, this)
            val adapter = MyGroupListAdapter(R.layout.adapter_playlist, groupList!!)
            adapter.click(item = {
                startActivity<PlaylistDetailActivity>("group_id" to it.group_id, "title" to it.group_name, "des" to it.group_descr, "poster" to it.poster, "count" to it.total)
            })
            rv.adapter = adapter
        } else {
            rv.adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        groupList.clear()
        total = 0
    }


}
