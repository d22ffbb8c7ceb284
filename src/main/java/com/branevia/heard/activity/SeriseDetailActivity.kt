/*
 * Shows one series. The presenter, attached as a headless fragment, fetches the details and then
 * the resource list through the SeriseDetialView callbacks, while a WebView loads the detail page.
 * Purchase state from the details decides which buy, VIP and borrow controls show. It also
 * decides, through open, whether play-all, push-all and the multi-select actions may proceed.
 * EventBus events switch to multi-select, play on from a tapped row, or refresh listening progress
 * from schedules.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.branevia.heard.AActivity
import com.branevia.heard.AApplication
import com.branevia.heard.R
import com.branevia.heard.adapter.SeriseDetailAdapter
import com.branevia.heard.eventbus.ChannelContinuePlay
import com.branevia.heard.eventbus.MultiClick
import com.branevia.heard.eventbus.RefreshSchedule
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.bean.SeriseBean
import com.branevia.heard.model.bean.SeriseTypeBean
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.presenter.SeriseDetailPresenter
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.player.PlayManager
import com.branevia.heard.utils.player.model.Song
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.Channel
import com.branevia.heard.utils.rxjava.util.collChannel
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.view.SeriseDetialView
import com.branevia.heard.widget.BottomMenu
import com.branevia.heard.widget.TitleBar
import com.branevia.heard.widget.scrollview.GrayScaleImageView
import com.branevia.heard.widget.scrollview.MyScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A series ("channelId"): poster and details, its resources to play on the phone, and buying,
 * VIP, borrowing, collecting and sharing it.
 */
class SeriseDetailActivity : AActivity(), SeriseDetialView {
    lateinit var mRlTopImg: RelativeLayout
    lateinit var mLlMultiChoose: LinearLayout
    lateinit var mLlTop: LinearLayout
    lateinit var mIvSeriseImg: GrayScaleImageView
    lateinit var mRcSeriseAudioList: RecyclerView
    lateinit var mCbSelectAll: CheckBox
    lateinit var mTvPlayAll: TextView
    lateinit var bottomMenu: BottomMenu
    lateinit var mTitleBar: TitleBar
    lateinit var mTvSelectAll: TextView
    lateinit var mContainer: RelativeLayout
    lateinit var mIvPlayAll: ImageView
    lateinit var mSvContent: MyScrollView
    lateinit var mLlRes: LinearLayout
    lateinit var mLlTable: LinearLayout
    lateinit var mRlWebView: RelativeLayout
    lateinit var mWebViewDetail: WebView
    lateinit var mLlChanelDetail: LinearLayout
    lateinit var mTvChannelDetail: TextView
    lateinit var mViewChannelDetail: View
    lateinit var mLlResListen: LinearLayout
    lateinit var mTvResListen: TextView
    lateinit var mViewResListen: View
    lateinit var tvBorrow: TextView
    lateinit var tvInfo: TextView
    lateinit var tvCollectionCount: TextView
    lateinit var tvAlreadyOver: TextView
    lateinit var tvBuyCount: TextView
    lateinit var tvVipFreeTip: TextView
    lateinit var mLlBuyView: LinearLayout
    lateinit var mTvAlreadyBuy: TextView
    lateinit var mTvReturn: TextView
    lateinit var tvFamilyTip: TextView
    lateinit var mTvTitleName: TextView
    lateinit var ivBuy: ImageView
    lateinit var tvBuy: TextView

