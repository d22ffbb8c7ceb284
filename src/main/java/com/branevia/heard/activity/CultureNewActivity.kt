/*
 * Shows one culture series as a header above its item list: name, description, poster and an
 * optional detail link. The id comes from the launch intent, and the standard title bar is hidden
 * in favour of the layout's own back button. getCulture fills the header and detailUrl from the
 * response, then refills the shared list and either shows the no-data state or creates or
 * refreshes the RecyclerView. The detail icon opens DetailWebActivity with the URL and series name
 * saved by the last successful fetch. Retry from the empty layout runs the fetch again.
 */
package com.branevia.heard.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.CultureNewAdapter
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CultureResponse
import com.branevia.heard.widget.EmptyLayout
import com.branevia.heard.widget.scrollview.GrayScaleImageView
import kotlinx.android.synthetic.main.activity_culture_new.*

class CultureNewActivity : AActivity(), EmptyLayout.EmptyRetry {

    private var cultureAdapter: CultureNewAdapter? = null

    override fun retry() {
        getCulture()
    }

    private var list: ArrayList<CultureResponse.DataBean> = ArrayList()

    private var id = ""
    private var title = ""
    // Stays empty until a response carries detail_url. While empty, the detail icon and its label
    // are hidden and tapping does nothing.
    private var detailUrl = ""
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_culture_new)
        initTitle()
        id = intent.getStringExtra("id")
        getCulture()
        btn_back.setOnClickListener { finish() }
        iv_serise_detial.setOnClickListener {
            if (detailUrl.isEmpty()) return@setOnClickListener
            startActivity(DetailWebActivity.initIntent(mContext, detailUrl, title))
        }
    }

    override fun onResume() {
        super.onResume()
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
        // The title bar is still configured but hidden; btn_back in the layout gives the way back
        // instead.
        mTitleBar.visibility = View.GONE
    }

    private fun getCulture() {
        if (id.isEmpty()) {
            ToastUtil.show("资源ID不正确")
            return
        }

        Request.request(HttpUtil.res().cultureList(id), "子栏目", object : Result<CultureResponse>() {
            override fun get(response: CultureResponse?) {
                // The header is set from the response before the list check, so it updates even
                // when the list comes back empty.
                detailUrl = response?.detail_url ?: ""
                findViewById<ImageView>(R.id.iv_serise_detial).visibility = if (detailUrl.isEmpty()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_serise_detial).visibility = if (detailUrl.isEmpty()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_serise_name).text = response?.classify_name
                title = response?.classify_name ?: ""
                findViewById<TextView>(R.id.tv_serise_des).text = response?.descr
                findViewById<GrayScaleImageView>(R.id.iv_serise_img).setImageUrl(PictureQuality.s800(response?.poster))

                list.clear()
                list.addAll(response?.data ?: arrayListOf<CultureResponse.DataBean>())
                if (list.isEmpty()) {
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
        // Created on the first non-empty load and bound to list itself, so later loads refill that
        // list and only need a notify.
        if (cultureAdapter == null) {
            cultureAdapter = CultureNewAdapter(R.layout.adapter_culture_new_item, list)
            recyclerView.adapter = cultureAdapter
            RvUtil.initRvLinear(recyclerView, this)
        } else {
            cultureAdapter?.notifyDataSetChanged()
        }
    }
}
