/*
 * Shows the resources of one directory by reading the org, classify, teacher and title extras from
 * the launching intent and loading the list on start and on each retry from the empty layout. Each
 * load refills a single list and binds it to the recycler view, while the bottom play view is
 * resumed and fed every touch event.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.ResInDirAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.ResInDirResponse.DataBean.ResListBean
import com.branevia.heard.widget.EmptyLayout

class ResInJiaobenDirActivity : AActivity(), EmptyLayout.EmptyRetry {
    /**
     * An absent extra becomes an empty string, and getRes parses orgId with toLong, which throws
     * NumberFormatException on a non-numeric value.
     */
    private val orgId by lazy {
        intent.getStringExtra("org_id_pub") ?: ""
    }
    val classifyId by lazy {
        intent.getStringExtra("classify_id") ?: ""
    }
    val teacherId by lazy {
        intent.getStringExtra("teacher_id") ?: ""
    }
    private val titleText by lazy {
        intent.getStringExtra("title") ?: ""
    }
    var list = ArrayList<ResListBean>()

    override fun retry() {
        getRes()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_res_in_jiaoben_dir)
        initTitleBar(titleText)
        getRes()
    }

    override fun onResume() {
        super.onResume()
        // Passes this activity as the EmptyRetry, so its retry() reruns getRes.
        emptyLayout.showNoNet("暂无网络", this)
        bottomPlayView.setResume()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The bottom play view sees each touch first, and normal dispatch and its result are kept.
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun getRes() {
        request(HttpUtil.res().queryResInDir(orgId.toLong(), classifyId), "查询单个目录下的资源") {
            // The list is cleared and refilled in place, and a null response yields an empty list
            // and the empty-layout message.
            list.clear()
            list.addAll(it?.data?.res_list ?: ArrayList())
            emptyLayout?.isEmpty(list, "这儿还没有资源哦~", R.mipmap.no_record)
            // A new adapter over the same list is set after every successful load.
            findViewById<RecyclerView>(R.id.recyclerView)?.init(this) { r ->
                r.adapter = ResInDirAdapter(this, R.layout.adapter_res_in_dir_item, list, classifyId, teacherId)
            }
        }
    }
}