    private val presenter = SeriseDetailPresenter()
    private val resList = ArrayList<ResBean.ItemsBean>()
    private val adapter by lazy { SeriseDetailAdapter(R.layout.item_audio_list, resList, this) }
    private var series: SeriseBean? = null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_serise_detail)
        ButterKnife.bind(this)
        // commitNow attaches the presenter fragment synchronously, so it is already attached when
        // setView runs below.
        supportFragmentManager.beginTransaction().add(presenter, "SeriseDetailPresenter").commitNow()
        presenter.setView(this, this)
        mRcSeriseAudioList.layoutManager = LinearLayoutManager(this)
        mRcSeriseAudioList.adapter = adapter
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.onClick(leftClick = { finish() })
        // Paired with the unregister in onDestroy; the three @Subscribe methods receive their
        // events on the main thread.
        EventBus.getDefault().register(this)
        // Pushing all rows first asks open, which shows a buy or VIP tip and refuses when the
        // series is not bought and some row is not free.
        val pushAll = View.OnClickListener { if (open(resList)) PopUtil.choosePushMode(this, findViewById(R.id.iv_push_all), resList) }
        findViewById<View>(R.id.tv_push_all).setOnClickListener(pushAll)
        findViewById<View>(R.id.iv_push_all).setOnClickListener(pushAll)
        // Ticking select-all sets every row's flag directly and redraws. setMultiSelect clears
        // both the box and the flags whenever the mode changes.
        mCbSelectAll.setOnCheckedChangeListener { _, checked ->
            resList.forEach { it.isSelect = checked }
            adapter.notifyDataSetChanged()
        }
        // In order, the four lambdas play, push, share and collect the ticked rows. Each goes
        // through selected, so nothing happens without a valid selection, and play and push leave
        // multi-select afterward.
        bottomMenu.menu({
            selected()?.let {
                it.forEach { res -> res.ifContinue = false }
                startActivity(AudioPlayActivity.initIntentRes(this, it))
                setMultiSelect(false)
            }
        }, {
            selected()?.let {
                startActivity(PushToAudioActivity.initIntent(this, it))
                setMultiSelect(false)
            }
        }, {
            selected()?.let { share(*it.map { res -> res.asBaseRes() }.toTypedArray()) }
        }, {
            selected()?.let { collect(*it.map { res -> res.asBaseRes() }.toTypedArray()) }
        })
    }

    override fun onResume() {
        super.onResume()
        bottomPlayView?.setResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The id is stored app-wide before the presenter requests start. getChannelId falls back
        // to 0 when no channelId extra was passed.
        AApplication.mCurrentClickChannelId = channelId
        presenter.getSeriseDetial()
        mWebViewDetail.loadUrl(URLHelper.CHANNEL_DETAIL_PREFIX + channelId)
    }

    override fun getChannelId(): Long = intent.getLongExtra("channelId", 0L)

    /**
     * Both classify and topic name come from the optional classifyParams bundle and fall back to
     * an empty string.
     */
    override fun getClassify(): String = intent.getBundleExtra("classifyParams")?.getString("classify") ?: ""

    override fun getTopicName(): String = intent.getBundleExtra("classifyParams")?.getString("topic_name") ?: ""

    override fun getSeriesSuccess(bean: SeriseBean) {
        series = bean
        AApplication.mSeriseBean = bean
        mTitleBar.setTitle(bean.channel_name)
        mTvTitleName.text = bean.channel_name
        ImageLoadUtils.loadRoundIcon(this, bean.poster, mIvSeriseImg)
        // The series counts as bought when purchased is 1, the price is zero or below, or
        // Channel.freeForVip allows it. In any of these cases the buy bar hides.
        val bought = bean.purchased == 1 || bean.price <= 0 || Channel.freeForVip(bean)
        mLlBuyView.visibility = if (bought) View.GONE else View.VISIBLE
        mTvAlreadyBuy.visibility = if (bean.purchased == 1) View.VISIBLE else View.GONE
        tvVipFreeTip.visibility = if (Channel.showTextVipFree(bean) || Channel.showVipPrice(bean)) View.VISIBLE else View.GONE
        if (Channel.showTextVipPriceDiscount(bean)) tvVipFreeTip.text = "VIP会员价 ¥${bean.price_vip}"
        findViewById<View>(R.id.fl_vip).visibility = if (Channel.showOpenVip(bean)) View.VISIBLE else View.GONE
        val vipPrice = Channel().apply { currentType(bean) }.currentType == Channel.Type.PAY_FOR_VIP     // a VIP pays the VIP price
        // Without VIP pricing, the discount's new_price wins over the list price when a discount
        // exists: price 30 with new_price 20 shows ¥20.
        tvBuyCount.text = "¥${if (vipPrice) bean.price_vip else bean.discount?.new_price ?: bean.price}"
        // Borrowing is offered only when the daily borrow price is positive and the series is not
        // bought.
        tvBorrow.visibility = if (bean.borrow_price > 0 && !bought) View.VISIBLE else View.GONE
        tvBorrow.text = "借阅 ${bean.borrow_price}元/天"
        tvBorrow.setOnClickListener {
            startActivity(Intent(this, BorrowEnsureActivity::class.java)
                    .putExtra("poster", bean.poster)
                    .putExtra("title", bean.channel_name)
                    .putExtra("price", bean.borrow_price)
                    .putExtra("channel_id", bean.id))
        }
        // the rows read the series' purchase through AApplication.mSeriseBean, so they load once it is set
        presenter.getSeriseList()
    }

    override fun getSeriseTypeSuccess(list: List<SeriseTypeBean>) {
    }

    override fun getAudioListSuccess(list: List<ResBean.ItemsBean>) {
        // The list is replaced in place so the adapter keeps its reference, and the count shows
        // every row: 12 rows give 共12集.
        resList.clear()
        resList.addAll(list)
        adapter.notifyDataSetChanged()
        tvCollectionCount.text = "共${resList.size}集"
    }

    override fun getAudioListFail(msg: String) {
        ToastUtil.show(msg)
    }

    /** Whether these resources may be played or pushed: the series is bought or free, or each of them is (the adapter's check). */
    private fun open(items: List<ResBean.ItemsBean>): Boolean {
        // Free rows have free_flag 0, so an unbought series still passes when every given row is
        // free. An empty list passes too, since all over nothing is true.
        if (bought || items.all { it.free_flag == 0 }) return true
        // Otherwise the buy-or-VIP tip shows and the action is refused. Before the details arrive,
        // series is null and the refusal is silent.
        series?.let { Channel.showNeedBuyOrVipTip(it) }
        return false
    }

    /** Whether the series is bought or free, so that each of its resources may play. */
    private val bought get() = series?.let { it.purchased == 1 || it.price == 0.0 || Channel.freeForVip(it) } ?: false

    /** The ticked rows, or null after a tip when none is ticked or one of them is locked. */
    private fun selected(): ArrayList<ResBean.ItemsBean>? {
        val list = ArrayList(resList.filter { it.isSelect })
        if (list.isEmpty()) showTipDialog("请至少选择一首资源")
        // open is reached only with a non-empty list, so an empty selection produces just the one
        // tip.
        return if (list.isNotEmpty() && open(list)) list else null
    }

    /** Multi-select ticks rows in place of their play buttons; 全选 and the bottom menu stand in for play and push all. */
    private fun setMultiSelect(on: Boolean) {
        // Unchecking the box also fires its listener. Together with the loop below, this means no
        // tick survives a toggle in either direction.
        mCbSelectAll.isChecked = false
        resList.forEach { it.isSelect = false }
        mTvSelectAll.isSelected = on
        mTvSelectAll.text = if (on) "取消" else "多选"
        mCbSelectAll.visibility = if (on) View.VISIBLE else View.GONE
        bottomMenu.visibility = if (on) View.VISIBLE else View.GONE
        // The play-all and push-all controls hide while multi-select is on and return when it
        // ends.
        val all = if (on) View.GONE else View.VISIBLE
        for (id in intArrayOf(R.id.tv_play_all, R.id.iv_play_all, R.id.tv_push_all, R.id.iv_push_all)) findViewById<View>(id).visibility = all
        // The adapter keeps the mode flag that the tv_select_all tap reads back to toggle.
        adapter.setMutiSelect(on)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multiPlay(click: MultiClick) {
        setMultiSelect(true)
    }

    /** 播放 on a row: the rows the user may play (all of a bought or free series, else the free ones) play from that row. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun continuePlay(event: ChannelContinuePlay) {
        // A position outside the list is ignored.
        val row = resList.getOrNull(event.pos) ?: return
        // The tapped row's index is recomputed within the playable subset: with rows A, B (not
        // free) and C in an unbought series, tapping C plays [A, C] from index 1.
        val open = resList.filter { bought || it.free_flag == 0 }
        play(open, open.indexOf(row))
    }

    /** The series' schedules came anew (its list unchanged): the rows show them, as the presenter sets a new list's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSchedule(event: RefreshSchedule) {
        // With no schedules loaded, the rows keep their current progress.
        val map = schedules
        if (map.isNullOrEmpty()) return
        // Rows missing from the map get an empty schedule.
        resList.forEach { it.schedule = map[it.res_id] ?: "" }
        adapter.notifyDataSetChanged()
    }

    private fun play(items: List<ResBean.ItemsBean>, position: Int = 0) {
        if (items.isEmpty()) return
        // Each row becomes a Song and the player starts at position; the bottom play bar is then
        // shown and refreshed.
        PlayManager.getInstance(this).getSongsWithPosition(this, items.map { Song(it) }, position)
        PlayManager.getInstance(this).dispatch()
        bottomPlayView?.visibility = View.VISIBLE
        bottomPlayView?.getRes()
    }

    /**
     * Switches between the detail web page and the resource list. The inactive tab's underline
     * becomes INVISIBLE rather than GONE, so it keeps its space in the tab row.
     */
    private fun showTab(detail: Boolean) {
        mRlWebView.visibility = if (detail) View.VISIBLE else View.GONE
        mLlRes.visibility = if (detail) View.GONE else View.VISIBLE
        mViewChannelDetail.visibility = if (detail) View.VISIBLE else View.INVISIBLE
        mViewResListen.visibility = if (detail) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Play-all is checked by open, while the audition plays just the first row without that check.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_play_all, R.id.iv_play_all -> if (open(resList)) play(resList)
            R.id.ll_auditions -> play(resList.take(1))
            R.id.tv_select_all -> setMultiSelect(!adapter.isMutiSelect)
            R.id.ll_channel_detail -> showTab(true)
            R.id.ll_res_listen -> showTab(false)
            // Buying needs loaded details; before they arrive, series is null and the tap does
            // nothing, as with sharing.
            R.id.tv_buy -> series?.let { startActivity(Intent(this, EnsurePayActivity::class.java).putExtra("series", it)) }
            R.id.fl_vip -> startActivity(Intent(this, VipActivity::class.java))
            R.id.iv_return -> startActivity(Intent(this, ReturnActivity::class.java))
            R.id.btn_favorite -> collChannel()
            R.id.tv_transmit_btn -> series?.let { share(BaseRes(it.id.toString(), it.channel_name, poster = it.poster)) }
        }
    }

    companion object {
        /** What was last listened to of each resource of the series, as the presenter reads it. */
        @JvmField
        var schedules: Map<String, String>? = null
    }
}
