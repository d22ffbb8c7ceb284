/*
 * Shows the sub-items of one culture resource, whose id and title come from the launch intent.
 * getCulture runs from initView and again on retry from the empty layout. It refills the shared
 * list, then either shows the no-data state or builds or refreshes the RecyclerView over that
 * list.
 */
package com.branevia.heard.activity

import android.view.View
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.CultureAdapter
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CultureResponse
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_culture.*

class CultureActivity : AActivity(), EmptyLayout.EmptyRetry {

    private var cultureAdapter: CultureAdapter? = null

    override fun retry() {
        getCulture()
    }

    // Passed to the adapter by reference, so it is cleared and refilled in place rather than
    // replaced.
    private var list: ArrayList<CultureResponse.DataBean> = ArrayList()

    private var id = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_culture)
        initTitle()
        id = intent.getStringExtra("id")
        getCulture()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume and gives this activity to the empty layout as its retry callback.
        this.emptyLayout.showNoNet("暂无网络", this)
    }

    private fun initTitle() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.rl_left).setOnClickListener {
            this.finish()
        }
        mTitleBar.setTitle(intent.getStringExtra("title") ?: "")
    }

    private fun getCulture() {
        // With a missing or empty id no request is sent, and the list stays as it was.
        if (id.isEmpty()) {
            ToastUtil.show("资源ID不正确")
            return
        }

        Request.request(HttpUtil.res().cultureList(id), "子栏目", object : Result<CultureResponse>() {
            override fun get(response: CultureResponse?) {
                list.clear()
                list.addAll(response?.data ?: arrayListOf<CultureResponse.DataBean>())
                // An empty result shows the no-data state and refreshes any existing list view.
                if (list.isEmpty()) {
                    cultureAdapter?.notifyDataSetChanged()
                    emptyLayout.showNoData("暂无内容")
                    return
                }
                emptyLayout.show()
                initRecyclerView()
            }

            override fun over(success: Boolean) {
            }

        })
    }

    private fun initRecyclerView() {
        recyclerView
        // The first non-empty load creates the adapter and the linear layout. Later loads only
        // notify it, because it already holds the same list.
        if (cultureAdapter == null) {
            cultureAdapter = CultureAdapter(R.layout.adapter_culture_item, list)
            recyclerView.adapter = cultureAdapter
            RvUtil.initRvLinear(recyclerView, this)
        } else {
            cultureAdapter?.notifyDataSetChanged()
        }
    }
}
