/*
 * Home screen of org resources, where restoreOrg decides on each load whether the intent's org_id
 * (type 0) or the user's own org (type 1) is shown. The result goes into companion fields shared
 * by every instance. For type 1, cached modules from the database are shown first and the request
 * sends the cached timestamp, while type 0 asks with "0" and the teacher id. A response replaces
 * the list only when it has modules and needRefresh is 1 or absent, and it is then cached.
 * Refresh, retry, resume (type 0 only) and UpToTop events all rerun the load.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.SchoolResHomeAdapter
import com.branevia.heard.eventbus.UpToTop
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.model.network.SchoolResResponse
import com.branevia.heard.model.network.SchoolResResponse.DataBean.ModulesBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.database.UserDBUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学校资源主页
 */
class SchoolResActivity : AActivity(), EmptyLayout.EmptyRetry, OnRefreshListener {


    /**
     * These are class-level, so their value reflects whichever instance last ran restoreOrg.
     */
    companion object {
        //0: resources of the org passed in the intent, 1: resources of the user's own org
        var currentOrgId: Long = 0L
        var type: Int = 1
    }

    private val list by lazy {
        ArrayList<ModulesBean>()
    }
    private val orgId by lazy {
        intent.getStringExtra("org_id")
    }
    private val teacherName by lazy {
        intent.getStringExtra("teacher_name")
    }
    private val teacherId by lazy {
        intent.getStringExtra("teacher_id")
    }

    /**
     * finishRefresh runs as soon as getSchoolHome returns, without waiting for Request's callback.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        getSchoolHome()
        refreshlayout?.finishRefresh()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_school_res)
        // The subscription for uoToTop is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // currentOrgId is set for this screen first, so currentOrgInfo() sees this screen's org.
        restoreOrg()
        if (User.isParty()) {
            initTitleBar("组织资源")
        } else if (currentOrgInfo() != null) {
            val bean = currentOrgInfo()!!
            if (bean.industry == "famliy") {
                initTitleBar("家庭资源")
            } else {
                initTitleBar("学校资源")
            }
        } else {
            initTitleBar("学校资源")
        }
        // A teacher's org handed in (type 0, set by restoreOrg) replaces the title chosen above.
        if (type == 0) initTitleBar("${teacherName}的资源")
    }

    /**
     * 该机构的信息
     */
    private fun currentOrgInfo(): OrgsBean? {
        // The !! throws if no user record exists for User.uid().
        val userBean = UserDBUtils(mContext).getById(User.uid())!!
        if (userBean.orglist.isNotEmpty()) {
            // Returns the first org whose orgId equals currentOrgId, or null when none match or
            // the list is empty.
            for (bean in userBean.orglist) {
                if (bean.orgId != null && bean.orgId == currentOrgId) {
                    return bean
                }
            }
        }
        return null
    }


    private fun restoreOrg() {
        // For example, org_id "42" gives currentOrgId 42 and type 0, while an absent or empty
        // extra falls back to User.orgId() with type 1.
        if (orgId?.isNotEmpty() == true) {
            currentOrgId = orgId!!.toLong()
            type = 0
        } else {
            currentOrgId = User.orgId()
            type = 1
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getSchoolHome()
    }

    private fun getSchoolHome() {
        restoreOrg()

        val observable = if (type == 1) {

            val dataFromDB = SchoolResResponse.getDataFromDB(currentOrgId)
            // Cached modules are shown at once, before the network answers, and a missing or empty
            // cache leaves the list unchanged.
            if (dataFromDB?.data != null && dataFromDB.data?.modules?.isNotEmpty()!!) {
                list.clear()
                list.addAll(dataFromDB.data?.modules ?: ArrayList())
                initRecyclerView()
            }
            // Sends the cached timestamp, or "0" when nothing is cached.
            HttpUtil.res().schoolRes(
                dataFromDB?.data?.timestampLast ?: "0",
                currentOrgId
            )
        } else {
            // Teacher resources skip the cache, and teacherId!! throws if that extra was absent.
            HttpUtil.res().studentSchoolRes(
                "0",
                "$currentOrgId",teacherId!!
            )

        }
        Request.request(observable, "新版学校资源首页", object : Result<SchoolResResponse>() {
            override fun get(t: SchoolResResponse?) {
                // Since ?: binds tighter than ==, this reads (needRefresh ?: 1) == 1, so null
                // becomes 1 and updates, while 0 keeps the current list.
                if (t?.data?.modules != null && t?.data?.needRefresh ?: 1 == 1) {
                    try {
                        // A failed save is ignored and the list is still updated below.
                        t?.saveDataToDB()
                    } catch (e: Exception) {
                        // caching is best effort
                    }
                    list.clear()
                    list.addAll(t?.data?.modules!!)
                    initRecyclerView()
                }

            }

            override fun over(success: Boolean) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        restoreOrg()
        // The no-network view appears only when nothing is cached for the current org.
        if (SchoolResResponse.getDataFromDB(currentOrgId) == null) {
            emptyLayout.showNoNet("暂无网络", this)
        }
        // Only teacher-org screens reload on every resume.
        if (type == 0) {
            getSchoolHome()
        }
    }

    private fun setType(modules: MutableList<ModulesBean>) {
        modules.forEach {
            // This local type shadows the companion's type, which stays unchanged, and unknown
            // strings map to 0, for example "classic" to 5.
            val type = when (it.type) {
                "nav" -> 2
                "slider" -> 1
                "classic" -> 5
                "teacherRes" -> 17
                else -> 0
            }
            it.item_type = type
        }
    }

    private fun initRecyclerView() {
        // The empty-layout state follows the list before the view is bound.
        if (list.isEmpty()) {
            emptyLayout.showNoData("暂无数据")
        } else {
            emptyLayout.show()
        }
        setType(list)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            // The first call sets a linear layout and the adapter, and later calls only notify it
            // because list is the same instance mutated in place.
            if (adapter == null) {
                RvUtil.initRvLinear(findViewById(R.id.recyclerView), applicationContext)
                adapter = SchoolResHomeAdapter(list, this@SchoolResActivity, teacherId)
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun retry() {
        getSchoolHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uoToTop(up: UpToTop) {
        // Runs on the main thread and reloads like a manual refresh.
        getSchoolHome()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
