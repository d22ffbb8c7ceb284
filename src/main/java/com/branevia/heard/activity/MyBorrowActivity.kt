/*
 * Shows a borrowing screen with two lists: what is borrowed now and a paged borrow history. When
 * the intent carries a nonzero userId, it shows only that user's current borrowings and hides the
 * history widgets. onResume, pull-to-refresh, retry and the two EventBus handlers all start
 * requests, and each response callback copies its data into a backing list, then shows either a
 * placeholder or the RecyclerView. The count field lets the two separate responses decide together
 * when the whole-page empty state appears. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.BorrowHistoryAdapter
import com.branevia.heard.adapter.FamilyBorrowAdapter
import com.branevia.heard.adapter.MyBorrowAdapter
import com.branevia.heard.eventbus.BorrowSuccess
import com.branevia.heard.eventbus.ReturnBorrow
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.BorrowHistoryResponse
import com.branevia.heard.utils.rxjava.response.MyBorrowResponse
import com.branevia.heard.widget.EmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_borrow.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBorrowActivity : AActivity(), OnRefreshListener, OnLoadmoreListener, EmptyLayout.EmptyRetry {

    /**
     * Number of empty list responses since the last reset; the empty page appears when it reaches
     * 2.
     */
    private var count = 0
    /**
     * Offset sent with the history request; when it is 0, the next history response replaces the
     * list instead of appending to it.
     */
    private var start = 0
    /**
     * 0 selects the own-page mode; any other value selects the family mode.
     */
    private var userId = 0L
    private var limit = 10
    private val borrowingList = ArrayList<MyBorrowResponse.DataBean>()

    private val borrowHistory = ArrayList<BorrowHistoryResponse.DataBean.ItemsBean>()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_borrow)
        // A missing extra yields 0L, so the own-page mode is the default.
        userId = intent.getLongExtra("userId", 0L)
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
    }

    /**
     * Hides the divider view and the whole history section, leaving only current borrowings
     * visible in family mode.
     */
    private fun familyHide() {
        view.visibility = View.GONE
        tv_borrowing.visibility = View.GONE
        tv_borrow_history.visibility = View.GONE
        fl_borrow_history.visibility = View.GONE
        recyclerView2.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The response handlers call empty_layout.show() once data arrives, and this activity is
        // the retry target.
        empty_layout.showNoNet("暂无网络", this)
        // Resetting here makes each return to the screen reload history from the first page and
        // count empty lists afresh.
        count = 0
        start = 0
        if (userId == 0L) {
            // Load-more is attached only in own-page mode, because only the history list pages.
            refreshLayout.setOnLoadmoreListener(this)
            initTitleBar("我的借听")
            getBorrowing()
            getBorrowHistory()
        } else {
            initTitleBar("借听资源")
            getFamilyBorrowing()
            familyHide()
        }
    }

    /**
     * Unlike onRefresh, this leaves count and start unchanged.
     */
    override fun retry() {
        if (userId != 0L) {
            getFamilyBorrowing()
            return
        }
        getBorrowing()
        getBorrowHistory()
    }

    private fun getBorrowing() {
        Request.request(
            HttpUtil.pay()
                .borrowing(), "正在借听", object : Result<MyBorrowResponse>() {
                override fun get(t: MyBorrowResponse) {
                    refreshBorrowData(t)
                }

                override fun over(success: Boolean) {}
            }
        )
    }

    private fun getFamilyBorrowing() {
        Request.request(
            HttpUtil.pay().borrowing(userId),
            "正在借听",
            object : Result<MyBorrowResponse>() {
                override fun get(t: MyBorrowResponse) {
                    refreshBorrowData(t)
                }

                override fun over(success: Boolean) {}
            }
        )
    }

    /**
     * Current borrowings are not paged, so each response replaces the list. With 3 items, for
     * example, the header shows the base title followed by (3).
     */
    private fun refreshBorrowData(t: MyBorrowResponse) {
        borrowingList.clear()
        borrowingList.addAll(t.data)
        empty_layout.show()
        if (borrowingList.isEmpty()) {
            tv_borrowing.text = "正在借听"
            fl_borrowing_empty.visibility = View.VISIBLE
            recyclerView1.visibility = View.GONE
            showEmptyLayout()
        } else {
            recyclerView1.visibility = View.VISIBLE
            fl_borrowing_empty.visibility = View.GONE
            tv_borrowing.text = "正在借听(${borrowingList.size})"
            initRecyclerView1()
        }
    }

    // Shows the empty page only once both lists have reported no data
    private fun showEmptyLayout() {
        // Example: borrowing comes back empty, so count is 1; history comes back empty, so count
        // is 2, the no-data page shows and count returns to 0. If either list has data, count
        // stops at 1 until the next reset.
        count++
        if (count == 2) {
            count = 0
            empty_layout.showNoData("借听还是空的哦！")
        }
    }

    private fun getBorrowHistory() {

        Request.request(
            HttpUtil.pay()
                .borrowHistory("AN", start, limit),
            "借听历史",
            object : Result<BorrowHistoryResponse>() {
                override fun get(t: BorrowHistoryResponse) {
                    refreshHistoryData(t)
                }

                override fun over(success: Boolean) {}
            }
        )
    }

    private fun refreshHistoryData(t: BorrowHistoryResponse) {
        // Page 0 replaces the list and later pages append; a null data or items value counts as an
        // empty page.
        if (start == 0) {
            borrowHistory.clear()
        }
        borrowHistory.addAll(t.data?.items ?: ArrayList())
        empty_layout.show()
        // The check is on the accumulated list, so an empty later page keeps the rows already
        // loaded.
        if (borrowHistory.isEmpty()) {
            tv_borrow_history.text = "借听历史"
            fl_borrow_history.visibility = View.VISIBLE
            recyclerView2.visibility = View.GONE
            showEmptyLayout()
        } else {
            recyclerView2.visibility = View.VISIBLE
            fl_borrow_history.visibility = View.GONE
            // The header uses the server's total rather than the loaded size, so with 10 of 25
            // loaded it shows 25.
            tv_borrow_history.text = "借听历史(${t.data?.total})"
            initRecyclerView2()
        }
    }

    private fun initRecyclerView1() {
        // The adapter is built once over the backing list; later responses change that list in
        // place, so a notify is enough. The adapter type depends on the mode.
        if (recyclerView1.adapter == null) {
            recyclerView1.adapter = if (userId != 0L) {
                FamilyBorrowAdapter(
                    R.layout.adapter_my_borrow_detail,
                    borrowingList
                )
            } else {
                MyBorrowAdapter(
                    R.layout.adapter_my_borrow_detail,
                    borrowingList
                )
            }
            RvUtil.initRvLinear(recyclerView1, this)
        } else {
            recyclerView1.adapter.notifyDataSetChanged()
        }
    }

    /**
     * start must be reset before getBorrowHistory, because the request reads it when it is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun returnBorrow(returnBorrow: ReturnBorrow) {
        if (userId != 0L) {
            getFamilyBorrowing()
            return
        }
        getBorrowing()
        start = 0
        getBorrowHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun borrowSuccess(returnBorrow: BorrowSuccess) {
        if (userId != 0L) {
            getFamilyBorrowing()
            return
        }
        getBorrowing()
        start = 0
        getBorrowHistory()
    }

    private fun initRecyclerView2() {
        if (recyclerView2.adapter == null) {
            recyclerView2.adapter = BorrowHistoryAdapter(
                R.layout.adapter_my_borrow_detail,
                borrowHistory
            )
            RvUtil.initRvLinear(recyclerView2, this)
        } else {
            recyclerView2.adapter.notifyDataSetChanged()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * start moves by 10, the same as limit, so it goes 0, 10, 20. finishLoadmore(1000) ends the
     * indicator after a delay, whatever the response.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        count = 0
        start += 10
        refreshLayout?.finishLoadmore(1000)
        // A family member's page has no history to page through
        if (userId != 0L) {
            return
        }
        getBorrowHistory()
    }

    /**
     * count and start are reset first, so both lists reload from scratch and the empty-page tally
     * begins again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        count = 0
        start = 0
        refreshLayout?.finishRefresh(1000)
        if (userId != 0L) {
            getFamilyBorrowing()
            return
        }
        getBorrowing()
        getBorrowHistory()
    }
}
