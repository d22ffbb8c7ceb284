/*
 * Shows the items of one collection group and lets the user play, push, share or un-collect them.
 * initData reads the group and header values from the Intent, and getPlaylist first shows any
 * cached copy, then asks the server for changes. Each load is turned into resList, which the
 * adapter shares, so every rebuild only needs a notify. A MultiClick event enters edit mode, the
 * bottom menu acts on the selected rows, and reset leaves it again.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyPlaylistDetailAdapter
import com.branevia.heard.eventbus.ChangeGroup
import com.branevia.heard.eventbus.MultiClick
import com.branevia.heard.eventbus.RefreshPlaylistDetail
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.loadBlur
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CollectListResponse
import com.branevia.heard.utils.rxjava.util.share

import kotlinx.android.synthetic.main.activity_playlist_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收藏到歌单详情页
 */
class PlaylistDetailActivity : AActivity() {
    /**
     * Group id from the Intent; 0 means none was passed. The cache key maps 0 to 1L, but the
     * network request sends the raw value.
     */
    private var groupId: Long = 0
    var poster: String? = null
    /**
     * Raw collect entries from the cache or server, rebuilt whole on each load.
     */
    var detailList = ArrayList<CollectListResponse.DataBean.ItemsBean>()
    /**
     * Same entries as ResBean items; the adapter is bound to this exact list, so it is refilled in
     * place and never replaced.
     */
    var resList = ArrayList<ResBean.ItemsBean>()
    var des = ""
    /**
     * Count passed in by the caller; it only decides whether fl_mid is hidden. tv_count is later
     * overwritten with the loaded list size.
     */
    var count = 0
    private var titleName = ""

