/*
 * Shows one school resource series: a header built from intent extras, and a list of modules
 * loaded first from a local cache keyed by id and then from the network. The list feeds a
 * SchoolDetailItemAdapter, and list2ResList copies it into ItemsBean objects that the play, push,
 * share and collect actions use. Multi-select mode swaps the play and push buttons for the
 * BottomMenu and is recorded in the static multi flag. Scrolling fades the title bar in and moves
 * the ll_multi_choose bar into ll_top once past an offset that is only measured a second after the
 * first onResume. EventBus registration in initView is paired with unregistering in onDestroy.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.SchoolDetailItemAdapter
import com.branevia.heard.eventbus.MultiClick
import com.branevia.heard.eventbus.UpToTop
import com.branevia.heard.eventbus.UpdateLastPlayState
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.extension.request
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse
import com.branevia.heard.utils.rxjava.util.PlayRecords
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.BottomMenu
import com.branevia.heard.widget.EmptyLayout
import com.branevia.heard.widget.scrollview.GrayScaleImageView
import com.branevia.heard.widget.scrollview.MyScrollView

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchoolDetailActivity : AActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, EmptyLayout.EmptyRetry, MyScrollView.OnScrollListener {


    /**
     * Called from the no-network layout that over() shows, so a tap there repeats the whole
     * cache-then-network load.
     */
    override fun retry() {
        getList()
    }

    /**
     * intentExtras must run before titleBar, the header texts and getList, since they read
     * isAddTop, title, poster, descr and id, which keep their defaults until then.
     */
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_serise_detail)
        view = findViewById(R.id.ll_multi_choose)
        val scrollView = findViewById<MyScrollView>(R.id.sv_content)
        scrollView.setOnScrollListener(this)
        intentExtras()
        titleBar()
        setStatuBarTran()
        EventBus.getDefault().register(this)

        hideView()
        clickListener()

        findViewById<GrayScaleImageView>(R.id.iv_serise_img).setImageUrl1(PictureQuality.s800(poster))
        findViewById<TextView>(R.id.tv_title_name).text = title
        findViewById<TextView>(R.id.tv_info).text = descr
        getList()
    }

    /**
     * The four BottomMenu callbacks are, in order, play, push, share and collect. Play and push
     * leave multi-select mode after starting their activity by clicking tv_select_all, which
     * onClick turns into setMultiSelect(!multi).
     */
    private fun clickListener() {
        val listener = this@SchoolDetailActivity
        findViewById<TextView>(R.id.tv_play_all).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_play_all).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_push_all).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_push_all).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_select_all).setOnClickListener(listener)
        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener(listener)
        findViewById<BottomMenu>(R.id.bm_serial_bottom_menu).menu({
            // Passing true makes every selected item start from the beginning rather than resume.
            val list: ArrayList<ResBean.ItemsBean> = getSelectedRes(true)
            if (list.size == 0)
                showTipDialog("请至少选择一首资源")
            else {
                startActivity(AudioPlayActivity.initIntentRes(mContext, list))
                findViewById<TextView>(R.id.tv_select_all).performClick()
            }
        }, {
            val list = getSelectedRes()
            if (list.size == 0)
                showTipDialog("请至少选择一首资源")
            else {
                startActivity(PushToAudioActivity.initIntent(mContext, list))
                findViewById<TextView>(R.id.tv_select_all).performClick()
            }
        }, {
            // Share and collect convert each selected item with asBaseRes and pass them as
            // varargs; unlike play and push they stay in multi-select mode.
            val ress = this@SchoolDetailActivity.getSelectedRes().map { it.asBaseRes() }.toTypedArray()
            if (ress.isEmpty())
                showTipDialog("请至少选择一首资源")
            else this.share(*ress)
        }, {
            val ress = this@SchoolDetailActivity.getSelectedRes().map { it.asBaseRes() }.toTypedArray()
            if (ress.isEmpty())
                showTipDialog("请至少选择一首资源")
            else this.collect(*ress)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        emptyLayout.showBack()
    }

    /**
     * Defaults to 0 when the extra is absent; it is the cache key, a request argument and each
     * item's channelId.
     */
    private var id: Long = 0
    private var title: String = ""
    private var poster: String = ""
    private var descr: String = ""
    private fun intentExtras() {
        // Read as an int; changeUpToText treats 1 as pinned and any other value as not pinned.
        isAddTop = intent.getIntExtra("is_top", 0)
        id = intent.getLongExtra("id", 0)
        title = intent.getStringExtra("title") ?: ""
        poster = intent.getStringExtra("poster") ?: ""
        descr = intent.getStringExtra("descr") ?: ""
    }

    private var isAddTop = 0
    private fun titleBar() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.btn_back_key).setOnClickListener { finish() }
        // The title bar starts fully transparent; titleBarAlpha fades it in as the content
        // scrolls.
        mTitleBar.setAlpha(0f)
        // Only when SchoolResActivity.type is 0 are the pinning controls shown and wired, and both
        // the title bar's right text and tv_more run the same toggle.
        if (SchoolResActivity.type == 0) {
            changeUpToText()
            findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
            mTitleBar.setRightTextC(R.color.my_blue)
            mTitleBar.onClick(rightClick = {
                upTopOrCancel()
            })
            findViewById<TextView>(R.id.tv_more).setOnClickListener {
                upTopOrCancel()
            }
        }
        mTitleBar.setTitle(title)
    }

    private fun changeUpToText() {
        mTitleBar.setRightText(if (isAddTop == 1) "取消置顶" else "置顶")
        findViewById<TextView>(R.id.tv_more).text = if (isAddTop == 1) "取消置顶" else "置顶"
    }

    /**
     * The flag and its label flip once the request succeeds. Success posts UpToTop.
     */
    private fun upTopOrCancel() {
        // add is fixed before the request is sent, so the success callback sets isAddTop from the
        // choice that was sent rather than re-reading the flag.
        val add = isAddTop == 0
        request(if (add) HttpUtil.res().addHome(id.toString(), SchoolResActivity.currentOrgId.toString(), "T", teacherId)
        else HttpUtil.res().cancelAddHome(id.toString(), SchoolResActivity.currentOrgId.toString(), "T", teacherId), "置顶") {
            isAddTop = if (add) 1 else 0
            changeUpToText()
            ToastUtil.show("操作成功")
            EventBus.getDefault().post(UpToTop())
        }
    }

    /**
     * A val filled in place: it is the instance handed to the adapter, so loads clear and refill
     * it and then notify rather than reassign.
     */
    private val list = ArrayList<SchoolDetailListResponse.DataBean.ModulesBean>()
    private fun getList() {
        // A cached response is shown at once, before the network answers.
        val received = SchoolDetailListResponse.getDataFromDB(id)
        if (received != null) {
            list.clear()
            list.addAll(received.data?.res_list ?: ArrayList())
            initRecyclerView()
        }
        // With nothing cached the request sends "0"; otherwise it sends the cached timestamp, and
        // the response's needRefresh says whether the list changed.
        val timestampLast = received?.data?.timestampLast ?: "0"
        Request.request(HttpUtil.res().schoolResDetail(timestampLast, User.orgId(), id), "学校详情列表", object : Result<SchoolDetailListResponse>() {
            override fun get(received2: SchoolDetailListResponse?) {
                emptyLayout.show()
                saveLastPlayResToDB(received2)
                // schedules is replaced by every response, becoming an empty map when the response
                // has none.
                schedules = received2?.schedules ?: HashMap()
                // needRefresh 0 keeps the cached list and only overlays the new progress values
                // through refreshSchedule.
                if (received2?.data?.needRefresh == 0) refreshSchedule()
                // The elvis binds before ==, so a missing needRefresh counts as 1. For example,
                // data present with needRefresh null or 1 overwrites the cache and rebuilds the
                // list; needRefresh 0 takes only the branch above.
                if (received2?.data != null && received2?.data?.needRefresh ?: 1 == 1) {
                    received2?.saveDataToDB(id)
                    schoolResponse = received2
                    list.clear()
                    list.addAll(received2?.data?.res_list ?: ArrayList())
                    // Progress is copied onto the items before initRecyclerView so the first
                    // redraw already shows it.
                    setItemSchedule()
                    initRecyclerView()
                }
            }

            override fun over(success: Boolean) {
                // A failed request with nothing cached for this id shows the no-network layout.
                // Its retry reloads the list.
                if (!success && SchoolDetailListResponse.getDataFromDB(id) == null)
                    emptyLayout.showNoNet("暂无网络", this@SchoolDetailActivity)
            }
        })
    }

    /**
     * Loads the play record stored under the series id, or creates one with that id. resId is
     * overwritten only when the response carries last_play_res_id, yet the record is saved either
     * way; showPop later checks whether such a record exists.
     */
    fun saveLastPlayResToDB(received2: SchoolDetailListResponse?) {
        val record: PlayRecords = PlayRecords.getDataFromDB(id.toString()) ?: PlayRecords().apply { this.id = this@SchoolDetailActivity.id.toString() }
        received2?.last_play_res_id?.let { record.resId = it }
        record.saveDataToDB()
    }

    /**
     * first makes the measurement run only once per instance; top and height stay 0 until it runs.
     */
    private var first = true
    private var top = 0
    private var height: Int = 0

    override fun onResume() {
        super.onResume()
        // Delayed 1000 ms so the layout has been measured. For example, ll_res top 600 and title
        // bar bottom 150 give top 450, the scroll distance at which the bar sticks.
        Handler().postDelayed({
            if (first) {
                top = findViewById<LinearLayout>(R.id.ll_res).top - mTitleBar.bottom
                height = findViewById<LinearLayout>(R.id.ll_multi_choose).height
                first = false
            }
        }, 1000L)
        bottomPlayView.setResume()
    }

    /**
     * Every touch is handed to bottomPlayView before the normal dispatch, whose result is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The shared layout has sections this screen never uses; only the multi-choose bar stays
     * visible.
     */
    private fun hideView() {
        findViewById<LinearLayout>(R.id.ll_table).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_mid_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_multi_choose).visibility = View.VISIBLE
    }

    private var schedules: Map<String, String> = HashMap()
    /**
     * Does nothing while schedules is empty, leaving the cached progress values untouched.
     */
    fun refreshSchedule() {
        if (schedules.isEmpty()) return
        setItemSchedule()
        initRecyclerView()
    }

    /**
     * Any UpdateLastPlayState event only redraws the list; no data is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLastPlayState(updateLastPlayState: UpdateLastPlayState) {
        initRecyclerView()
    }

    private fun setItemSchedule() {
        if (schedules.isEmpty()) {
            return
        }
        // Runs only when schedules is non-empty; an item whose id is not in the map gets an empty
        // string, so its old progress is cleared.
        list.forEach { listBean ->
            listBean.schedule = if (schedules[listBean.id] == null) "" else schedules[listBean.id].toString()
        }
    }

    private fun initRecyclerView() {
        // The adapter is created once; later calls only notify it, which is why list must be the
        // same instance.
        if (findViewById<RecyclerView>(R.id.rc_serise_audio_list).adapter == null) {
            RvUtil.initRvLinear(findViewById(R.id.rc_serise_audio_list), applicationContext)
            findViewById<RecyclerView>(R.id.rc_serise_audio_list).adapter = SchoolDetailItemAdapter(R.layout.item_audio_push, list, id, this@SchoolDetailActivity)
        } else findViewById<RecyclerView>(R.id.rc_serise_audio_list).adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomPlayView.clear()
        EventBus.getDefault().unregister(this@SchoolDetailActivity)
        // multi lives in the companion object and would outlive this activity, so it is reset here
        // and the next instance starts outside multi-select mode.
        multi = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_play_all, R.id.iv_play_all -> showPop()
            R.id.tv_push_all, R.id.iv_push_all -> showPushPop()
            R.id.tv_select_all -> {
                // Selection mode cannot be entered before the first list has loaded and created
                // the adapter.
                if (findViewById<RecyclerView>(R.id.rc_serise_audio_list).adapter == null) return
                setMultiSelect(!multi)
            }
        }
    }

    private fun showPushPop() {
        list2ResList()
        PopUtil.choosePushMode(this, findViewById(R.id.iv_push_all), mAudioBeanList)
    }

    /**
     * Selection is read from list's select flags, because list2ResList rebuilds mAudioBeanList
     * first.
     */
    private fun getSelectedRes(setIfContain: Boolean = false): ArrayList<ResBean.ItemsBean> {
        list2ResList()
        val tempList = ArrayList<ResBean.ItemsBean>()
        tempList.addAll(mAudioBeanList.filter { it.isSelect })
        if (setIfContain) tempList.forEach {
            it.ifContinue = false //从头播放
        }
        return tempList
    }

    private val mAudioBeanList = ArrayList<ResBean.ItemsBean>()

    /**
     * Builds fresh ItemsBean objects on every call, so changes made to earlier copies are lost
     * unless they were mirrored into list.
     */
    private fun list2ResList() {
        mAudioBeanList.clear()
        mAudioBeanList.addAll(list.map {
            val audioBean = ResBean.ItemsBean()
            audioBean.channelId = id.toString()
            audioBean.file_path = it.file_path
            audioBean.duration = it.duration
            audioBean.poster = it.poster
            audioBean.schedule = it.schedule
            audioBean.name = it.name ?: ""
            audioBean.descr = it.descr
            audioBean.from = "O"
            audioBean.isSelect = it.select
            audioBean.res_id = it.id ?: ""
            audioBean
        })
    }

    private fun showPop() {
        list2ResList()
        if (mAudioBeanList.isEmpty()) Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
        else {
            // map is used only for its side effect: every item is set to play from the start.
            mAudioBeanList.map { it.ifContinue = false }
            // With fewer than 3 items and no play record, playback starts at once without the
            // popup. For example, 2 items and no record play both; 2 items with a record still
            // show the popup.
            if (mAudioBeanList.size < 3)
                if (PlayRecords.getDataFromDB("$id") == null) {
                    sendMsg(mAudioBeanList)
                    return
                }
            PopUtil.choosePlayMode(this, findViewById(R.id.iv_play_all), id, mAudioBeanList, object : PopUtil.PlayMode {
                override fun continuePlay(pos: Int, seekPos: Int) {
                    // Continuing plays from the chosen position to the end of the list.
                    sendMsg(mAudioBeanList.subList(pos, mAudioBeanList.size))
                }

                override fun allPlay() {
                    sendMsg(mAudioBeanList)
                }

                override fun randomPlay() {
                    if (mAudioBeanList.size > 0) sendMsg(mAudioBeanList)
                    else Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * true enters multi-select mode and false leaves it; the flags on list decide what the adapter
     * shows as selected.
     */
    private fun setMultiSelect(bool: Boolean) {
        if (bool) {
            mAudioBeanList.forEach { it.isSelected = false }
            list.forEach { it.select = false }
            findViewById<TextView>(R.id.tv_select_all).isSelected = true
            findViewById<TextView>(R.id.tv_select_all).text = "取消"
            findViewById<CheckBox>(R.id.cb_select_all).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_play_all).visibility = View.GONE
            findViewById<TextView>(R.id.tv_play_all).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_push_all).visibility = View.GONE
            findViewById<TextView>(R.id.tv_push_all).visibility = View.GONE
            findViewById<BottomMenu>(R.id.bm_serial_bottom_menu).visibility = View.VISIBLE
        } else {
            mAudioBeanList.forEach { it.isSelected = true }
            list.forEach { it.select = true }
            findViewById<TextView>(R.id.tv_select_all).isSelected = false
            // Leaving hides tv_select_all itself; multiPlay makes it visible again.
            findViewById<TextView>(R.id.tv_select_all).visibility = View.GONE
            findViewById<CheckBox>(R.id.cb_select_all).isChecked = false
            findViewById<CheckBox>(R.id.cb_select_all).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_play_all).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_play_all).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_push_all).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_push_all).visibility = View.VISIBLE
            findViewById<BottomMenu>(R.id.bm_serial_bottom_menu).visibility = View.GONE

        }
        // multi is toggled rather than set to bool; both callers pass !multi, so the two agree.
        multi = !multi
        initRecyclerView()
    }

    /**
     * A MultiClick event toggles selection mode through the same click path as the button, then
     * forces the button visible, since leaving the mode would hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multiPlay(click: MultiClick) {
        findViewById<TextView>(R.id.tv_select_all).performClick()
        findViewById<TextView>(R.id.tv_select_all).visibility = View.VISIBLE
    }

    /**
     * The select-all checkbox sets every item in both lists to its state and redraws.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mAudioBeanList.forEach { it.isSelect = isChecked }
        list.forEach { it.select = isChecked }
        initRecyclerView()

    }

    /**
     * Holds the ll_multi_choose bar, which onScroll moves between ll_res and ll_top.
     */
    private var view: View? = null
    override fun onScroll(scrollY: Int) {
        // Until onResume's delayed measurement has run, top is 0 and scrolling changes nothing.
        if (top <= 0) return
        titleBarAlpha(scrollY)
        // Past the offset the bar moves into ll_top and ll_res gets top padding equal to the bar's
        // height, so the content does not jump. The parent checks stop the view being moved again
        // on every scroll event.
        if (scrollY >= top) {
            if (view?.parent != findViewById<LinearLayout>(R.id.ll_top)) {
                findViewById<LinearLayout>(R.id.ll_res).removeView(view)
                findViewById<LinearLayout>(R.id.ll_top).addView(view)
                findViewById<LinearLayout>(R.id.ll_res).setPadding(0, height, 0, 0)
            }
        } else {
            if (view?.parent != findViewById<LinearLayout>(R.id.ll_res)) {
                findViewById<LinearLayout>(R.id.ll_top).removeView(view)
                // Reinserted at index 0 so the bar returns to the head of ll_res.
                findViewById<LinearLayout>(R.id.ll_res).addView(view, 0)
                findViewById<LinearLayout>(R.id.ll_res).setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * alpha is scrollY / top clamped to 0..1; with top 450, scrollY 225 gives 0.5 and 900 gives 1.
     * btn_back is shown only while alpha is 0.
     */
    private fun titleBarAlpha(scrollY: Int) {
        var scrollY1 = scrollY
        var alpha: Float = scrollY1.toFloat() / top
        if (alpha < 0f) alpha = 0f
        if (alpha > 1f) alpha = 1f
        if (alpha <= 0f)
            findViewById<View>(R.id.btn_back).visibility = View.VISIBLE
        else findViewById<View>(R.id.btn_back).visibility = View.GONE
        mTitleBar.setAlpha(alpha)
    }

    companion object {
        @JvmStatic
        var multi = false
    }

    /**
     * Read lazily on first use and empty when the extra is absent; it is passed to both pinning
     * requests.
     */
    private val teacherId: String by lazy {
        intent.getStringExtra("teacher_id") ?: ""
    }
    private var schoolResponse: SchoolDetailListResponse? = null
}
