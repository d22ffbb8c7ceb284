/*
 * Shows a school channel's resources: a header with poster, name and description, two linked
 * spinners for category and subcategory, and a list of items that can be played, pushed, shared or
 * collected. Categories and items are each drawn first from a database cache keyed by id. A
 * network request then sends that cache's timestamp and may answer that no refresh is needed.
 * Choosing a category rebuilds the subcategory list and sets currentRequestId, which keys the item
 * request, its cache, the play record and the list adapter. Scrolling fades the title bar in and
 * pins the multi-choose row to the top once its position has been measured in onResume.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.SchoolTypeItemAdapter
import com.branevia.heard.adapter.SpinnerSingleShowAdapter
import com.branevia.heard.eventbus.MultiClick
import com.branevia.heard.eventbus.UpdateLastPlayState
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse
import com.branevia.heard.utils.rxjava.response.SchoolTypeResponse
import com.branevia.heard.utils.rxjava.util.PlayRecords
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout
import com.branevia.heard.widget.Spinner
import com.branevia.heard.widget.scrollview.MyScrollView

import kotlinx.android.synthetic.main.activity_school_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own click, checkbox, empty-layout retry and scroll listener, and receives EventBus
 * events between initView and onDestroy.
 */
class SchoolTypeActivity : AActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, EmptyLayout.EmptyRetry, MyScrollView.OnScrollListener {
    /**
     * Pins the multi-choose row: when scrollY reaches top, the row moves from ll_content into
     * fl_top and the list gets top padding equal to the row's height, so its first items are not
     * hidden under it. Scrolling back above top returns the row. The parent checks make repeated
     * scroll calls do nothing once the row is already in place.
     */
    override fun onScroll(scrollY: Int) {
        // top stays 0 until the delayed measurement in onResume runs, so there is no fading or
        // pinning before then, and titleBarAlpha never divides by zero.
        if (top <= 0) return
        titleBarAlpha(scrollY)
        if (scrollY >= top) {
            if (view?.parent !== fl_top) {
                ll_content.removeView(view)
                fl_top.addView(view)
                rc_serise_list.setPadding(0, height, 0, 0)
            }
        } else {
            if (view?.parent !== ll_content) {
                fl_top.removeView(view)
                // Puts the row back ahead of the last three children of ll_content, so the layout
                // must keep that child count after the row for it to return to its place.
                ll_content.addView(view, ll_content.childCount - 3)
                rc_serise_list.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Alpha is the scroll progress toward the pin point, clamped to 0..1; for example top = 400
     * and scrollY = 100 gives 0.25. The separate back button shows only at alpha 0, when the title
     * bar is fully transparent.
     */
    private fun titleBarAlpha(scrollY: Int) {
        var alpha = scrollY / top.toFloat()
        if (alpha < 0) {     //上滑过度时，alpha为小于0
            alpha = 0f
        }
        if (alpha > 1){
            alpha = 1f
        }
        if (alpha<=0f){
            findViewById<View>(R.id.btn_back).visibility= View.VISIBLE
        }else{
            findViewById<View>(R.id.btn_back).visibility= View.GONE
        }
        mTitleBar.alpha = alpha
    }

    /**
     * Reloading the categories also reloads the items, because applyType ends with getContentList.
     */
    override fun retry() {
        getTypeList()
    }

    /**
     * setContentView must come before any synthetic view access, and intentExtras must run before
     * the header views are filled from title, poster and descr. The EventBus registration here is
     * undone in onDestroy.
     */
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_school_type)
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.frame_title_bar_left).setOnClickListener { finish() }
        mTitleBar.alpha = 0f
        view = findViewById(R.id.ll_multi_choose)

        setStatuBarTran()

        EventBus.getDefault().register(this)
        intentExtras()

        hideView()
        clickListener()
        iv_serise_img.setImageUrl1(PictureQuality.s800(poster))
        tv_serise_name.text = title
        tv_serise_des.text = descr

        btn_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Offset of the multi-choose row below the title bar, measured once in onResume; 0 means not
     * yet measured.
     */
    private var top: Int = 0
    /**
     * Height of the multi-choose row, used as the list's top padding while the row is pinned.
     */
    private var height: Int = 0
    /**
     * The multi-choose row, kept so onScroll can move it between the two parents.
     */
    private var view: View? = null


    private fun clickListener() {
        myScrollView.setOnScrollListener(this)
        tv_play_all.setOnClickListener(this)
        iv_play_all.setOnClickListener(this)
        tv_push_all.setOnClickListener(this)
        iv_push_all.setOnClickListener(this)
        tv_select_all.setOnClickListener(this)
        cb_select_all.setOnCheckedChangeListener(this)

        // The four lambdas act on the current selection: play, push, share, and collect. Share and
        // collect first map each item with asBaseRes, then click tv_select_all to leave
        // multi-select.
        bottom_menu.menu({
            play()
        }, {
            push()
        }, {
            // Each getSelectList call rebuilds mAudioBeanList from list, so both calls here return
            // equal contents.
            if (getSelectList().isEmpty()) {
                ToastUtil.show("请选择资源")
            } else {
                getSelectList().map { it.asBaseRes() }.let {
                    share(*it.toTypedArray())
                    tv_select_all.performClick()  //执行关闭操作
                }
            }
        }, {
            if (getSelectList().isEmpty()) {
                ToastUtil.show("请选择资源")
            } else {
                getSelectList().map { it.asBaseRes() }.let {
                    this.collect(*it.toTypedArray())
                    tv_select_all.performClick()  //执行关闭操作
                }
            }
        })
    }

    private var channelId: Long = 0
    private var title = ""
    private var poster = ""
    private var descr = ""

    private fun intentExtras() {
        // A missing id extra gives 0.
        channelId = intent.getLongExtra("id", 0L)
        title = intent.getStringExtra("title")
        poster = intent.getStringExtra("poster")
        descr = intent.getStringExtra("descr")
        mTitleBar.setTitle(title)
    }

    /**
     * Backed by firstTypeList itself, so that list is refilled in place rather than replaced. A
     * null item or label shows as an empty string.
     */
    private val adapter1 by lazy {
        SpinnerSingleShowAdapter(this, firstTypeList, true) { data: SchoolTypeResponse.DataBean? ->  data?.label?:""}    //专辑类型适配器
    }


    private val adapter2 by lazy {
        SpinnerSingleShowAdapter(this, secondTypeList, true) { data -> data?.label?:"" }  //具体某一个专辑的适配器
    }

    /**
     * Id of the chosen subcategory, or of the category itself. It keys the content cache, the
     * content request, the play record and the adapter.
     */
    private var currentRequestId: Long = 0

    /**
     * Each spinner is shown only when it offers more than one entry, and each selection reloads
     * the content. A category selection goes through addSecondTypeList, which resets
     * currentRequestId to the first subcategory entry.
     */
    private fun initSpinner() {
        if (sp_serise_type != null) {
            sp_serise_type?.visibility = if (firstTypeList.size > 1) View.VISIBLE else View.GONE
        }

        sp_serise_type?.also {
            it.adapter = adapter1
            it.onItemSelectedListener = object : Spinner.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long, isAutoSet: Boolean) {
                    addSecondTypeList(position)
                    getContentList()
                }
            }
        }


