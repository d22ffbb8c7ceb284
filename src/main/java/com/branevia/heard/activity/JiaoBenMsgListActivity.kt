/*
 * Shows the user's message list and lets them mark every message as read. initView sets the
 * layout, starts the list fetch through the request extension, and wires the mark-read button.
 * Both request paths share the list field. msgList fills it and gives it to StudentMsgListAdapter.
 * updateNoRead changes the same entries in place and then calls notify on the RecyclerView, so the
 * screen is redrawn without fetching again.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.StudentMsgListAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.notify
import com.branevia.heard.extension.request
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.MsgListResponse
import io.reactivex.Observable

class JiaoBenMsgListActivity : AActivity() {

    /**
     * The same ArrayList instance is kept for the activity's lifetime, so the adapter always holds
     * this object and sees changes made to it in place.
     */
    var list: ArrayList<MsgListResponse.DataBean> = arrayListOf()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_jiao_ben_msg_list)
        initTitleBar("消息")
        msgList()
        findViewById<Button>(R.id.bt_already_read).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                updateNoRead()
            }

        })
    }


    /**
     * Each successful load clears and refills the list and then builds a new adapter for the
     * RecyclerView.
     */
    private fun msgList() {
        val observable: Observable<MsgListResponse> = HttpUtil.user().msgList()
        request(observable,
            "学生  查询审核通过的学校列表",
            success = { response: MsgListResponse? ->
                list.clear()
                list.addAll(response?.data ?: arrayListOf())
                this@JiaoBenMsgListActivity.findViewById<RecyclerView>(R.id.recyclerView)
                    ?.init(this, { r ->
                        r.adapter = StudentMsgListAdapter(
                            R.layout.adapter_jiaoben_msg_item,
                            list
                        )
                    })
            })
    }

    private fun updateNoRead() {

        val observable: Observable<HttpResponse> = HttpUtil.user().updateNoRead()
        request(observable,
            "学生  未读消息",
            success = { response: HttpResponse? ->
                for (bean in list) {
                    bean.is_read = 1
                }

                this@JiaoBenMsgListActivity.findViewById<RecyclerView>(R.id.recyclerView).notify()
            })
    }


}
