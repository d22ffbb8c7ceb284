/*
 * Shows the user's score total and a paged list of score records. initView inflates the layout,
 * sets up the title bar and scroll listener, then sends the first request. Each response fills one
 * list that the adapter wraps. onRefresh and onLoadmore change start and limit before requesting
 * again.
 */
package com.branevia.heard.activity

import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.TextView

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyScoreAdapter
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.MyScoreResponse
import com.branevia.heard.utils.shared.User
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_score.*

class ScoreActivity : AActivity(), OnRefreshListener, OnLoadmoreListener {

    // The layout must be set before init, which reaches title_bar and nsv through synthetic view
    // references.
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_score)
        init()
        getScores()
    }

    private fun init() {
        initTitleBar("我的积分")
        title_bar.setRightText("积分规则")
        title_bar.setRightTextC(R.color.white)
        // The right title text opens the score rules page, built from the configured host.
        title_bar.findViewById<TextView>(R.id.tv_title_bar_right).setOnClickListener {
            startActivity(DetailWebActivity.initIntent(this,"${User.host()}/h5/v1/integralRule","积分规则"))
        }
        title_bar.setBackgroundC(R.color.transparent)
        title_bar.setLeftImage(R.drawable.nav_btn_back_white)
        title_bar.setTitleTextC(R.color.white)
        nsvListener()
    }

    // Scroll offset compared against scrollY, recomputed from ll_rcv's position on every scroll
    // event.
    private var top = 0

    // Show the pinned header once the list has scrolled past its top
    private fun nsvListener() {
        nsv.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            top = ll_rcv.y.toInt() + 5
            if (scrollY >= top){
                fl_top.visibility = View.VISIBLE
            }else{
                fl_top.visibility = View.GONE
            }
        }
    }

    // Enables both gestures and registers this activity as their listener; getScores calls it only
    // when total exceeds limit.
    private fun needRefresh(){
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnLoadmoreListener(this as OnLoadmoreListener)
        refreshLayout.setOnRefreshListener(this as OnRefreshListener)
    }

    private fun forbidLoadMore(){
        refreshLayout.setEnableLoadmore(false)
    }

    private var start = 0
    private var limit = 10
    private var scoreAdapter: MyScoreAdapter? = null
    // The adapter is built once around this same list, so changing it and notifying is enough.
    private var list = ArrayList<MyScoreResponse.DataBean.ListBean.ItemsBean>()

    private fun getScores() {
        Request.request(HttpUtil.user().myScores(start, limit),"获取我的积分",object : Result<MyScoreResponse>(){
            override fun get(response: MyScoreResponse?) {
                // A start of 0 means the first page or a refresh, so old rows are dropped; any
                // other start appends.
                if (start == 0)
                    list.clear()
                list.addAll(response?.data?.list?.items ?: ArrayList())
                tv_total_score.text = "${response?.data?.markTotal} "
                val total = response?.data?.list?.total ?: 0
                // With total 25, limits 10 and 20 keep load-more enabled, while limit 30 disables
                // it.
                if (total > limit){
                    needRefresh()
                }else{
                    forbidLoadMore()
                }
                initRecyclerView()
            }

            override fun over(success: Boolean) {}

        })

    }

    private fun initRecyclerView() {
        // The first call sets up the linear layout and adapter; later calls only notify the
        // existing adapter.
        if (recyclerView.adapter == null) {
            RvUtil.initRvLinear(recyclerView, this)
            scoreAdapter = MyScoreAdapter(R.layout.adapter_score_item, list)
            recyclerView.adapter = scoreAdapter
        } else {
            scoreAdapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // start takes the old limit and limit grows by 10, so 0/10 becomes 10/20, then 20/30.
        start = limit
        limit += 10
        getScores()
        refreshlayout?.finishLoadmore()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Resets paging so the next response replaces the list instead of appending.
        start = 0
        limit = 10
        getScores()
        refreshlayout?.finishRefresh()
    }

}