        if (sp_grade != null) {
            sp_grade?.visibility = if (secondTypeList.size > 1) View.VISIBLE else View.GONE
        }

        sp_grade?.also {
            it.adapter = adapter2
            it.onItemSelectedListener = object : Spinner.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long, isAutoSet: Boolean) {
                    // Skips positions beyond the subcategory list, which is rebuilt whenever the
                    // category changes.
                    if (secondTypeList.size <= position) {
                        return
                    }
                    currentRequestId = secondTypeList[position].id
                     getContentList()
                    adapter2.setSelect(position)
                }
            }
        }

    }

    private var first = true
    /**
     * Layout values are read one second after resume so the views have been laid out, and first
     * limits this to a single measurement. top is measured relative to the bottom of the title
     * bar, so pinning starts once the row would slide under it.
     */
    override fun onResume() {
        super.onResume()
        Handler().postDelayed({
            if (first) {
                top = ll_multi_choose.top-mTitleBar.bottom
                height = ll_multi_choose.height
                first = false
            }
        }, 1000)
        bottomPlayView.setResume()

        emptyLayout.showNoNet("暂无网络",this)

    }

    /**
     * multi is static, so it is cleared here; otherwise it would carry into the next instance of
     * this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomPlayView.clear()
        EventBus.getDefault().unregister(this)
        multi = false
    }

    /**
     * Every touch goes to bottomPlayView before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        bottomPlayView.setTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Item list shared by reference with SchoolTypeItemAdapter. It is only cleared and refilled,
     * never reassigned, so the adapter keeps seeing it.
     */
    private var list = ArrayList<SchoolDetailListResponse.DataBean.ModulesBean>()
    /**
     * Map from item id to schedule text, taken from the latest content response.
     */
    private var schedules: Map<String, String> = HashMap()


    /**
     * Works in two phases: cached items are shown at once, then a request goes out with the
     * cache's timestampLast, or "0" when there is no cache. A needRefresh of 0 keeps the shown
     * list and only applies the new schedules. A needRefresh of 1, or none, with data present
     * saves the data and replaces the list.
     */
    private fun getContentList() {
        val cache = SchoolDetailListResponse.getDataFromDB(currentRequestId)

        //加载缓存
        cache?.also {
            list.clear()

            val resList = it.data?.res_list?: arrayListOf<SchoolDetailListResponse.DataBean.ModulesBean>()
            list.addAll(resList)
            initRecyclerView()
        }

        //网络请求
        val timestampLast= cache?.data?.timestampLast ?: "0"
        val http = HttpUtil.res().schoolResDetail(timestampLast, User.orgId(), currentRequestId)
        Request.request(http,"学校详情列表", object : Result<SchoolDetailListResponse>() {

            override fun over(success: Boolean) {

            }

            override fun get(it: SchoolDetailListResponse?) {
                //保存最后一条记录
                saveLastPlayResToDB(it)

                schedules = it?.schedules?: HashMap()

                //刷新进度
                if(it?.data?.needRefresh==0){
                    refreshSchedule()
                }

                if(it?.data != null && it?.data?.needRefresh?:1==1){
                    //保存存库
                    it?.saveDataToDB(currentRequestId)

                    //刷新界面
                    list.clear()
                    list.addAll(it?.data?.res_list?: arrayListOf<SchoolDetailListResponse.DataBean.ModulesBean>())
                    initRecyclerView()
                }


            }
        })
    }


    /**
     * Loads or creates the play record for currentRequestId. It overwrites resId only when the
     * response carries last_play_res_id, and saves the record either way. The record's existence
     * later decides in showPop whether a short list skips the play-mode popup.
     */
    fun saveLastPlayResToDB(it: SchoolDetailListResponse?) {
        var dbPlayRecord=PlayRecords.getDataFromDB(currentRequestId.toString())
        if (dbPlayRecord==null){
            dbPlayRecord=PlayRecords()
            dbPlayRecord.id=currentRequestId.toString()
        }
        it?.last_play_res_id?.also { resId ->
            dbPlayRecord.resId=resId
        }

        dbPlayRecord.saveDataToDB()



    }

    /**
     * Does nothing when there are no schedules, so items keep what they already show.
     */
    fun refreshSchedule() {
        if(schedules.isEmpty()) return
        setItemSchedule()
        initRecyclerView()
    }

    private fun setItemSchedule() {
        if(schedules.isEmpty()) return
        list.forEach {
            // Items absent from the map get an empty schedule.
            it.schedule=schedules.get(it.id)?:""
        }

    }

    private var resAdapter: SchoolTypeItemAdapter? = null

    /**
     * The first call creates the adapter over list. Later calls only pass the current id and
     * notify, since the adapter already holds the same list.
     */
    private fun initRecyclerView() {
        rc_serise_list?.also {
            if (resAdapter == null) {
                RvUtil.initRvLinear(it,applicationContext)
                resAdapter = SchoolTypeItemAdapter(
                        R.layout.item_audio_push,
                        list,currentRequestId,this)
                it.adapter = resAdapter
            } else {
                resAdapter?.setId(currentRequestId)
                resAdapter?.notifyDataSetChanged()
            }

        }
    }

    private fun hideView() {
        iv_serise_detial.visibility = View.GONE
    }

    /**
     * Loading starts here: categories first, which then trigger the item load.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        emptyLayout.showBack()

        //资源分类
        getTypeList()

    }

    /**
     * 学校分类
     */
    private fun getTypeList() {
        // Cached categories are applied first, then refreshed from the network using the cache's
        // timestamp, or "0" when there is no cache.
        val cache = SchoolTypeResponse.getDataFromDB(channelId)

        //加载缓存
        cache?.also {
            applyType(it.data?:arrayListOf<SchoolTypeResponse.DataBean>())
        }

        //网络请求
        val timestampLast= cache?.timestampLast?:"0"
        val http = HttpUtil.res().schoolResTypes(timestampLast, User.orgId(), channelId)
        Request.request(http,"学校分类", object : Result<SchoolTypeResponse>() {

            override fun over(success: Boolean) {

            }

            override fun get(it: SchoolTypeResponse?) {
                if (it?.ret?:return && it?.needRefresh?:1==1 ){
                    it.saveToDb(channelId)
                    applyType(it.data?: arrayListOf<SchoolTypeResponse.DataBean>())
                }
            }
        })

    }

    /**
     * Refills firstTypeList in place for adapter1 and switches the empty layout between no-data
     * and shown. It then sets up the spinners, selects the first category and loads its items.
     * With both a cache and a refreshing response, this runs twice, so the content is loaded
     * twice.
     */
    private fun applyType(list: ArrayList<SchoolTypeResponse.DataBean>) {
        //刷新父级专辑TAB
        firstTypeList.clear()
        firstTypeList.addAll(list)

        if (firstTypeList.isEmpty()) {
            emptyLayout.showNoData("暂无数据")
        } else {
            emptyLayout.show()
        }

        initSpinner()
        addSecondTypeList(0)
        getContentList()
    }

    private var firstTypeList = ArrayList<SchoolTypeResponse.DataBean>()
    private var secondTypeList = ArrayList<SchoolTypeResponse.DataBean>()

    /**
     * Unlike initSpinner, keeps a spinner visible even with one entry but disables it. For
     * example, one category with two children leaves the category spinner shown but disabled, and
     * the subcategory spinner holds three enabled entries.
     */
    private fun noDataHideSpinner() {
        if (firstTypeList.isEmpty()) {
            sp_serise_type?.visibility = View.GONE
            sp_grade?.visibility = View.GONE
        } else {
            sp_serise_type?.visibility = View.VISIBLE
            sp_grade.visibility = View.VISIBLE
            sp_serise_type?.isClickable = (firstTypeList.size > 1)
            sp_serise_type?.isEnabled = (firstTypeList.size > 1)
        }
        if (secondTypeList.isEmpty()) {
            sp_grade?.visibility = View.GONE
        } else if (secondTypeList.size >= 1) {
            sp_grade?.visibility = View.VISIBLE
            sp_grade?.isClickable = (secondTypeList.size > 1)
            sp_grade?.isEnabled = (secondTypeList.size > 1)
        }
    }


    /**
     * Requires position to be within firstTypeList and that category's children to be non-null, or
     * the !! throws. Example: category 7 with children 11 and 12 gives ["全部"(7), 11, 12] and
     * currentRequestId 7. A single child 11 gives [11] and id 11. No children gives id 7.
     */
    private fun addSecondTypeList(position: Int) {
        secondTypeList.clear()

        //选择父级的第position个
        adapter1.setSelect(position)


        if (firstTypeList.isNotEmpty()) {
            //增加子项
            secondTypeList.addAll(firstTypeList[position].children!!)

            if (secondTypeList.size > 1) {
                //子项插入一个全部按钮
                val dataBean = SchoolTypeResponse.DataBean()
                dataBean.id = firstTypeList[position].id
                dataBean.label = "全部"
                secondTypeList.add(0, dataBean)
            }

            //选择二级下拉第一个
            sp_grade.setSelection(0)
            if (secondTypeList.isNotEmpty()) {
                adapter2.setSelect(0)
            }
            currentRequestId = if (secondTypeList.size == 0) firstTypeList[position].id else secondTypeList[0].id


            adapter2.notifyDataSetChanged()
        }
        noDataHideSpinner()
    }

    /**
     * Redraws the list so the adapter picks up the changed last-play state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLastPlayState(updateLastPlayState: UpdateLastPlayState){
        initRecyclerView()
    }

    /**
     * tv_select_all toggles multi-select, but only once the list has an adapter.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_play_all, R.id.tv_play_all -> {
                showPop()
            }
            R.id.iv_push_all, R.id.tv_push_all -> {
                showPushPop()
            }
            R.id.tv_select_all -> {
                if (rc_serise_list.adapter == null) return
                setMultiSelect(!multi)
            }
        }
    }


    private fun showPushPop() {
        list2ResList()

        PopUtil.choosePushMode(this, iv_push_all, mAudioBeanList)
    }

    private var mAudioBeanList = ArrayList<ResBean.ItemsBean>()
    /**
     * Rebuilds mAudioBeanList from list on every call, so flags set on its items last only until
     * the next call. Selection lives in each item's select and is copied into isSelect.
     */
    private fun list2ResList() {

        mAudioBeanList.clear()

        for (index in list) {
            val item = ResBean.ItemsBean()
            item.channelId = currentRequestId.toString()
            item.file_path = index.file_path //资源路径
            item.duration = index.duration //资源时长
            item.poster = index.poster //资源海报
            item.name = index.name?:"" //资源名字
            item.from = "O" //所属栏目
            item.descr = index.descr //资源描述
            item.isSelect = index.select
            item.res_id = index.id?:""
            mAudioBeanList.add(item)
        }

    }


    /**
     * With fewer than three items and no play record for currentRequestId, playback starts at once
     * without the popup. continuePlay sends from pos to the end; for example, pos 2 of 5 items
     * sends items 2, 3 and 4.
     */
    private fun showPop() {


        list2ResList()

        if (mAudioBeanList.isEmpty()) {
            Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()

            //无数据关闭弹窗
            return
        }


        for (i in 0 until mAudioBeanList.size) {
            mAudioBeanList[i].ifContinue = false
            mAudioBeanList[i].from = "O"
        }

        if (mAudioBeanList.size < 3 && PlayRecords.getDataFromDB(currentRequestId.toString())==null) {
            sendMsg(mAudioBeanList)
            return
        }

        PopUtil.choosePlayMode(this, iv_play_all, currentRequestId, mAudioBeanList, object : PopUtil.PlayMode {
            override fun randomPlay() {
                if (mAudioBeanList.size > 0) {
                    sendMsg(mAudioBeanList)
                } else {
                    Toast.makeText(applicationContext, "当前资源列表为空", Toast.LENGTH_SHORT).show()
                }
            }

            override fun allPlay() {
                sendMsg(mAudioBeanList)
            }

            override fun continuePlay(pos: Int, seekPos: Int) {
                sendMsg(mAudioBeanList.subList(pos, mAudioBeanList.size))
            }
        })
    }


    /**
     * Entering multi-select clears every item's select flag, shows the menu and checkbox, and
     * hides the play and push controls. Leaving sets select to true on every item and hides the
     * menu, tv_select_all and the checkbox. multi is flipped rather than assigned; callers pass
     * !multi, so the result equals bool.
     */
    private fun setMultiSelect(bool: Boolean) {
        if (bool) {
            for (i in mAudioBeanList) {
                i.isSelected = false
            }
            for (i in list) {
                i.select = false
            }

            bottom_menu.visibility = View.VISIBLE

            tv_select_all.isSelected = true

            tv_select_all.text = "取消"


            cb_select_all.visibility = View.VISIBLE

            iv_play_all.visibility = View.GONE
            tv_play_all.visibility = View.GONE
            iv_push_all.visibility = View.GONE
            tv_push_all.visibility = View.GONE
        } else {
            for (i in mAudioBeanList) {
                i.isSelected = true
            }
            for (i in list) {
                i.select = true
            }

            tv_select_all.isSelected = false

            bottom_menu.visibility = View.GONE
            tv_select_all.visibility = View.GONE
            cb_select_all.isChecked = false
            cb_select_all.visibility = View.GONE


            iv_play_all.visibility = View.VISIBLE
            tv_play_all.visibility = View.VISIBLE
            iv_push_all.visibility = View.VISIBLE
            tv_push_all.visibility = View.VISIBLE
        }
        multi = !multi
        initRecyclerView()
    }

    /**
     * Multi-select flag shared by all instances and exposed to Java as static; it is reset in
     * onDestroy.
     */
    companion object{
        @JvmStatic
        var multi: Boolean = false
    }

    /**
     * Uses the same click path as tv_select_all, so the event toggles multi-select, then makes the
     * button visible again after setMultiSelect hid it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun multiPlay(click: MultiClick) {
        tv_select_all.performClick() //执行多选操作
        tv_select_all.visibility = View.VISIBLE  //内容选好之后显示多选按钮
    }


    /**
     * The select-all checkbox sets or clears select on every item, then redraws.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        for (i in mAudioBeanList) {
            i.isSelect = isChecked
        }
        for (i in list) {
            i.select = isChecked
        }
        initRecyclerView()
    }


    /**
     * Plays the selected items and then leaves multi-select through tv_select_all.
     */
    private fun play() {
        if (getSelectList().isEmpty()) {
            ToastUtil.show("请选择资源")
            return
        }

        for (i in 0 until mAudioBeanList.size) {
            mAudioBeanList[i].ifContinue = false
        }
        sendMsg(getSelectList())
        tv_select_all.performClick()  //执行关闭操作
    }


    /**
     * Opens PushToAudioActivity with the selected items, then leaves multi-select.
     */
    private fun push() {
        if (getSelectList().isEmpty()) {
            ToastUtil.show("请选择资源")
            return
        }
        startActivity(PushToAudioActivity.initIntent(this, getSelectList()))
        tv_select_all.performClick()  //执行关闭操作
    }


    /**
     * Rebuilds the items from list and returns a new list of those whose select flag was set; it
     * is empty when none are.
     */
    private fun getSelectList(): ArrayList<ResBean.ItemsBean> {

        list2ResList()


        val selectList = ArrayList<ResBean.ItemsBean>()
        for (i in mAudioBeanList) {
            if (i.isSelect)
                selectList.add(i)
        }
        if (selectList.isEmpty()) return arrayListOf()
        return selectList
    }
}
