/*
 * Shows a module's recently updated resources for one of three day tabs, loaded over the network
 * by module id and day offset. Each load (`getData`) replaces the shared `list`, marks which items
 * are playable (`setListEnable`), sets the toolbar and notice text from the playable count, and
 * refreshes the adapter. Select mode turns on checkboxes so the user can push the chosen items to
 * another screen. Play-all sends only the enabled items. A `NoNextSong` event clears and hides the
 * bottom player, and `initView` registers the EventBus subscription that `onDestroy` removes.
 */
package com.branevia.heard.activity

import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.TodayUpdateAdapter
import com.branevia.heard.eventbus.NoNextSong
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.TodayUpdateResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.view.SendMessageCommunitor
import com.branevia.heard.widget.EmptyLayout

import kotlinx.android.synthetic.main.activity_today_update.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 今日更新
 */
class TodayUpdateActivity : AActivity(), EmptyLayout.EmptyRetry {
    /**
     * Day offset sent with each request: 0, 1 or 2, set by the today, yesterday and qiantian tabs.
     */
    private var dateTime = 0
    /**
     * Read from the intent in `initView`; while it stays at the default 0, `getData` shows a toast
     * and sends no request.
     */
    private var moudleId: Long = 0
    private var updateAdapter: TodayUpdateAdapter? = null
    /**
     * Cleared and refilled rather than reassigned, so the field always holds the same object that
     * was handed to the adapter.
     */
    private var list = arrayListOf<TodayUpdateResponse.DataBean.ItemsBean>()

