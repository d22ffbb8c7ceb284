/*
 * Shows two stacked fragments for one device: the list of tasks now playing and the task history.
 * initView builds the layout and title bar, then creates both fragments from the lazily read
 * speaker parcel. It adds each fragment to its own container. It then hands the screen's single
 * refresh layout to the history fragment, so pull-to-refresh and load-more are handled by that
 * fragment rather than by the activity.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.fragment.HistoryTaskFragment
import com.branevia.heard.fragment.TaskPlayingListFragment
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TaskListVerticalActivity : AActivity() {

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_task_list_vertical)
        titleBar()

        // The playing list receives the speaker under the key "device", together with the resource
        // id passed to this activity, while the history fragment below gets it under "speaker".
        playListFragment = TaskPlayingListFragment().apply {
            this.arguments = Bundle().apply {
                this.putParcelable("device", speaker)
                this.putString("currentResId", intent.getStringExtra("currentResId"))
            }
        }

        historyTaskFragment = HistoryTaskFragment().apply {
            this.arguments = Bundle().apply {
                this.putParcelable("speaker", speaker)
            }
        }

        // Each fragment is added in its own transaction and committed asynchronously.
        supportFragmentManager.beginTransaction().add(R.id.frg_playing_task, playListFragment!!).commit()
        supportFragmentManager.beginTransaction().add(R.id.frg_task_list, historyTaskFragment!!).commit()
        if (historyTaskFragment is HistoryTaskFragment) {
            // Both listeners go to the same SmartRefreshLayout, so one layout drives both refresh
            // and paging of the history fragment.
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.srl_task_refresh)
            refreshLayout.setOnRefreshListener(historyTaskFragment as HistoryTaskFragment)
            val refreshLayout2 = findViewById<SmartRefreshLayout>(R.id.srl_task_refresh)
            refreshLayout2.setOnLoadmoreListener(historyTaskFragment as HistoryTaskFragment)

        }
    }

    /**
     * Declared as plain Fragment, so the history fragment has to be cast back to reach its
     * listener interfaces.
     */
    private var historyTaskFragment: Fragment? = null
    private var playListFragment: Fragment? = null

    private fun titleBar() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.iv_left).setOnClickListener { finish() }
        mTitleBar.setTitle(intent.getStringExtra("title"))

    }

    /**
     * Lazy, so the intent extra is read on first use inside initView; that use fails if the extra
     * is absent, since the type is non-null.
     */
    private val speaker: DevicesBean by lazy { intent.getParcelableExtra<DevicesBean>("speaker") }
}
