/*
 * Shows the records of one topic, taken from the launching intent, as a list that RecordViewModel
 * fills through LiveData. The observer refills the shared recordList, which the adapter, the play
 * and push popups and the select-all box all read. The adapter's select-mode callback swaps the
 * play bar for a selection bar and bottom menu. Each bottom-menu action works on the adapter's
 * selected items and then leaves select mode. Back leaves select mode before closing the screen,
 * and the EventBus registration made in initView is undone in onDestroy.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.RecordListAdapter
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.extension.loadBlur
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.setStatusBarTran
import com.branevia.heard.extension.showResMoreMenu
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.viewmodel.RecordViewModel
import kotlinx.android.synthetic.main.activity_record_list.*
import org.greenrobot.eventbus.EventBus

class RecordListActivity : AActivity() {

    /**
     * May be null when the intent lacks the extra, so every use goes through safe calls that fall
     * back to an empty id, empty channel fields or a default title.
     */
    private val topic by lazy {
        intent.getParcelableExtra<RecordTopic>("topic")

    }

    private val recordViewModel by lazy {
        ViewModelProviders.of(this).get(RecordViewModel::class.java)
    }

    /**
     * Passed to the adapter's constructor and only ever cleared and refilled in place, never
     * reassigned, with notifyDataSetChanged after each refill.
     */
    val recordList = ArrayList<ResBean.ItemsBean>()  //资源列表

    private val recordAdapter by lazy {
        RecordListAdapter(recordList).apply {
            // The first handler opens the detail page for the item's res_id, the second sends just
            // that item to sendMsg, and the third opens the more menu.
            onClick({ item ->
                DetailWebActivity.initIntent(this@RecordListActivity,
                    URLHelper.RES_DETIAL_PREFIX + item.res_id, item.name, item.res_id).run {
                    startActivity(this)
                }
            }, { item ->
                sendMsg(arrayListOf(item))
            }, { item ->
                topic.let { r ->
                    item.let {
                        // The item is changed in place before conversion: a topic with id 7 gives
                        // channelId "7", and with no topic both fields become empty strings.
                        it.channelId = r?.id?.toString() ?: ""
                        it.channel_name = r?.channelName ?: ""
                        showResMoreMenu(it.asBaseRes(), { sendMsg(arrayListOf(item)) }, {
                            DetailWebActivity.initIntent(this@RecordListActivity,
                                URLHelper.RES_DETIAL_PREFIX + item.res_id, item.name, item.res_id).run {
                                startActivity(this)
                            }
                        }, inRecord = true)
                    }
                }
            })
            // Select-all stays checked only when every item is selected, so 3 of 3 checks it and 2
            // of 3 unchecks it. The second callback gets whether select mode is now on.
            onSelectChange({ _, selectItems ->
                cb_record_list_select_all.isChecked = selectItems.size == recordList.size
            }, {
                if (it) {
                    bm_record_bottom_menu.visibility = View.VISIBLE
                    ll_record_play_bar.visibility = View.GONE
                    ll_record_select_bar.visibility = View.VISIBLE
                } else {
                    bm_record_bottom_menu.visibility = View.GONE
                    ll_record_play_bar.visibility = View.VISIBLE
                    ll_record_select_bar.visibility = View.GONE
                }
                cb_record_list_select_all.isChecked = false
            })
        }
    }

    /**
     * A null emission leaves the list and count untouched, but the delayed empty check below still
     * runs.
     */
    @SuppressLint("SetTextI18n")
    private val observer = Observer<List<ResBean.ItemsBean>> { t ->
        t?.let {
            recordList.clear()
            recordList.addAll(it)
            recordAdapter.notifyDataSetChanged()
            tv_record_list_num.text = "${recordList.size}首"
        }
        // The check is posted 100 ms later on the view's queue. It shows the empty message when
        // the list has no items and calls show() otherwise.
        el_record_no_data.postDelayed({
            if (recordList.isEmpty()) {
                el_record_no_data.showNoData("您的专题还是空的哦~")
            } else {
                el_record_no_data.show()
            }
        }, 100)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The observer is bound to this activity's lifecycle before the request is made. A null
        // topic sends an empty id.
        recordViewModel.subRecord().observe(this, observer)
        recordViewModel.getTopicRecords(this@RecordListActivity.topic?.id?.toString() ?: "")
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setContentView(R.layout.activity_record_list)
        setStatusBarTran()
        initTitle()
        EventBus.getDefault().register(this)
        topic?.let { tp ->
            iv_record_list_poster.loadRoundIcon(tp.poster)
            iv_record_list_poster_blur.loadBlur(tp.poster)  // 背景高斯模糊显示
            tv_record_list_title.text = tp.channelName
            // This count comes from the topic itself until the observer overwrites it with the
            // loaded list's size.
            tv_record_list_num.text = "${tp.count}首"
        }
        tv_record_list_menu_play.setOnClickListener {
            PopUtil.choosePlayMode(this@RecordListActivity, tv_record_list_menu_play, 0L, recordList,
                object : PopUtil.PlayMode {
                    override fun allPlay() {
                        sendMsg(recordList)
                    }

                    // Random play warns on an empty list and otherwise passes the whole list to
                    // sendMsg, the same call allPlay makes.
                    override fun randomPlay() {
                        if (recordList.size > 0) {
                            sendMsg(recordList)
                        } else {
                            ToastUtil.warn("当前资源列表为空")
                        }
                    }

                    // Resuming from a position does nothing on this screen.
                    override fun continuePlay(pos: Int, seekPos: Int) {}
                }, object : PopUtil.MultiClickMode {
                override fun multiClick() {
                    recordAdapter.enterSelectMode()
                }
            })
        }
        tv_record_list_menu_push.setOnClickListener {
            PopUtil.choosePushMode(this, tv_record_list_menu_push, recordList, object : PopUtil.MultiClickMode {
                override fun multiClick() {
                    recordAdapter.enterSelectMode()
                }
            })
        }
        cb_record_list_select_all.setOnClickListener {
            // Selects everything unless all items are already selected, in which case it clears
            // the selection; with 2 of 5 selected it calls selectAll(true).
            recordAdapter.selectAll(recordAdapter.selectItems.size != recordList.size)
        }
        tv_record_list_cancel_select.setOnClickListener {
            recordAdapter.exitSelectMode()
        }
        rv_record_list.run {
            layoutManager = LinearLayoutManager(this@RecordListActivity)
            adapter = recordAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
        }
        bm_record_bottom_menu.run {
            // The four actions, in order, are send, push to PushToAudioActivity, share and
            // collect. Each one warns when nothing is selected and leaves select mode only after
            // acting.
            menu({
                recordAdapter.selectItems.let {
                    if (it.isEmpty()) {
                        ToastUtil.warn("请选择资源")
                    } else {
                        sendMsg(it)
                        recordAdapter.exitSelectMode()
                    }
                }
            }, {
                recordAdapter.selectItems.let {
                    if (it.isEmpty()) {
                        ToastUtil.warn("请选择资源")
                    } else {
                        startActivity(PushToAudioActivity.initIntent(this@RecordListActivity, it))
                        recordAdapter.exitSelectMode()
                    }
                }
            }, {
                recordAdapter.selectItems.let { i ->
                    if (i.isEmpty()) {
                        ToastUtil.warn("请选择资源")
                    } else {
                        // The selected items are converted to base resources and spread as
                        // varargs.
                        share(*(i.map { r -> r.asBaseRes() }).toTypedArray())
                        recordAdapter.exitSelectMode()
                    }
                }
            }, {
                recordAdapter.selectItems.let { i ->
                    if (i.isEmpty()) {
                        ToastUtil.warn("请选择资源")
                    } else {
                        collect(*(i.map { r -> r.asBaseRes() }).toTypedArray())
                        recordAdapter.exitSelectMode()
                    }
                }
            })
        }
    }

    private fun initTitle() {
        title_bar.run {
            if (topic != null) {
                setTitle(topic?.channelName.toString())
            } else {
                setTitle("我的列表")
            }
            setTitleTextC(R.color.white)
            setBackgroundC(R.color.transparent)
            setLeftImage(R.drawable.nav_btn_back_white)
            // Only the second of the three title-bar handlers acts, and it goes through
            // onBackPressed so that select mode is left first.
            onClick({}, {
                onBackPressed()
            }, {})
        }
    }

    override fun onBackPressed() {
        // In select mode, back only leaves select mode and keeps the screen open.
        if (recordAdapter.inSelectMode) {
            recordAdapter.exitSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        bottomPlayView.setResume()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is handed to bottomPlayView before normal dispatch, and the return value
        // comes from the normal dispatch alone.
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no events arrive while the activity is torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