    /**
     * Called back by the empty layout, which `onResume` gives this activity as its retry handler;
     * it reloads the current tab.
     */
    override fun retry() {
        getData()
    }


    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_today_update)
        EventBus.getDefault().register(this)
        initTitleBar("今日更新")
        // Must be read before the first `getData` call below, or that load would stop at the
        // zero-id check.
        moudleId = intent.getLongExtra("moudle_id", 0)
        getData()
        whenClick()
    }

    override fun onResume() {
        super.onResume()
        bottom_play_view.setResume()
        empty_layout.showNoNet("暂无网络", this)
    }

    /**
     * Delivered on the main thread, so the bottom player's views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noNextSong2(noNextSong: NoNextSong) {
        if (bottomPlayView != null) {
            bottomPlayView.clear()
            bottomPlayView.visibility = View.GONE
        }
    }

    private fun whenClick() {
        fl_today.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dateTime = 0
                // Runs before the highlight lines so that resetting all three tabs does not undo
                // the new selection; the other two tabs follow the same order.
                setTabDefault()
                fl_today.isSelected = true
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                v1.setBackgroundColor(resources.getColor(R.color.my_blue))
                getData()
            }
        })

        fl_yesterday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dateTime = 1
                setTabDefault()
                fl_yesterday.isSelected = true
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                v2.setBackgroundColor(resources.getColor(R.color.my_blue))
                getData()
            }
        })

        fl_qiantian.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dateTime = 2
                setTabDefault()
                fl_qiantian.isSelected = true
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                v3.setBackgroundColor(resources.getColor(R.color.my_blue))
                getData()
            }
        })

        // Enters select mode: swaps the select entry for a cancel button and shows the push button
        // through `setListEdit`.
        ll_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_cancel.visibility = View.VISIBLE
                ll_select.visibility = View.GONE
                setListEdit(true)
            }
        })

        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_cancel.visibility = View.GONE
                ll_select.visibility = View.VISIBLE
                setListEdit(false)
            }
        })
        bt_push.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // `selectRes` builds a fresh list on each call, so this click builds it twice:
                // once for the check and once to pass on.
                if (selectRes().isEmpty()) ToastUtil.show("请选择资源")
                else {
                    startActivity(PushToAudioActivity.initIntent(this@TodayUpdateActivity, selectRes()))
                }
            }

        })
        fl_play_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For a test user on a past-day tab this can be empty even when the list is not,
                // for example when every item is unpurchased and paid.
                if (enableRes().isEmpty()) {
                    ToastUtil.show("当前没有可播放的资源")
                } else {
                    sendMsg(enableRes())
                }
            }
        })
    }


    //选中的资源
    private fun selectRes(): ArrayList<ResBean.ItemsBean> {
        var list = arrayListOf<ResBean.ItemsBean>()
        for (item in this.list) {
            if (item.isSelected) {
                val itemsBean = ResBean.ItemsBean()
                itemsBean.poster = item.poster
                itemsBean.duration = item.duration
                itemsBean.name = item.name
                itemsBean.ifContinue = false
                itemsBean.file_path = item.file_path
                itemsBean.res_id = item.id.toString()
                list.add(itemsBean)
            }
        }
        return list
    }

    /**
     * Uses the same copy as `selectRes`, but keeps items whose `enabled` flag `setListEnable` set.
     */
    private fun enableRes(): ArrayList<ResBean.ItemsBean> {
        var list = arrayListOf<ResBean.ItemsBean>()
        for (item in this.list) {
            if (item.enabled) {
                val itemsBean = ResBean.ItemsBean()
                itemsBean.poster = item.poster
                itemsBean.duration = item.duration
                itemsBean.name = item.name
                itemsBean.ifContinue = false
                itemsBean.file_path = item.file_path
                itemsBean.res_id = item.id.toString()
                list.add(itemsBean)
            }
        }
        return list
    }

    /**
     * Counts enabled items without copying them; `getData` compares this with `list.size` to
     * choose the notice text.
     */
    private fun enableResSize(): Int {
        var datas = arrayListOf<TodayUpdateResponse.DataBean.ItemsBean>()
        for (item in list) {
            if (item.enabled) datas.add(item)
        }
        return datas.size

    }


    private fun setTabDefault() {
        fl_today.isSelected = false
        fl_yesterday.isSelected = false
        fl_qiantian.isSelected = false
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        v1.setBackgroundColor(resources.getColor(R.color.white))
        v2.setBackgroundColor(resources.getColor(R.color.white))
        v3.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Toggles every item's edit flag at once. The push button is visible only while editing.
     */
    private fun setListEdit(bool: Boolean) {
        for (item in list) {
            item.isEdit = bool
        }
        bt_push.visibility = if (bool) View.VISIBLE else View.GONE
        initRecyclerView()
    }

    /**
     * Also clears any edit and selection state, so each fresh load starts outside select mode.
     */
    private fun setListEnable() {
        for (item in list) {
            // 测试用户只能收听今日、已购、会员免费或免费的资源
            item.enabled = if (User.isTestUser()) {
                // For test users, today's items are always enabled. For yesterday or the day
                // before, an item with `purchased`=0 and `free_flag`=1 is still enabled if the
                // user is VIP and `free_for_vip` is 1. Non-test users get every item enabled.
                if (dateTime == 0) true
                else (item.purchased == 1 || (User.vip() && item.free_for_vip == 1) || item.free_flag == 0)
            } else true
            item.isEdit = false
            item.isSelected = false
        }
        initRecyclerView()
    }


    private fun getData() {
        if (moudleId == 0L) {
            ToastUtil.show("模板ID不正确")
            return
        }
        Request.request(HttpUtil.user().todayUpdate(
                moudleId, User.uid(), User.orgId(), dateTime), "今日上新", object : Result<TodayUpdateResponse>() {
            override fun get(t: TodayUpdateResponse) {
                val data = t.data
                if (data != null) {
                    list.clear()
                    list.addAll(data.items)
                    // An empty result returns before `setListEnable` and the toolbar setup, so
                    // those views keep whatever state the previous load left.
                    if (list.isEmpty()) {
                        empty_layout.showNoData("暂无数据")
                        return
                    } else {
                        empty_layout.show()
                    }
                    setListEnable()
                    bt_push.visibility = View.GONE
                    iv_multi.visibility = View.VISIBLE
                    tv_some_cost.text = "选择资源推送到听学机"
                    tv_cancel.visibility = View.GONE
                    // With 5 items of which 3 are enabled, the partial notice shows and
                    // `ll_select` is not made visible here. With 0 enabled, the multi-select icon
                    // is also hidden and the wording changes.
                    if (enableResSize() < list.size) {
                        tv_some_cost.visibility = View.VISIBLE
                        tv_some_cost.text = "部分收费资源，暂不支持收听"
                        if (enableResSize() == 0) {
                            iv_multi.visibility = View.GONE
                            tv_some_cost.text = "收费资源，暂不支持收听"
                        }
                    } else {
                        ll_select.visibility = View.VISIBLE
                    }
                    initRecyclerView()
                }
            }

            // On failure the tab bar is hidden as well as showing the empty state. On success it
            // is shown again.
            override fun over(success: Boolean) {
                if (!success) {
                    empty_layout.showNoData("暂无数据")
                    fl_top.visibility = View.GONE
                } else {
                    fl_top.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Creates the adapter and linear layout only on the first call. Later calls just notify a full
     * data change.
     */
    private fun initRecyclerView() {
        if (recyclerView.adapter == null) {
            updateAdapter = TodayUpdateAdapter(R.layout.adapter_today_update_item, list, this as SendMessageCommunitor)
            recyclerView.adapter = updateAdapter
            RvUtil.initRvLinear(recyclerView,this)
        } else {
            updateAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Every touch goes to the bottom player first, then dispatches normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        bottom_play_view.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomPlayView.clear()
        // Pairs with the registration in `initView`, so the finished activity stops receiving
        // `NoNextSong` events.
        EventBus.getDefault().unregister(this)
    }
}
