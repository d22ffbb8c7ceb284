/*
 * Browses a tree of resource directories and, inside a resource directory, lists audio items that
 * can be played, pushed, shared or collected. The breadcrumb stack currentDirs is kept parallel to
 * the TextViews in ll_dir: addDirText pushes onto both, and the back button and breadcrumb taps
 * pop both together. initData chooses between fetching child directories and fetching a resource
 * list, and each response ends in initRecyclerView, which builds a new adapter for the view that
 * currentType selects. Selection and bulk actions read resList, which list2ResList rebuilds from
 * list before each use, so the select flags in list are the ones that persist. EventBus delivers
 * child-directory taps, multi-select requests and last-played updates on the main thread, between
 * registration in initView and unregistration in onDestroy.
 */
package com.branevia.heard.activity

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.FamilyDirectoryAdapter
import com.branevia.heard.adapter.FamilyResListAdapter
import com.branevia.heard.eventbus.MultiClick
import com.branevia.heard.eventbus.NextDirectory
import com.branevia.heard.eventbus.UpdateLastPlayState
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.FamilyResResponse
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse
import com.branevia.heard.utils.rxjava.util.PlayRecords
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_family_res.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyResActivity : AActivity(),
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, EmptyLayout.EmptyRetry {

    private var resAdapter: FamilyResListAdapter? =null
    private var schoolResponse: SchoolDetailListResponse? = null
    private var familyDirAdapter: FamilyDirectoryAdapter? = null
    /**
     * Children of the directory currently shown; cleared and refilled on each directory response,
     * then handed to a new FamilyDirectoryAdapter.
     */
    private var directories: ArrayList<FamilyResResponse.DataBean.ClassifyListBean> = arrayListOf()
    /**
     * Breadcrumb stack: element i belongs to child i of ll_dir, and the last element is the
     * directory being shown.
     */
    private var currentDirs: ArrayList<FamilyResResponse.DataBean.ClassifyListBean> = arrayListOf()
    private var resList = ArrayList<ResBean.ItemsBean>()
    /**
     * Id of the resource directory opened most recently; it is copied into each ResBean as
     * channelId and used as the PlayRecords key.
     */
    private var currentChannelId = 0L
    private var currentType = 0 // 0:目录 1:资源
    /**
     * Resource id to schedule string, replaced on each resource-list response.
     */
    private var schedules: MutableMap<String?, String?> = HashMap()
    /**
     * Items of the current resource directory; their select flag is the selection state that
     * survives each rebuild of resList.
     */
    private var list: ArrayList<SchoolDetailListResponse.DataBean.ModulesBean> = arrayListOf()
    private var lastPlayResId: String = ""

    companion object {
        /**
         * Kept on the companion and flipped by setMultiSelect; onDestroy resets it so the next
         * instance starts outside multi-select.
         */
        @JvmStatic
        var multi = false
    }

    override fun retry() {
        // Reloads the last entry of the breadcrumb stack, which is the directory on screen;
        // initView always pushes the root first, so the stack is never empty here.
        initData(currentDirs[currentDirs.size - 1])
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_family_res)
        initTitleBar("家庭资源")
        clickTopLeftBack()
        EventBus.getDefault().register(this@FamilyResActivity)
        bottom_menu.menu(
                { localPlay() },
                { pushToAudio() },
                { share(*getSelectedRes().map { it.asBaseRes() }.toTypedArray()) },
                { collect(*getSelectedRes().map { it.asBaseRes() }.toTypedArray()) }
        )
        clickListener()
        // The root is a synthetic directory with id 0 and type 0; id 0 is also the case in which
        // initDirectory adds its two extra entries for non-admin users.
        val item = FamilyResResponse.DataBean.ClassifyListBean()
        item.id = 0L
        item.classify_type = 0
        item.classify_name = "家庭资源"
        // The root crumb is pushed before loading, so currentDirs already holds it if retry runs
        // after a failed first request.
        addDirText(item)
        initData(item)
    }

    private fun clickTopLeftBack() {
        mTitleBar.findViewById<View>(R.id.tv_title_left).setOnClickListener {
            // With only the root crumb left, back closes the screen instead of navigating.
            if (ll_dir.childCount <= 1) {
                finish()
                return@setOnClickListener
            }
            // The parent is loaded before the last entry is popped, so size - 2 still points at
            // it; with crumbs [root, A, B] this loads A and then drops B and its TextView.
            initData(currentDirs[currentDirs.size - 2])
            currentDirs.removeAt(currentDirs.size - 1)
            ll_dir.removeView(ll_dir.getChildAt(ll_dir.childCount - 1))
            ifShowDir()
        }
    }

    private fun clickListener() {
        tv_play_all.setOnClickListener(this)
        iv_play_all.setOnClickListener(this)
        tv_push_all.setOnClickListener(this)
        iv_push_all.setOnClickListener(this)
        tv_select_all.setOnClickListener(this)
        cb_select_all.setOnCheckedChangeListener(this)
    }

    private fun initData(item: FamilyResResponse.DataBean.ClassifyListBean = FamilyResResponse.DataBean.ClassifyListBean()) {  //0:目录 1:资源
        // Any classify_type other than 0 or 1 changes nothing.
        when (item.classify_type) {
            0 -> {
                currentType = 0
                initDirectory(item)
                fl_res_list.visibility = View.GONE
            }
            1 -> {
                currentChannelId = item.id
                currentType = 1
                fl_res_list.visibility = View.VISIBLE
                initResList(item.id)
            }
        }
    }

    private fun initDirectory(classifyBean: FamilyResResponse.DataBean.ClassifyListBean = FamilyResResponse.DataBean.ClassifyListBean()) {
        Request.request(
            HttpUtil.res().familyRes(User.orgId(), classifyBean.id),
            "家庭资源",
            object : Result<FamilyResResponse>() {
                override fun get(response: FamilyResResponse?) {
                    directories.clear()
                    // Non-admin users at the root get two local entries, ids -2 and -1, ahead of
                    // the server's list.
                    if (User.familyAdminId()!=User.uid() && classifyBean.id==0L){
                        val item1 = FamilyResResponse.DataBean.ClassifyListBean()
                        item1.id = -2L
                        item1.classify_name = "已购资源"
                        directories.add(item1)
                        val item2 = FamilyResResponse.DataBean.ClassifyListBean()
                        item2.id = -1L
                        item2.classify_name = "借听资源"
                        directories.add(item2)
                    }
                    directories.addAll(response?.data?.classify_list ?: arrayListOf())
                    // Shows the no-data state with its extra row and returns before the directory
                    // list is rebuilt.
                    if (directories.isEmpty()) {
                        emptyLayout.showNoData("您的家庭资源还是空的，快去上传资源吧！")
                        emptyLayout.findViewById<LinearLayout>(R.id.ll_url).visibility = View.VISIBLE
                        return
                    }
                    emptyLayout.show()
                    initRecyclerView()
                }

                override fun over(success: Boolean) {}
            })
    }

    private fun initResList(channelId: Long) {
        Request.request(
            HttpUtil.res().schoolResDetail("0", User.orgId(), channelId),
            "家庭资源列表",
            object : Result<SchoolDetailListResponse>() {
                override fun get(response: SchoolDetailListResponse?) {
                    // Schedules are replaced first; after list is refilled, setItemSchedule
                    // applies them to the new items.
                    lastPlayResId = response?.last_play_res_id ?: ""
                    schedules = response?.schedules?.toMutableMap<String?, String?>() ?: HashMap()
                    refreshSchedule()
                    schoolResponse = response
                    list.clear()
                    // A null response, data or res_list counts as no items.
                    list.addAll(response?.data?.res_list ?: arrayListOf())
                    list2ResList()
                    setItemSchedule()
                    initRecyclerView()
                }

                override fun over(success: Boolean) {}
            })
    }

    private fun initRecyclerView() {
        when (currentType) {
            0 -> {
                // Both branches build a new adapter on every call rather than notifying the old
                // one, so each selection or last-played change redraws from the current lists and
                // flags.
                recyclerView?.apply {
                    familyDirAdapter = FamilyDirectoryAdapter(R.layout.adapter_family_directory_item, directories)
                    adapter = familyDirAdapter
                    RvUtil.initRvLinear(this, applicationContext)
                }
            }
            1 -> {
                rc_serise_audio_list?.apply {
                    resAdapter = FamilyResListAdapter(
                        R.layout.adapter_family_res_item,
                        list,
                        currentChannelId,
                        lastPlayResId,
                        this@FamilyResActivity
                    )
                    adapter = resAdapter
                    RvUtil.initRvLinear(this, applicationContext)
                }
            }
        }
    }

    private fun addDirText(item: FamilyResResponse.DataBean.ClassifyListBean) {
        // Each crumb shows the directory name followed by " >".
        val textView = LayoutInflater.from(this).inflate(R.layout.include_dir_text_item, null) as TextView
        textView.text = item.classify_name + " >"
        ll_dir.addView(textView)
        currentDirs.add(item)
        // Tapping a crumb reloads that directory and drops every crumb after it; with [root, A, B,
        // C], tapping A (index 1) removes views 2 and 3 and currentDirs from index 2 on, leaving
        // [root, A].
        textView.setOnClickListener {
            initData(item)
            if (ll_dir.childCount <= 1) return@setOnClickListener
            val index = ll_dir.indexOfChild(textView)
            if (ll_dir.childCount - 1 >= index + 1) {
                ll_dir.removeViews(index + 1, ll_dir.childCount - (index + 1))
                currentDirs.subList(index + 1, currentDirs.size).clear()
            }
            ifShowDir()
        }
        ifShowDir()
    }

    private fun ifShowDir() {
        // The breadcrumb bar is shown only when there is more than the root crumb.
        if (ll_dir.childCount <= 1) {
            scrollView.visibility = View.GONE
        } else {
            scrollView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun nextDir(next: NextDirectory) {
        // A child directory tapped in the adapter is pushed as a crumb and then loaded.
        addDirText(next.item)
        initData(next.item)
    }

    //显示推送方式的pop
    private fun showPushPop() {
        list2ResList()
        PopUtil.choosePushMode(this, findViewById<View>(R.id.iv_push_all), resList)
    }

    private fun list2ResList() {
        // Each server item becomes a new ResBean tagged with from "O" and the current channel; a
        // null name or id becomes an empty string, and isSelect is copied from select.
        resList.clear()
        list.forEach {
            val items = ResBean.ItemsBean()
            items.channelId = currentChannelId.toString()
            items.file_path = it.file_path
            items.duration = it.duration
            items.poster = it.poster
            items.schedule = it.schedule
            items.name = it.name ?: ""
            items.descr = it.descr
            items.from = "O"
            items.isSelect = it.select
            items.res_id = it.id ?: ""
            resList.add(items)
        }
    }

    //显示播放到列表的pop
    private fun showPop() {
        list2ResList()
        if (resList.isEmpty()) {
            Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Clears ifContinue on every item before playback is chosen.
        resList.forEach { it.ifContinue = false }
        // With fewer than 3 items and no play record for this channel, everything plays at once
        // without the pop-up; for example, 2 items and no record go straight to sendMsg.
        if (resList.size < 3 && PlayRecords.getDataFromDB(currentChannelId.toString()) == null) {
            sendMsg(resList)
            return
        }
        PopUtil.choosePlayMode(this, iv_play_all, currentChannelId, resList, object : PopUtil.PlayMode {
            override fun continuePlay(pos: Int, seekPos: Int) {
                // Plays from the chosen position to the end of the list.
                sendMsg(resList.subList(pos, resList.size))
            }

            override fun allPlay() {
                sendMsg(resList)
            }

            override fun randomPlay() {
                if (resList.size > 0) {
                    sendMsg(resList)
                } else {
                    Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    //多选
    private fun setMultiSelect(bool: Boolean) {
        // Entering clears every selection and swaps the play and push buttons for the select-all
        // box and the bottom menu; leaving marks every item selected and hides tv_select_all,
        // which reappears only through multiPlay.
        if (bool) {
            resList.forEach {
                it.isSelected = false
            }
            list.forEach { it.select = false }
            tv_select_all.isSelected = true
            tv_select_all.text = "取消"
            cb_select_all.visibility = View.VISIBLE
            iv_play_all.visibility = View.GONE
            tv_play_all.visibility = View.GONE
            iv_push_all.visibility = View.GONE
            tv_push_all.visibility = View.GONE
            bottom_menu?.visibility = View.VISIBLE
        } else {
            resList.forEach {
                it.isSelected = true
            }
            list.forEach { it.select = true }
            tv_select_all.isSelected = false
            tv_select_all.visibility = View.GONE
            // If the box was checked, this unchecking fires onCheckedChanged(false), which clears
            // the select flags set just above.
            cb_select_all.isChecked = false
            cb_select_all.visibility = View.GONE
            iv_play_all.visibility = View.VISIBLE
            tv_play_all.visibility = View.VISIBLE
            iv_push_all.visibility = View.VISIBLE
            tv_push_all.visibility = View.VISIBLE
            bottom_menu?.visibility = View.GONE
        }
        // The flag is flipped rather than set from bool; onClick passes !multi, so the two agree.
        multi = !multi
        initRecyclerView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multiPlay(click: MultiClick) {
        // performClick goes through onClick, toggling multi-select before the button is made
        // visible.
        tv_select_all.performClick()
        tv_select_all.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_play_all, R.id.iv_play_all -> showPop()
            R.id.tv_push_all, R.id.iv_push_all -> showPushPop()
            R.id.tv_select_all -> {
                // Before any resource list has been shown there is no adapter, so the toggle is
                // ignored.
                if (rc_serise_audio_list?.adapter == null){
                    return
                }
                setMultiSelect(!multi)
            }
        }
    }

    private fun pushToAudio(){
        val resList = getSelectedRes()
        if (resList.size==0){
            showTipDialog("请至少选择一首资源")
            return
        }
        startActivity(PushToAudioActivity.initIntent(mContext, resList))
        // The bottom menu is visible only in multi-select, so this click leaves that mode after
        // the launch.
        tv_select_all.performClick()
    }

    private fun localPlay(){
        // Passing true also clears ifContinue on the chosen items.
        val resList = getSelectedRes(true)
        if (resList.size==0){
            showTipDialog("请至少选择一首资源")
            return
        }
        startActivity(AudioPlayActivity.initIntentRes(mContext, resList))
        tv_select_all.performClick()
    }

    /**
     * Rebuilds resList from list and returns only the items whose isSelect is set; the local
     * resList shadows the field.
     */
    private fun getSelectedRes(clearContinue: Boolean = false): ArrayList<ResBean.ItemsBean> {
        list2ResList()
        val resList = arrayListOf<ResBean.ItemsBean>()
        this.resList.forEach {
            if (it.isSelect) {
                if (clearContinue) it.ifContinue = false
                resList.add(it)
            }
        }
        return resList
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The select-all box sets or clears the flag on every item in both lists.
        resList.forEach {
            it.isSelect = isChecked
        }
        list.forEach { it.select = isChecked }
        initRecyclerView()
    }

    fun refreshSchedule(){
        // Nothing is redrawn while no schedules have arrived.
        if (schedules.isEmpty()) return
        setItemSchedule()
        initRecyclerView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLastPlayState(updateLastPlayState: UpdateLastPlayState){
        // The adapter is rebuilt so it picks up the new last-played id.
        lastPlayResId = updateLastPlayState.id
        initRecyclerView()
    }

    private fun setItemSchedule() {
        if (schedules.isEmpty()) return
        list.forEach {
            // When the map is non-empty, an item whose id has no entry gets an empty schedule.
            it.schedule = (schedules[it.id]?:"")
        }
    }

    override fun onResume() {
        super.onResume()
        bottomPlayView.setResume()
        // Passes this activity as the EmptyRetry target, so a retry from the empty layout calls
        // retry().
        emptyLayout.showNoNet("暂无网络", this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are handed to the bottom player view before normal dispatch.
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared flag and unregisters so EventBus stops delivering to this instance.
        multi = false
        EventBus.getDefault().unregister(this)
    }
}
