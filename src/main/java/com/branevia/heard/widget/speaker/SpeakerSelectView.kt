/*
 * Shows the speaker devices published by DeviceCache in a grid, preselects some of them on first
 * load and reports the user's choice to the host screen. While the view is attached, each device
 * update goes through setSpeakers: the list is copied into allSpeakerList and sorted, default
 * selections are applied once per firstInit cycle, and then toggleSpeakerCollapseState rebuilds
 * shownSpeakerList, which is the list the adapter draws. Selection changes from the adapter reach
 * selectSpeakerListener and refresh the header texts through notifyDeviceSelect.
 * onAttachedToWindow loads defaultChooseSpeakerIds and resets firstInit before it registers the
 * observer, so both are ready when the first list arrives.
 */
package com.branevia.heard.widget.speaker

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.adapter.ChooseSpeakerAdapter
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import com.branevia.heard.widget.dialog.ChangeOrgDialog
import kotlin.comparisons.compareValues

/**
 *SpeakerSelectView:
 * speaker选择view
 */
class SpeakerSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {


    companion object {
        /**
         * Sets the grid's column count; the fold threshold of three used below is written as a
         * literal and does not follow this constant.
         */
        const val SPEAKER_NUM_EVERY_ROW = 3
    }

    /**
     * 是否一直显示“选择听学机”的title。
     */
    private var alwaysShowTitle = false

    //所有的speaker设备列表数据
    private val speakerObserver = Observer<Collection<DevicesBean>?> {
        if (it == null) return@Observer
        // The cast assumes DeviceCache delivers a List; any other Collection type would throw
        // ClassCastException here.
        val devices: List<DevicesBean> = it as List<DevicesBean>
        setSpeakers(devices)
    }

    //默认选择的设备
    var defaultChooseSpeakerIds: List<String> = ArrayList()

    //如果第一次进入页面则需要选中之前选中过的设备（上次选中的设备）
    internal var firstInit = true

    //是否折叠
    private var collapse = true

    //展示的speakerlist
    internal val shownSpeakerList = ArrayList<DevicesBean>()

    //所有的speakerlist
    private val allSpeakerList = ArrayList<DevicesBean>()

    /**
     * The adapter wraps shownSpeakerList itself, so clearing and refilling that list, followed by
     * a notify call, is what changes the grid. Its listener turns each selected id into a Long
     * before passing it to selectSpeakerListener.
     */
    private val speakerAdapter: ChooseSpeakerAdapter by lazy {
        ChooseSpeakerAdapter(shownSpeakerList).apply {
            listener { selectedSpeakers ->
                selectSpeakerListener(selectedSpeakers.size, ArrayList(selectedSpeakers.map { it.toLong() }))
                notifyDeviceSelect(selectedSpeakers.size)
            }
        }
    }

    /**
     * 如果用户完成了“speaker选择”这一操作，就会有这个listener的回调。该回调方法的参数是已选择的SpeakerId。
     * 给外界提供一个获取已选择的“可操作”SpeakerId的方法。
     */
    var selectSpeakerListener: (Int, ArrayList<Long>) -> Unit = { _, _ -> }

    /**
     * 给外界提供一个用于监听title的点击事件的方法。
     */
    var onTitleClickListener: () -> Unit = {}

    init {
        //inflate layout
        LayoutInflater.from(context).inflate(
            R.layout.view_speaker_select, this, true
        )
        //get custom attr
        attrs?.run {
            // Only index 0 of the styleable is read, and it sets alwaysShowTitle; the array is
            // recycled right after.
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SpeakerSelectView, defStyle, 0)
            if (typedArray.hasValue(0)) {
                alwaysShowTitle = typedArray.getBoolean(0, alwaysShowTitle)
            }
            typedArray.recycle()
        }

