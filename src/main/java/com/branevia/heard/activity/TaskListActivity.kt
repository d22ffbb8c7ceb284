/*
 * Hosts up to three tabbed fragments for one speaker device. Which tabs appear, and in what order,
 * comes from the "pages" extra of page ids. show() rebuilds the tab strip and loads the first
 * listed page with a replace transaction. Later tab clicks go through applyTabStaes and
 * switchFragment, which hide the current fragment and add or show the target. Fragments are
 * created on first use and cached in fragmentMap. A ShowHisTask EventBus event can swap in a new
 * page set and title, so the activity registers in initView and unregisters in onDestroy.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.ShowHisTask
import com.branevia.heard.fragment.DevicePlayListFragment
import com.branevia.heard.fragment.HistoryTaskFragment
import com.branevia.heard.fragment.OnlineTaskFragment
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.widget.tablayout.TabItem
import kotlinx.android.synthetic.main.activity_task_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 没有头部的任务列表  设备播放列表、历史记录、实时任务 三个列表
 */
class TaskListActivity : AActivity() {
    private var historyTaskFragment: Fragment? = null         //历史记录
    private var playListFragment: Fragment? = null            //音频播放列表
    private var onlineTaskFragment: Fragment? = null          //实时任务列表
    private lateinit var currentFragment: Fragment            //当前的Fragment
    private val speaker: DevicesBean by lazy { intent.getParcelableExtra<DevicesBean>("speaker") }
    private val fragmentMap: HashMap<Int, Fragment?> by lazy {
        // The map starts with the still-null fields. initFragment writes new fragments into the
        // map only, so the fields stay null and the map is the real cache.
        hashMapOf(PAGE_HISTORY to historyTaskFragment, PAGE_PLAY_LIST to playListFragment, PAGE_TIMING to onlineTaskFragment)
    }
    private val pages: ArrayList<Int> by lazy {
        // A missing extra gives an empty list, so show() adds no tab and loads no fragment.
        intent.getIntegerArrayListExtra("pages") ?: arrayListOf()
    }

    companion object {
        const val PAGE_HISTORY = 0
        const val PAGE_PLAY_LIST = 1
        const val PAGE_TIMING = 2
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_task_list)
        EventBus.getDefault().register(this)
        titleBar()
    }

    private fun titleBar() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.tv_title).setOnClickListener {
            finish()
        }
        mTitleBar.setTitle(intent.getStringExtra("title"))
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // through the synthetic views, which keep the tabs that show() takes out of ll_table and puts back
        ti_online_task.setOnClickListener { applyTabStaes(PAGE_TIMING) }
        ti_his_play.setOnClickListener { applyTabStaes(PAGE_HISTORY) }
        ti_play_list.setOnClickListener { applyTabStaes(PAGE_PLAY_LIST) }
        show(pages)
    }

    private fun show(list: ArrayList<Int>) {
        ll_table.removeAllViews()
        // With zero or one page the strip is hidden. For example, pages [1] shows only the play
        // list, with no tabs.
        ll_table.visibility = if (list.size <= 1) View.GONE else View.VISIBLE
        list.forEachIndexed { index, i ->
            when (i) {
                PAGE_HISTORY -> ll_table.addView(ti_his_play)
                PAGE_PLAY_LIST -> ll_table.addView(ti_play_list)
                PAGE_TIMING -> ll_table.addView(ti_online_task)
            }
            // Only the first id gets a fragment here. For example, [2, 0] loads the online task
            // fragment and selects its tab.
            if (index == 0)
                addFragment(i)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun showHisTask(show: ShowHisTask) {
        // An empty page list is ignored, leaving the title and tabs as they were.
        if (show.pages.isEmpty())
            return
        mTitleBar.setTitle("播放历史")
        show(show.pages)
    }

    /**
     * 开始是加载第一个选项卡
     */
    private fun addFragment(page:Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace clears whatever fl_content held, and currentFragment is set here before any tab
        // click can call switchFragment. Passing false only updates tab selection, so no second
        // transaction is started.
        currentFragment = fragmentMap[page] ?: initFragment(page)
        transaction.replace(R.id.fl_content, currentFragment).commit()
        applyTabStaes(page, false)
    }

    /**
     * 切换不同选项卡
     */
    private fun switchFragment(page: Int ) =
            switchFragment(fragmentMap[page] ?: initFragment(page))

    /**
     * 初始化不同选项卡Fragment
     */
    private fun initFragment(page: Int): Fragment {
        // A fragment is built only when the map has none for that id. An unknown id caches a plain
        // Fragment under that id.
        if (fragmentMap[page] == null) {
            fragmentMap[page] = when (page) {
                PAGE_HISTORY -> HistoryTaskFragment().apply { arguments = Bundle().apply { putParcelable("speaker", this@TaskListActivity.speaker) } }
                // The play list also receives currentResId, passed straight through from the
                // activity's intent.
                PAGE_PLAY_LIST -> DevicePlayListFragment().apply { arguments = Bundle().apply { putParcelable("device", speaker);putString("currentResId", intent.getStringExtra("currentResId")) } }
                PAGE_TIMING -> OnlineTaskFragment().apply {
                    arguments = Bundle().apply { putString("deviceId", speaker.id.toString()) }
                }
                else -> Fragment()
            }
        }
        return fragmentMap[page] ?: Fragment()
    }

    /**
     * 更新选项卡状态
     */
    private fun applyTabStaes(page: Int, switch:Boolean = true) {
        ti_online_task.isSelected = false
        ti_his_play.isSelected = false
        ti_play_list.isSelected = false
        when (page) {
            PAGE_HISTORY -> ti_his_play.isSelected = true
            PAGE_PLAY_LIST -> ti_play_list.isSelected = true
            PAGE_TIMING -> ti_online_task.isSelected = true
        }
        // A tab click both restyles the tabs and switches content. The initial load skips the
        // switch because addFragment has already committed.
        if (switch) switchFragment(page)
    }

    private fun switchFragment(targetFragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // A fragment shown for the first time is added; one already added is shown. Either way
            // the current fragment is hidden in the same transaction, so a click on the current
            // tab hides it and shows it again.
            if (!targetFragment.isAdded)
                hide(currentFragment).add(R.id.fl_content, targetFragment).commit()
            else
                hide(currentFragment).show(targetFragment).commit()
        }
        currentFragment = targetFragment
    }
}