    /**
     * editMode is static, so it is shared by every instance in the process; reset and onDestroy
     * put it back to false.
     */
    companion object{
        @JvmStatic
        var editMode = false
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_playlist_detail)
        // The four lambdas are play, push, share and cancel collect. Share and cancel check for an
        // empty selection first, then leave edit mode.
        bottom_menu.menu({
            play()
        },{
            push()
        },{
            if (selectList().isEmpty()){
                ToastUtil.show("请选择资源")
            }else{
                share(*selectList().map { it.asBaseRes() }.toTypedArray())
                reset()
            }
        },{
            if (selectList().isEmpty()){
                ToastUtil.show("请选择资源")
            }else{
                // Ids are joined with commas for one batch request; a null collectId adds an empty
                // slot.
                cancel(selectList().joinToString(",") { it.collectId ?: "" })
                reset()
            }
        })
        bottom_menu.inCollPage = true
        setStatuBarTran()
        // Registered here and unregistered in onDestroy, so the MultiClick and
        // RefreshPlaylistDetail handlers only run while the activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Must run before getPlaylist, which uses groupId for the cache key and the request.
        groupId = intent.getLongExtra("group_id",0)
        poster = intent.getStringExtra("poster") ?: ""
        des = intent.getStringExtra("des") ?: ""
        count = intent.getIntExtra("count",0)
        titleName = intent.getStringExtra("title") ?: ""
        if (count == 0){
            fl_mid.visibility = View.GONE
        }
        getPlaylist()
        showView()
        whenClick()
    }

    override fun onResume() {
        super.onResume()
        bottomPlayView.setResume()
    }

    @SuppressLint("SetTextI18n")
    private fun showView() {
        if (poster.isNullOrEmpty()) {
            iv_poster.loadRoundIcon(R.mipmap.icon_music)
            img_background.loadBlur(R.mipmap.icon_music)
        } else {
            iv_poster.loadRoundIcon(poster ?: "")
            img_background.loadBlur(poster ?: "")
        }
        tv_name.text = titleName
        tv_count.text = "${count}集"
        tv_des.text = des
    }

    private fun whenClick() {
        iv_back.setOnClickListener { finish() }
        ll_play_all?.setOnClickListener { choosePlayMode() }
        ll_push_all?.setOnClickListener { PopUtil.choosePushMode(applicationContext,ll_push_all,resList) }
        tv_cancel?.setOnClickListener {reset()  }
        // Select-all flips isSelect on every row, then redraws the list only if an adapter already
        // exists.
        cb_select_all?.setOnCheckedChangeListener { buttonView, isChecked ->
            resList.forEach { it.isSelect = isChecked }
            if (recyclerView.adapter != null){
                recyclerView.adapter.notifyDataSetChanged()
            }
        }
    }
    private fun choosePlayMode() {
        PopUtil.choosePlayMode(
            applicationContext,
            ll_play_all,
            groupId,
            resList,
            object : PopUtil.PlayMode {
                override fun continuePlay(pos: Int, seekPos: Int) {
                    // Plays from the chosen index to the end, so choosing pos 3 of 10 items sends
                    // items 3 to 9.
                    sendMsg(resList.subList(pos,resList.size))
                }

                override fun allPlay() {
                    sendMsg(resList)
                }

                override fun randomPlay() {
                    // Random play sends the list in its current order; with no items it only shows
                    // a toast.
                    if (resList.size > 0) sendMsg(resList)
                    else Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Runs on the main thread because it changes views. An empty list leaves edit mode at once;
     * otherwise it hides the play and push bars and starts with every row selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multiClick(multiClick: MultiClick){
        if (resList.isEmpty()){
            ToastUtil.show("资源列表为空")
            reset()
            return
        }
        bottom_menu.visibility = View.VISIBLE
        ll_push_all?.visibility = View.GONE
        ll_play_all?.visibility = View.GONE
        cb_select_all?.visibility = View.VISIBLE
        tv_cancel?.visibility = View.VISIBLE
        resList.forEach {
            it.isSelect = true
        }
        editMode = true
        if (recyclerView.adapter != null){
            recyclerView.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds a new list on each call, so play and push scan resList twice.
     */
    private fun selectList(): ArrayList<ResBean.ItemsBean>{
        val list = ArrayList<ResBean.ItemsBean>()
        for (i in 0 until resList.size) if (resList[i].isSelect) list.add(resList[i])
        return list
    }

    /**
     * Leaves edit mode: clears every selection, hides the bottom menu and edit controls, and shows
     * the play and push bars again. The checkbox is set back to checked, matching the select-all
     * state that multiClick starts with.
     */
    private fun reset(){
        editMode = false
        resList.forEach { it.isSelect = false }
        cb_select_all.isChecked = true
        bottom_menu.visibility = View.GONE
        cb_select_all.visibility = View.GONE
        ll_play_all.visibility = View.VISIBLE
        ll_push_all.visibility = View.VISIBLE
        tv_cancel.visibility = View.GONE
        if (recyclerView.adapter != null){
            recyclerView.adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(refresh: RefreshPlaylistDetail){
        getPlaylist()
    }
    /**
     * 取消收藏
     */
    private fun cancel(collectId: String){
        // On success the list is reloaded and ChangeGroup is posted; a failure only shows a toast,
        // and the list stays as it was.
        Request.request(HttpUtil.resource().removeCollect(collectId),"取消收藏",object : Result<ResultBean<String>>(){
            override fun get(response: ResultBean<String>) {
            }

            override fun over(success: Boolean) {
                if (success){
                    getPlaylist()
                    EventBus.getDefault().post(ChangeGroup())
                    Toast.makeText(applicationContext,"取消收藏成功",Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(applicationContext,"取消收藏失败",Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun getPlaylist(){
        // A cached copy, when present, is shown at once so the page is not blank while the request
        // runs.
        val dataFromDB = CollectListResponse.getDataFromDB(if (groupId == 0L) 1L else groupId)
        if (dataFromDB != null) {
            detailList.clear()
            detailList.addAll(dataFromDB.data?.items ?: arrayListOf())
            tv_count.text = "${detailList.size}集"
            initRecyclerView()
        }
        Request.request(
            HttpUtil.res().collectList(
                (dataFromDB?.data?.timestampLast ?: 0L).toString(), groupId, 0, 1000
            ), "",object : Result<CollectListResponse>(){
                override fun get(response: CollectListResponse?) {
                    // The list and cache are replaced only when the server sets needRefresh to 1;
                    // any other reply leaves the cached view on screen.
                    if (response != null && response.data?.needRefresh == 1){
                        response.saveDataToDB(if (groupId == 0L) 1L else groupId)
                        detailList.clear()
                        detailList.addAll(response.data!!.items!!)
                        tv_count.text = "${detailList.size}集"
                        initRecyclerView()
                    }
                }

                override fun over(success: Boolean) {

                }
            }
        )
    }

    private fun initRecyclerView() {
        // Switches the empty-state layout from detailList before the rows are rebuilt.
        emptyLayout?.isEmpty(
                detailList,
                "暂时还没有收藏任何内容哦~",
                R.mipmap.no_collect
        )
        addResItem()
        if (recyclerView != null){
            // The adapter is created on the first load only; later loads refill resList and just
            // notify.
            if (recyclerView.adapter == null) {
                RvUtil.initRvLinear(recyclerView, this)
                recyclerView.adapter = MyPlaylistDetailAdapter(
                    R.layout.adapter_playlist_detail_item,
                    resList
                )
            } else {
                recyclerView.adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Turns each collect entry into a play item. collState 1 marks it as collected, and collectId
     * keeps the entry id that cancel sends back.
     */
    private fun addResItem(){
        resList.clear()
        detailList.forEach {
            val item = ResBean.ItemsBean().apply {
                this.channelId = groupId.toString()
                res_id = it.data_content?.res_id ?: ""
                name = it.data_content?.name ?: ""
                from = "S"
                this.descr = it.data_content?.descr
                url = it.data_content?.url
                collState = 1
                duration = it.data_content?.duration ?: 0
                poster = it.data_content?.poster
                group_id = groupId
                collectId = it.id.toString()
            }
            resList.add(item)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // bottomPlayView sees every touch before the normal dispatch, which still runs.
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        editMode = false
        bottomPlayView.clear()
    }

    fun play() {
        if (selectList().isEmpty()) {
            ToastUtil.show("请选择资源")
            return
        }
        // The selection is sent before reset clears every isSelect flag.
        sendMsg(selectList())
        reset()
    }

    fun push() {
        if (selectList().isEmpty()) {
            ToastUtil.show("请选择资源")
            return
        }
        // The selected items go into the Intent before reset clears their selection.
        startActivity(PushToAudioActivity.initIntent(applicationContext, selectList()))
        reset()
    }
}
