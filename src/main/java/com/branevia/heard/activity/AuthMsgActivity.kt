/*
 * Lists the student applications for the organisation id passed in the intent. It reloads the list
 * on every resume and whenever the empty layout asks for a retry. Touches are also forwarded to
 * the bottom play bar.
 */
package com.branevia.heard.activity

import android.view.MotionEvent

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.StudentApplyListResponse
import com.branevia.heard.widget.EmptyLayout

import com.branevia.heard.adapter.StudentApplyAdapter

import kotlinx.android.synthetic.main.activity_auth_msg.*

/**
 * Auth 消息通知
 */
class AuthMsgActivity : AActivity(), EmptyLayout.EmptyRetry {
    // If the extra is missing, an empty string is used and is still sent to studentApplyList.
    private val orgId by lazy {
        intent.getStringExtra("org_id_pub") ?: ""
    }

    //Auth消息列表
    private var list: ArrayList<StudentApplyListResponse.DataBean> = arrayListOf()

    override fun retry() {
        getApplies()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_auth_msg)
        initTitleBar("消息通知")
    }

    override fun onResume() {
        super.onResume()
        //查询数据
        getApplies()
        bottom_play_view.setResume()
        // On every resume, this activity is registered as the empty layout's retry target, which
        // leads back to getApplies.
        emptyLayout.showNoNet("暂无网络", this)
    }

    /**
     * 查询数据
     */
    private fun getApplies() {
        val observable = HttpUtil.user().studentApplyList(orgId)
        observable.request(
                msg = "教师  查询学生申请列表",
                onNext = {
                    list.clear()

                    val data = it?.data ?: arrayListOf()
                    list.addAll(data)
                    emptyLayout.isEmpty(list, "还没有收到任何消息呢~", R.mipmap.no_msg)

                    recyclerView?.init(this) {
                        // A new adapter over the shared list is set on every successful load.
                        it.adapter = StudentApplyAdapter(this, R.layout.adapter_auth_msg_item, list)
                    }
                })
    }

    //触摸事件交给底部播放栏
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