        //set adapter
        findViewById<RecyclerView>(R.id.rv_speaker_choose_list)
            .apply {
                layoutManager = GridLayoutManager(context, SPEAKER_NUM_EVERY_ROW)
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
                adapter = speakerAdapter
                itemAnimator!!.changeDuration = 0L
                // Removing the animator after zeroing its change duration makes item-change
                // notifications redraw without animation.
                itemAnimator = null
            }
        // If the org count can't be read, the view acts as if there is one org, so the switch-org
        // view is hidden and the title is shown.
        val orgCount = try {
            User.numOfOrgs()
        } catch (e: Exception) {
            1
        }
        //set switch org view visibility
        findViewById<TextView>(R.id.tv_switch_org).apply {
            visibility = if (orgCount > 1)
                View.VISIBLE
            else
                View.GONE
        }
        //set select speaker view visibility
        findViewById<TextView>(R.id.tv_select_speaker).apply {
            // With several orgs the title is hidden and the switch-org view takes its place,
            // unless alwaysShowTitle is set.
            visibility = if (alwaysShowTitle || orgCount <= 1)
                View.VISIBLE
            else
                View.GONE
        }
        //set click listener of switch org view
        findViewById<TextView>(R.id.tv_switch_org).apply {
            //set click listener
            setOnClickListener {
                ChangeOrgDialog(context).apply {
                    onChange {
                        OrgThemeViewModel.changeTheme()
                        // Resetting firstInit makes the next device list from DeviceCache run the
                        // default selection again for the new org.
                        firstInit = true
                    }
                    show()
                }
            }
        }
        //set click listener of selected speaker num view
        findViewById<TextView>(R.id.tv_num_selected_speaker).apply {
            //set click listener
            setOnClickListener {
                // Flips the fold state and rebuilds with byUser true, which forces a full adapter
                // refresh.
                collapse = !collapse
                toggleSpeakerCollapseState(true)
                onTitleClickListener()
            }
        }
    }

    /**
     * get selected speaker id list
     */
    val selectedSpeakerIds: List<Long>
        get() = speakerAdapter.selectedSpeaker.map { it.toLong() }

    /**
     * get selected speaker list
     */
    val selectedSpeakers: List<DevicesBean>
        get() = allSpeakerList.filter {
            // Compares each device id with the Long ids taken from the adapter's current
            // selection.
            selectedSpeakerIds.contains(it.id)
        }

    /**
     * 设置分组列表
     */
    internal fun setSpeakers(speakers: List<DevicesBean>) {
        //这个list是储存所有设备的
        allSpeakerList.apply {
            clear()
            addAll(speakers)
        }
        //sort
        allSpeakerList.apply {
            if (size > 1) {
                // sortWith is stable, so devices listed in defaultChooseSpeakerIds move to the
                // front and both groups keep their original order. For example, with defaults
                // ["7"], ids [3, 7, 5] become [7, 3, 5].
                sortWith(
                    //在默认设备列表中的设备排前面，不在默认设备列表中的排后面
                    Comparator { speaker1, speaker2 ->
                        //是否在上次下载到设备列表中即上次绑定的设备列表中，在为true,不在为false
                        val contains1 = defaultChooseSpeakerIds.contains((speaker1.id?.toString() ?: ""))
                        //是否在上次下载到设备列表中即上次绑定的设备列表中，在为true,不在为false
                        val contains2 = defaultChooseSpeakerIds.contains((speaker2.id?.toString() ?: ""))
                        //排序,false在前，true在后
                        compareValues(!contains1, !contains2)
                    }
                )
            }
        }
        //speaker 默认选择执行一次
        if (firstInit) {
            // Earlier selections are cleared so that only the defaults chosen below remain
            // selected.
            speakerAdapter.clearSelect()
            firstInit = false
            //设备列表中在线的设备
            allSpeakerList.filter { it.onlineState == 1 }
                //在线的设备中可以操作的
                .filter { MqttUtils.canOperate(it.taskList, true) }
                //可以操作的设备中在已绑定的设备列表中
                .filter { defaultChooseSpeakerIds.contains(it.id.toString()) }
                .forEach {
                    speakerAdapter.setDefaultSelect(it.id.toString())
                }

            //如果只有一个设备，在线且可操作则默认选中
            if (allSpeakerList.size == 1) {
                val speaker = allSpeakerList.first()
                if (speaker.onlineState == 1 && MqttUtils.canOperate(speaker.taskList, true)) {
                    speakerAdapter.setDefaultSelect(speaker.id.toString())
                }
            }

            // Updates the header texts with the count that results from the default selection.
            notifyDeviceSelect(speakerAdapter.selectedSpeaker.size)
        }
        //刷新
        toggleSpeakerCollapseState(false)
    }

    /**
     * 每次改变选择会调用该方法
     */
    @SuppressLint("SetTextI18n")
    internal fun notifyDeviceSelect(selectedSpeakersSize: Int) {
        findViewById<TextView>(R.id.tv_select_speaker).apply { text = "选择听学机(${selectedSpeakersSize}台)" }
        findViewById<TextView>(R.id.tv_num_selected_speaker)?.apply {
            // This text depends only on the total device count: 0 gives the no-device message, 1
            // gives empty text, 2–3 give "请选择" and 4 or more give "展开并选择". The parameter only
            // affects tv_select_speaker.
            text = when {
                allSpeakerList.size <= 3 ->
                    when (allSpeakerList.size) {
                        0 -> "该组织没有听学机"
                        1 -> ""
                        else -> "请选择"
                    }
                else -> "展开并选择"
            }
        }

    }

    /**
     * Sets the fold state from outside and counts as a user action, so the adapter gets a full
     * refresh.
     */
    fun fold(isFold: Boolean) {
        collapse = isFold
        toggleSpeakerCollapseState(true)
    }
    /**
     * 更改speaker列表收缩状态（隐藏/显示部分项目）
     */
    private fun toggleSpeakerCollapseState(byUser: Boolean) {
        // The size before the rebuild decides which kind of notify is sent at the end.
        val originSize = shownSpeakerList.size
        //改list
        shownSpeakerList.clear()
        // With three or fewer devices, all of them are shown, the arrow icon is removed and
        // collapse is forced back to true, so a list that later grows past three starts folded.
        if (allSpeakerList.size <= 3) {
            //设备小于四台不处理
            shownSpeakerList.addAll(allSpeakerList)
            findViewById<TextView>(R.id.tv_num_selected_speaker).apply {
                setCompoundDrawables(null, null, null, null)
            }
            //重置为折叠状态
            collapse = true
        } else {
            //collapse为true时只显示前3个
            val drawableResInt: Int = if (collapse) {
                //折叠
                shownSpeakerList.addAll(allSpeakerList.take(3))
                // When folded, the first three entries of the sorted list are shown, so default
                // devices appear first.
                R.drawable.icon_collapse
            } else {
                //显示全部
                shownSpeakerList.addAll(allSpeakerList)
                R.drawable.icon_unfold
            }

            findViewById<TextView>(R.id.tv_num_selected_speaker).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResInt, 0)
            }
        }

        //非用户操作且显示数量未变时只刷新范围，否则全部刷新
        if (!byUser && shownSpeakerList.size == originSize) {
            speakerAdapter.notifyItemRangeChanged(0, shownSpeakerList.size)
        } else {
            speakerAdapter.notifyDataSetChanged()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //get default selected speaker
        if (defaultChooseSpeakerIds.isEmpty()) {
            // The last pushed devices are stored as a comma-separated string, and the split
            // strings are compared with id.toString(). Ids are loaded only when the list is empty,
            // so ids set by the caller survive a reattach.
            defaultChooseSpeakerIds = try {
                MqttShared.lastPushedDevice().split(",")
            } catch (e: Exception) {
                ArrayList()
            }
        }

        // Every attach starts a new default-selection cycle for the next device list.
        firstInit = true
        //set livedata listener
        DeviceCache.notifyForever(speakerObserver)
    }

    override fun onDetachedFromWindow() {
        // notifyForever registration isn't tied to a lifecycle, so this removal on detach is what
        // stops updates from reaching the view.
        DeviceCache.removeNotify(speakerObserver)
        super.onDetachedFromWindow()
    }
}
