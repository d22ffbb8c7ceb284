/*
 * Runs the playback panel for the one speaker device opened in BlankFragment, redrawing it from
 * device reports and counting playback seconds between them. DeviceCache and the "/status/task"
 * topic feed two observers. The device observer finds the bean with the open id, and
 * notifyDeviceChanged either resets the panel or passes its task list to updateStatus, which fans
 * out to timer, duration, counts, resource info and position. A one-second tick advances
 * playTimeSec while the play icon is selected, and setPlayingPos snaps it to the device only on
 * larger drift. Observers follow the view and hidden state, and buttons delegate to helper
 * listener classes.
 */
package com.branevia.heard.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.branevia.heard.R
import com.branevia.heard.activity.BroadcastActivity
import com.branevia.heard.activity.BroadcastSingleSpeakerActivity
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.activity.DeviceSettingActivity
import com.branevia.heard.activity.SpeakerChatActivity
import com.branevia.heard.activity.TaskListActivity
import com.branevia.heard.eventbus.ChangePic
import com.branevia.heard.eventbus.ChangeRes
import com.branevia.heard.eventbus.CloseOpenedFragment
import com.branevia.heard.eventbus.OpenListen
import com.branevia.heard.eventbus.ShowContentText
import com.branevia.heard.listner.Function
import com.branevia.heard.model.bean.BreakCount
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.cache.ResCache
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.mqtt.canOperate
import com.branevia.heard.model.mqtt.getMac
import com.branevia.heard.model.mqtt.isItc
import com.branevia.heard.utils.PictureQuality
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.GlideBlurformation
import com.branevia.heard.utils.shared.User
import com.warkiz.widget.IndicatorSeekBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

import rx.functions.Action1

/**
 * Members that the listener classes built in whenClick and onViewCreated work with are internal,
 * because those classes receive this fragment and read or set them through it.
 */
class OpenedListenFragment : Fragment() {

    /**
     * Length in seconds of the current resource, set by setResDuration and zeroed in reset. It is
     * the position seek bar's maximum and the scale for turning the device's fractional position
     * into seconds; a value of zero makes the tick filter drop every tick.
     */
    private var duration: Int = 0
    /**
     * Holds the one-second tick subscription created in onViewCreated.
     */
    private var posSubscription: Disposable? = null
    /**
     * Set back to true each time the fragment is unhidden, so the next online device update again
     * asks the speaker for its state and reloads the break count, once.
     */
    private var firstInit: Boolean = true//标记当前页面是否第一次打开
    /**
     * Both pager pages are created with the fragment; onViewCreated adds the picture page first,
     * so it sits at index 0 and the content page at index 1.
     */
    private val contentFragment = ContentFragment()//内容分页
    private val pictureFragment = PictureFragment()//图片分页
    /**
     * One-shot skip flag. setPausePos clears it, so the next PLAYING report's setPlayingPos only
     * sets it back to true and leaves playTimeSec untouched; reset sets it to true.
     */
    internal var isPosUpdate: Boolean = true
    /**
     * Copy of BlankFragment.currentOpenedId, taken on every device-list change; 0 means no device
     * is open, and the update is then ignored.
     */
    private var deviceId: Long = 0L
    /**
     * Count from the breaks request in getBreaks; the badge shows it only while playingResCount is
     * 0.
     */
    private var breakCount: Int = 0
    /**
     * Resource count of the current task, 0 after reset. A non-zero value makes the badge, the
     * list label and the play-list button prefer the play list over the history.
     */
    private var playingResCount: Int = 0
    /**
     * -1 marks the volume as unknown. reset sets it so the next online update always pushes the
     * device volume into the seek bar, and setVol itself ignores -1.
     */
    private var currentVol = -1
    //获取任务列表中的某一项（可控制设备的当前任务）
    internal var currentTask: GetPlayStatusRespBean.TaskListBean? = null
    /**
     * Name of the playing resource from ResCache; a tap on the pager passes it as the detail page
     * title.
     */
    internal var currentName = ""
    internal var posChangeSize: Int = 0
    /**
     * Last poster applied by setResPoster. A report carrying the same poster neither restarts the
     * progress nor reloads images; reset clears it so the next poster is applied again.
     */
    private var currentposter = ""
    //当前播放模式
    private var currLoop: Int = 0

    /**
     * Id of the shown resource, "-1" when idle. It is posted in ShowContentText and ChangeRes
     * events, handed to the task list screens and appended to the detail URL.
     */
    private var currentResId = "-1"

    /**
     * Command handle for the speaker, rebuilt from the bean on every online update; it stays null
     * until the first one.
     */
    internal var control: Speaker.Control? = null
    /**
     * Latest bean for the open device, replaced by the device observer. Click handlers either
     * return early or pass null while it is absent.
     */
    internal var mDevicesBean: DevicesBean? = null

    /**
     * Close-timer minutes, from timeOff.seconds / 60 (1800 seconds gives 30). closeMode holds the
     * timer mode, and modes 1 and 2 show the remaining time instead of the fixed label.
     */
    internal var closeTime: Int = 0
    internal var closeMode: Int = 0

    //自动增长设备播放的音频的position
    internal var playTimeSec = 0

    //进度改变时的类型
    internal var changePosType: Int = 0


    /**
     * Ticks once a second from subscription. A tick passes only while the play icon is selected
     * and a duration is known, so pausing or an idle device freezes the counter without
     * unsubscribing. Ticks are also skipped while playTimeSec is past duration (a shorter task came
     * in), until the next device report sets it; this class subscribes only once, in onViewCreated.
     */
    private val posObservable: Observable<Long> =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .filter { playTimeSec <= duration }
                    .filter {
                        requireView().findViewById<ImageView>(R.id.iv_play).isSelected
                                && duration > 0
                    }
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Receives the whole device collection from DeviceCache and copies it into a
     * CopyOnWriteArrayList. It then looks for the bean whose id equals the open id. If none
     * matches, the open device is gone, so it posts OpenListen with isOpen false to close this
     * panel.
     */
    private val observer = object : Observer<Collection<*>> {
        override fun onChanged(collection: Collection<*>?) {
            val devices = CopyOnWriteArrayList<DevicesBean>()
            @Suppress("UNCHECKED_CAST")
            devices.addAll(collection as Collection<DevicesBean>)
            deviceId = BlankFragment.currentOpenedId
            // notifyForever calls this at once from onCreateView, before the view exists; its posted list follows
            if (deviceId == 0L || view == null) {
                return
            }
            requireView().findViewById<TextView>(R.id.tv_device_count).text = DeviceCache.getMyDevices()
            if (devices.count { it.id == deviceId } <= 0) {
                OpenListen().apply {
                    isOpen = false
                    EventBus.getDefault().post(this)
                }
                return
            }
            // Several beans sharing the id would each run notifyDeviceChanged, and the last one
            // would stay in mDevicesBean.
            devices.filter { it.id == deviceId }
                    .forEach {
                        mDevicesBean = it
                        notifyDeviceChanged()
                    }
        }

    }

    /**
     * Reacts to values on the speaker "/status/task" topic. Only a value equal to the open
     * device's getMac() result makes control ask for the "curr" task list; null, empty and other
     * devices' values are dropped.
     */
    private val getTaskStatusObserver = object : Observer<String> {
        override fun onChanged(topic: String?) {
            if (topic == null || topic.isEmpty()) return
            mDevicesBean?.let {
                if (topic == it.getMac()) {
                    control?.getTaskList("curr")
                }
            }
        }
    }

    /**
     * Observers and EventBus are registered here, before inflation, and undone in onDestroyView.
     * The three header views are then given a height of half the screen width.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initObserve()
        EventBus.getDefault().register(this)

        val view: View = inflater.inflate(R.layout.fragment_listen_open, container, false)
        view.findViewById<View>(R.id.fl).setImageViewHeight()
        view.findViewById<View>(R.id.fl_bg).setImageViewHeight()
        view.findViewById<View>(R.id.viewPager).setImageViewHeight()
        return view
    }

    /**
     * Reloads the break count on every resume and shows the device switcher only when more than
     * one device is cached.
     */
    override fun onResume() {
        super.onResume()
        getBreaks()
        requireView().findViewById<LinearLayout>(R.id.ll_open)
                ?.visibility = if (DeviceCache.getDeviceCount() > 1) View.VISIBLE else View.GONE
    }

    /**
     * Applies the same switcher visibility rule as onResume when the page becomes visible to the
     * user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            requireView().findViewById<LinearLayout>(R.id.ll_open)
                    ?.visibility = if (DeviceCache.getDeviceCount() > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sizes a view to full width and half the screen width in height, so it is 540 px tall on a
     * 1080 px wide screen. The params are assigned back so the view applies the change.
     */
    private fun View.setImageViewHeight() {
        val layoutParams = this.layoutParams
        layoutParams.height = this@OpenedListenFragment.resources.displayMetrics.widthPixels / 2
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.layoutParams = layoutParams
    }

    /**
     * When shown again, firstInit is set so the next device update re-queries the speaker, and
     * both observers are attached again. When hidden, both are removed so the panel stops reacting
     * to updates.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            firstInit = true
            initObserve()
        } else {
            removeObserve()
        }
    }

    /**
     * Detaches the same two observer objects that initObserve attaches; removal matches on those
     * instances.
     */
    private fun removeObserve() {
        Speaker.observed("/status/task", String::class.java)
                .removeObserver(getTaskStatusObserver)
        DeviceCache.removeNotify(observer)
    }

    /**
     * Builds the two-page pager, the blurred default banner and the volume and position listeners,
     * then starts the tick subscription and wires the click handlers.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragments = ArrayList<Fragment>()
        fragments.add(pictureFragment)
        fragments.add(contentFragment)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = PlayPagerAdapter(this, fragments, childFragmentManager)
        Glide.with(this).load(R.mipmap.img_banner)
                .apply(RequestOptions.bitmapTransform(GlideBlurformation(context)))
                .into(requireView().findViewById(R.id.iv_bg))
        //音量
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar)?.max = 100f
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar)?.onSeekChangeListener = VolumeSeekListener(this)
        //进度
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.onSeekChangeListener = PosSeekListener(this)
        // Each tick advances playTimeSec and redraws the position text, percentage and seek bar.
        // onExceptionResumeNext swaps an exception for one final value of 1, after which the
        // stream completes.
        posSubscription = posObservable.onExceptionResumeNext(Observable.just(1L))
                .subscribe(
                        {
                            playTimeSec++
                            if (playTimeSec  > duration) {
                                // With duration 180, a tick that takes playTimeSec to 181 sets it
                                // back to 178, so the bar never passes the end; ticks then count
                                // 179 and 180 again until a report arrives.
                                playTimeSec = duration - 2
                            }
                            requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(playTimeSec.toFloat())
                            // The position text reads back the bar's progress, so it shows the
                            // value the bar actually holds after setProgress.
                            val pos = TimeUtils.secToTime(requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos).progress)
                            val dur = TimeUtils.secToTime(currentTask?.dur ?: 0)
                            requireView().findViewById<TextView>(R.id.tv_pos).text = "$pos/$dur"
                            // Percentage is progress divided by the task's dur, times 100,
                            // truncated: 45 of 180 seconds shows 25%.
                            requireView().findViewById<TextView>(R.id.tv_percent).text =
                                    "${(requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos).progress * 1f / currentTask?.dur!! * 100).toInt()}%"
                        },
                        { t: Throwable -> (t as java.lang.Throwable).printStackTrace() }
                )
        whenClick()
    }

    //数据更新之后执行
    @SuppressLint("SetTextI18n")
    private fun notifyDeviceChanged() {
        // Applies the current bean to the panel: name and switcher first, then either the offline
        // reset or the online path. The online path sets the settings label by device type,
        // rebuilds control, syncs volume, runs the first-time queries, and shows the task list or
        // resets when there is none.
        if (mDevicesBean?.deviceName != requireView().findViewById<TextView>(R.id.tv_class).text) {
            requireView().findViewById<TextView>(R.id.tv_class).text = mDevicesBean?.deviceName
        }
        requireView().findViewById<LinearLayout>(R.id.ll_open)
                ?.visibility = if (DeviceCache.getDeviceCount() > 1) View.VISIBLE else View.GONE
        // Only onlineState 0 is treated as offline; any other value takes the online path.
        if (mDevicesBean?.onlineState == 0) {
            //该设备离线
            reset()
            return
        } else {
            requireView().findViewById<ImageView>(R.id.iv_volume)?.setImageResource(R.mipmap.icon_volume)
            mDevicesBean?.let {
                if (it.isItc()) {
                    requireView().findViewById<ImageView>(R.id.iv_opend_setting_icon)
                            .setImageResource(R.drawable.icon_information)
                    requireView().findViewById<TextView>(R.id.tv_opend_setting_label).text = "听学机信息"

                } else {
                    requireView().findViewById<ImageView>(R.id.iv_opend_setting_icon)
                            .setImageResource(R.drawable.icon_setting)
                    requireView().findViewById<TextView>(R.id.tv_opend_setting_label).text = "听学机设置"
                }
                control = Speaker.with(it)
                // The volume bar is set only when the device volume differs from the last value
                // shown.
                if (currentVol != it.volume) {
                    setVol(it.volume)
                }
                // Once per showing, the speaker is asked for its state and the break count is
                // refetched.
                if (firstInit) {
                    firstInit = false
                    control?.getSpeakerState()
                    getBreaks()
                }
                // A present task list makes the clear-task button visible and goes to
                // updateStatus; an online device without one is drawn as idle by reset.
                if (it.taskList != null) {
                    requireView().findViewById<TextView>(R.id.tv_clear_task).visibility = View.VISIBLE
                    updateStatus(it.taskList!!)
                } else {
                    reset()
                }
            }
        }
    }

    /**
     * Fetches the open device's break count by its id. Only a reply with ret true updates
     * breakCount and redraws the badge. Without a bean, nothing is requested.
     */
    private fun getBreaks() {
        mDevicesBean?.let {
            Request.request(HttpUtil.device().getBreaks(it.id.toString()), "",
                    object : Result<ResultBean<BreakCount>>() {
                        override fun over(t: Boolean) {

                        }

                        override fun get(t: ResultBean<BreakCount>?) {
                            t?.let { t ->
                                if (t.ret) {
                                    breakCount = t.data.count
                                    updateResCountAndBreaks()
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Returns the panel to the idle or offline look and clears all per-task state. Colours, icons
     * and the name text depend on whether onlineState is 1. Zeroing duration stops the tick
     * filter; currentVol at -1 forces the next volume sync; the cleared poster is applied again
     * next time. ShowContentText with "-1" clears the content page.
     */
    @SuppressLint("SetTextI18n")
    private fun reset() {
        requireView().findViewById<ImageButton>(R.id.ib_lock)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_clear_task)?.visibility = View.GONE
        currentResId = "-1"
        requireView().findViewById<TextView>(R.id.tv_play_status)?.text = "播放"
        requireView().findViewById<FrameLayout>(R.id.fl_bg)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg)?.visibility = View.INVISIBLE
        requireView().findViewById<ViewPager>(R.id.viewPager)?.visibility = View.INVISIBLE

        isPosUpdate = true
        playTimeSec = 0
        changePosType = 0
        currentTask = null
        requireView().findViewById<TextView>(R.id.tv_name)?.text =
                if (mDevicesBean?.onlineState == 1) "设备空闲" else "设备离线"
        currentName = ""
        setPlay(false)
        updateCloseTime(null)
        requireView().findViewById<TextView>(R.id.tv_user_push).text = ""
        val color = if (mDevicesBean?.onlineState == 1) {
            resources.getColor(R.color.three)
        } else {
            resources.getColor(R.color.nine)
        }
        requireView().findViewById<TextView>(R.id.tv_name)?.setTextColor(color)
        requireView().findViewById<TextView>(R.id.tv_class)?.setTextColor(color)

        val imgSrc = if (mDevicesBean?.onlineState == 1) {
            R.mipmap.icon_volume
        } else {
            R.mipmap.offline_icon_volume
        }
        requireView().findViewById<ImageView>(R.id.iv_volume)?.setImageResource(imgSrc)
        // setLoop skips the redraw when currLoop is already 0, so the mode icon resets only after
        // a change.
        setLoop(0, false)
        currentVol = -1
        currentposter = ""
        duration = 0
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(playTimeSec.toFloat())
        requireView().findViewById<TextView>(R.id.tv_percent)?.text = "0%"
        requireView().findViewById<TextView>(R.id.tv_pos)?.text = "00:00/00:00"

        context?.let {
            Glide.with(it).load(R.mipmap.img_banner)
                    .apply(RequestOptions.bitmapTransform(GlideBlurformation(context)))
                    .into(requireView().findViewById(R.id.iv_bg))
        }
        ShowContentText().apply {
            resId = currentResId
            EventBus.getDefault().post(this)
        }
        ImageLoadUtils.loadRoundIcon(context,
                if (mDevicesBean?.onlineState == 1) R.mipmap.icon_music else R.mipmap.offline_icon_music,
                requireView().findViewById(R.id.iv_audio_status))
        // With playingResCount at 0, updateResCountAndBreaks falls back to breakCount, and
        // getBreaks then refreshes that count, so an idle device still shows its history count.
        playingResCount = 0
        updateResCountAndBreaks()
        getBreaks()
    }

    /**
     * Paired with removeObserve; called from onCreateView and again each time the fragment is
     * unhidden.
     */
    private fun initObserve() {
        Speaker.observed("/status/task", String::class.java)
                .observeForever(getTaskStatusObserver)
        DeviceCache.notifyForever(observer)
    }


    /**
     * Wires every control of the panel. Previous, play/pause, next, mode, timer and stop actions
     * live in helper listener classes that receive this fragment.
     */
    private fun whenClick() {
        // The switcher resets the panel before posting OpenListen with isOpen false;
        // closeOpenedFragment reaches the same path through performClick.
        requireView().findViewById<LinearLayout>(R.id.ll_open).setOnClickListener {
            OpenListen().apply {
                isOpen = false
                reset()
                EventBus.getDefault().post(this)
            }
        }
        //播放列表
        requireView().findViewById<LinearLayout>(R.id.ll_play_list).setOnClickListener {
            // Before the list opens, the bean's task list takes the current task id. With
            // resources playing, pages [1, 0] and the play-list title are passed; otherwise only
            // page 0 with the history title.
            if (mDevicesBean == null) return@setOnClickListener
            mDevicesBean?.taskList?.taskId = currentTask?.taskId
            val pages = if (playingResCount > 0) arrayListOf(1, 0) else arrayListOf(0)
            val title = if (playingResCount > 0) "播放列表" else "播放历史"
            activity?.let {
                AnkoInternals.internalStartActivity(it,
                        TaskListActivity::class.java, arrayOf(
                        "title" to title,
                        "pages" to pages,
                        "speaker" to mDevicesBean,
                        "currentResId" to currentResId
                ))
            }
        }

        //上一首
        requireView().findViewById<LinearLayout>(R.id.ll_last).setOnClickListener(PreviousClickListener(this))
        //播放暂停
        requireView().findViewById<LinearLayout>(R.id.ll_play).setOnClickListener(PlayPauseClickListener(this))
        //下一首
        requireView().findViewById<LinearLayout>(R.id.ll_next).setOnClickListener(NextClickListener(this))
        //播放模式
        requireView().findViewById<LinearLayout>(R.id.ll_change_play_mode).setOnClickListener(OrderClickListener(this))
        //听学机设置
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener {
            // Both branches open DeviceSettingActivity with the same "device" extra; only the icon
            // and label set in notifyDeviceChanged differ by device type.
            mDevicesBean?.let { it ->
                if (it.isItc()) {
                    activity?.let { acti ->
                        AnkoInternals.internalStartActivity(acti, DeviceSettingActivity::class.java,
                                arrayOf(
                                        "device" to mDevicesBean
                                ))
                    }
                } else {
                    activity?.let { acti ->
                        (AnkoInternals.internalStartActivity(acti, DeviceSettingActivity::class.java,
                                arrayOf(
                                        "device" to mDevicesBean
                                )))
                    }
                }
            }
        }
        //推送信息
        requireView().findViewById<LinearLayout>(R.id.ll_push_msg).setOnClickListener {
            // A User flag chooses between the chat screen for this device id and the broadcast
            // screens. With exactly one cached device, the single-speaker broadcast opens;
            // otherwise the broadcast screen receives the open device id.
            if (User.toNewMessagePush()) {
                activity?.let { acti ->
                    AnkoInternals.internalStartActivity(acti, SpeakerChatActivity::class.java,
                            arrayOf(
                                    "speakers" to mDevicesBean?.id.toString()
                            ))
                }
            } else {
                if (DeviceCache.getDeviceCount() == 1) {
                    val intent = Intent(context, BroadcastSingleSpeakerActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(BroadcastActivity.intent(context!!, deviceId))
                }
            }

        }
        //点击跳转详情
        var x = 0f
        // Press position captured on ACTION_DOWN. A release within 10 px on both axes counts as a
        // tap, and larger moves are left to the pager for swiping.
        var y = 0f
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.x
                    y = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // A tap with no task is not consumed, and a resId of "-1" only shows a toast.
                    // Otherwise the detail page opens for currentResId, titled with currentName.
                    if (Math.abs(x - event.x) < 10 && Math.abs(y - event.y) < 10) {
                        if (currentTask == null) return@setOnTouchListener false
                        if (currentTask?.resId == "-1") {
                            setToast("暂无详情")
                            return@setOnTouchListener true
                        }
                        startActivity(DetailWebActivity.initIntent(context, URLHelper.RES_DETIAL_PREFIX +
                                currentResId, currentName,
                                currentResId, "day_list"))
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false for every other event lets the ViewPager keep handling swipes.
            return@setOnTouchListener false
        }

        //定时
        requireView().findViewById<LinearLayout>(R.id.ll_timing).setOnClickListener(CloseTimerClickListener(this))
        //定时任务点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_task_list).setOnClickListener {
            // The scheduled-task button opens the same list activity with only page 2.
            if (mDevicesBean == null) return@setOnClickListener
            activity?.let { acti ->
                (AnkoInternals.internalStartActivity(acti, TaskListActivity::class.java,
                        arrayOf(
                                "title" to "定时任务",
                                "pages" to arrayListOf(2),
                                "speaker" to mDevicesBean,
                                "currentResId" to currentResId
                        )))
            }

        }
        //清除任务的点击事件
        requireView().findViewById<TextView>(R.id.tv_clear_task).setOnClickListener(StopPlayClickListener(this))
        // Refused by canOperate, the lock button shows a toast naming the task's user. Otherwise
        // it sends lockTask with this user's uid and the device's task list, then swaps the icon
        // by the controlLock value currentTask holds at click time. The bean must be present here.
        requireView().findViewById<ImageButton>(R.id.ib_lock).setOnClickListener {
            if (!canOperate(currentTask)) {
                setToast("正在播放${currentTask?.userName}的任务，请稍后重试")
                return@setOnClickListener
            }
            val item = mDevicesBean!!
            control?.lockTask(User.uid(), item.taskList)
            if ("yes" == currentTask?.controlLock) {
                ImageLoadUtils.loadImage(context, R.drawable.icon_locked,
                        requireView().findViewById(R.id.ib_lock))
            } else if ("no" == currentTask?.controlLock) {
                ImageLoadUtils.loadImage(context, R.drawable.icon_lock,
                        requireView().findViewById(R.id.ib_lock))
            }
        }
    }

    /**
     * Undoes the registrations made in onCreateView; after this, closeOpenedFragment no longer
     * receives events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeObserve()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Gate for the helper listeners. It returns false with a toast when the device is offline or
     * there is no task. Otherwise it returns true whether or not the action ran: func runs only if
     * canOperate allows, else customToast receives a message naming the task's user.
     */
    internal fun operateTask(
            taskList: GetPlayStatusRespBean.TaskListBean?,
            customToast: Action1<String>,
            func: Function
    ): Boolean {
        if (mDevicesBean?.onlineState == 0) {
            setToast("当前设备离线")
            return false
        }
        if (taskList == null) {
            setToast("当前没有播放资源")
            return false
        }
        if (canOperate(taskList)) {
            func.run()
        } else {
            customToast.call("正在播放${taskList.userName}的任务，请稍后重试")
        }
        return true
    }

    //自定义的Toast
    internal fun setToast(msg: String) {
        ToastUtil.show(msg)
    }

    /**
     * Synchronized on this fragment. -1 leaves both the bar and currentVol unchanged; the bar
     * maximum is 100, so vol is read on a 0 to 100 scale.
     */
    @Synchronized
    private fun setVol(vol: Int) {
        if (vol == -1) {
            return
        }
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar)?.setProgress(vol.toFloat())
        currentVol = vol
    }

    //设置播放模式
    private fun setLoop(loop: Int, showToast: Boolean = true) {
        // Returns at once without a context or when the mode is unchanged. Modes 0 to 3 each set
        // an icon and a label; any other value is stored without a redraw. The toast reads the
        // label back from the view.
        context ?: return
        if (currLoop == loop) return
        currLoop = loop
        when (loop) {
            0 -> {
                ImageLoadUtils.loadImage(context, R.mipmap.icon_order1,
                        requireView().findViewById(R.id.iv_change_play_mode))
                requireView().findViewById<TextView>(R.id.tv_order).text = "顺序播放"
            }
            1 -> {
                ImageLoadUtils.loadImage(context, R.mipmap.icon_sj,
                        requireView().findViewById(R.id.iv_change_play_mode))
                requireView().findViewById<TextView>(R.id.tv_order).text = "随机播放"
            }
            2 -> {
                ImageLoadUtils.loadImage(context, R.mipmap.icon_single,
                        requireView().findViewById(R.id.iv_change_play_mode))
                requireView().findViewById<TextView>(R.id.tv_order).text = "单曲循环"
            }
            3 -> {
                ImageLoadUtils.loadImage(context, R.mipmap.phone_play_cycle,
                        requireView().findViewById(R.id.iv_change_play_mode))
                requireView().findViewById<TextView>(R.id.tv_order).text = "列表循环"
            }
        }
        if (showToast)
            setToast("切换播放模式为：" + requireView().findViewById<TextView>(R.id.tv_order).text)
    }

    /**
     * Badge priority is playing resources, then breaks. 3 resources and 5 breaks show 3 with the
     * play-list label, while 0 and 5 show 5 with the history label. With both at zero, the badge
     * hides and the plain play-list icon loads.
     */
    private fun updateResCountAndBreaks() {
        if (playingResCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_red_count)?.text = playingResCount.toString()
            requireView().findViewById<TextView>(R.id.tv_task_list_label)?.text = "播放列表"
        } else if (breakCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_red_count)?.text = breakCount.toString()
            requireView().findViewById<TextView>(R.id.tv_task_list_label)?.text = "播放历史"
        } else {
            requireView().findViewById<TextView>(R.id.tv_task_list_label)?.text = "播放历史"
        }
        requireView().findViewById<TextView>(R.id.tv_red_count)?.visibility =
                if (0 == playingResCount && breakCount == 0) View.GONE else View.VISIBLE
        val imgSrc = if (0 == playingResCount && breakCount == 0) R.mipmap.icon_playlist else R.mipmap.cd_icon_rwlb
        ImageLoadUtils.loadImage(context, imgSrc, requireView().findViewById(R.id.iv_play_list))

    }

    /**
     * Drives one task report through the panel in order: timer, duration, counts, resource info,
     * then position and play state. Duration comes before positions because they are scaled by it.
     */
    private fun updateStatus(listBean: GetPlayStatusRespBean.TaskListBean) {
        currentTask = listBean ?: return
        updateCloseTime(listBean.timeOff)
        setResDuration(listBean.dur)
        playingResCount = listBean.resCount
        updateResCountAndBreaks()
        if (currentResId != listBean.resId) {
            currentResId = currentTask?.resId!!
        }
        updateResInfo()
        // PLAYING and PAUSED convert the fractional pos to seconds and set the play icon; any
        // other status is drawn as idle through reset.
        when (currentTask?.status) {
            "PLAYING" -> {
                setPlayingPos(currentTask?.pos!!.toFloat())
                setResume()
            }
            "PAUSED" -> {
                setPausePos(currentTask?.pos!!.toFloat())
                setPause()
            }
            else -> {
                reset()
            }
        }
    }

    /**
     * Modes 1 and 2 show timeRemain formatted as time. Any other mode, or a null timeOff as passed
     * by reset, shows the fixed timer label; null also zeroes mode and minutes.
     */
    private fun updateCloseTime(timeOff: GetPlayStatusRespBean.TaskListBean.TimeOff?) {
        if (timeOff != null) {
            closeTime = timeOff.seconds / 60
            closeMode = timeOff.mode
            if (closeMode == 1 || closeMode == 2) {
                requireView().findViewById<TextView>(R.id.tv_close_time).text =
                        TimeUtils.secToTime(timeOff.timeRemain)
            } else {
                requireView().findViewById<TextView>(R.id.tv_close_time).text = "定时关闭"
            }
        } else {
            closeMode = 0
            closeTime = 0
            requireView().findViewById<TextView>(R.id.tv_close_time).text = "定时关闭"
        }
    }

    /**
     * The position text first shows the duration on both sides until a position update replaces
     * the left side. The value is then stored and set as the seek bar maximum.
     */
    @SuppressLint("SetTextI18n")
    private fun setResDuration(duration: Int) {
        requireView().findViewById<TextView>(R.id.tv_pos).text =
                "${TimeUtils.secToTime(duration)}/${TimeUtils.secToTime(currentTask?.dur ?: 0)}"
        this.duration = duration
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.max = duration.toFloat()
    }

    /**
     * The selection state of the play icon is the playing flag that the tick filter reads.
     */
    private fun setPlay(play: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_play).isSelected = play
    }

    /**
     * Skips an empty id. Posts ShowContentText for the content page, sets the lock icon from
     * controlLock, and sets the loop mode from order (0 when absent) without a toast. It then asks
     * ResCache for the resource, whose callback feeds setPlayName and setResPoster. Exceptions are
     * printed, not rethrown.
     */
    private fun updateResInfo() {
        if (currentResId.isEmpty()) return
        try {
            ShowContentText().apply {
                resId = currentResId
                EventBus.getDefault().post(this)
            }
            if ("yes" == currentTask?.controlLock) {
                ImageLoadUtils.loadImage(context, R.drawable.icon_lock,
                        requireView().findViewById(R.id.ib_lock))
            } else if ("no" == currentTask?.controlLock) {
                ImageLoadUtils.loadImage(context, R.drawable.icon_locked,
                        requireView().findViewById(R.id.ib_lock))
            }
            setLoop(currentTask?.order ?: 0, false)
            ResCache.getResInfo(currentResId, { _, poster, name, _ ->
                setPlayName(name)
                setResPoster(poster)
            })
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the name line from status, name and position among resources, so currRes 2 of
     * resCount 5 appends "(2/5)" and a resCount of 0 appends nothing. Returns early when the text
     * is unchanged, so the rest, including the ChangeRes post, runs only on a change.
     */
    @SuppressLint("SetTextI18n")
    private fun setPlayName(name: String) {
        currentName = name
        val resCount = currentTask?.resCount ?: 0
        val currRes = currentTask?.currRes ?: 1
        val resPos = if (resCount == 0) "" else "(${currRes}/${resCount})"
        // Parses as (status ?: null) == "PAUSED", so a missing status is shown with the playing
        // word.
        val playStatus = if (currentTask?.status ?: null == "PAUSED") "暂停" else "播放"
        val text = playStatus + ":" + currentName + resPos
        if (requireView().findViewById<TextView>(R.id.tv_name)!!.text.toString() == text) return
        requireView().findViewById<TextView>(R.id.tv_name)?.text = text
        requireView().findViewById<TextView>(R.id.tv_play_status)?.text =
                if (currentTask?.status ?: null == "PAUSED") "播放" else "暂停"

        currentTask?.let {
            requireView().findViewById<TextView>(R.id.tv_user_push).text = "此音频由“${it.userName}”推送"
        }
        // For that fixed name, the pager and poster are hidden, the plain banner and round music
        // icon are used, and the count text is forced to "(1/1)".
        if (currentName == "信息推送") {
            requireView().findViewById<FrameLayout>(R.id.fl_bg).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.INVISIBLE
            requireView().findViewById<ViewPager>(R.id.viewPager).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_name).text = "信息推送(1/1)"
            requireView().findViewById<TextView>(R.id.tv_name)
                    .setTextColor(if (mDevicesBean?.onlineState == 1) resources.getColor(R.color.three)
                    else resources.getColor(R.color.nine))
            ImageLoadUtils.loadRoundIcon(context,
                    R.mipmap.icon_music,
                    requireView().findViewById(R.id.iv_audio_status))
        }
        // ChangeRes is posted one second later; currentResId is read when the runnable runs, so an
        // id set during that second is the one sent.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val res = ChangeRes()
                res.currentResId = currentResId
                EventBus.getDefault().post(res)
            }
        }, 1000)
    }

    /**
     * A new poster resets the bar and playTimeSec to 0, restarting the counter for each resource.
     * A non-empty poster shows the pager and blurred background, unless setPosterIfNoPoster finds
     * the push label and hides them again. Otherwise it loads both images and posts ChangePic.
     * currentposter is stored before that early return.
     */
    private fun setResPoster(poster: String) {
        if (poster != currentposter) {
            requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(0F)
            playTimeSec = 0
            currentposter = poster
            if (poster.isNotEmpty()) {
                requireView().findViewById<FrameLayout>(R.id.fl_bg).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
            }
            if (poster.isNotEmpty()) {
                if (setPosterIfNoPoster()) {
                    return
                }
                Glide.with(this).load(PictureQuality.s100(poster))
                        .apply(RequestOptions.bitmapTransform(GlideBlurformation(context)))
                        .into(requireView().findViewById(R.id.iv_bg))
                ImageLoadUtils.loadRoundIcon(context, PictureQuality.s100(poster),
                        requireView().findViewById(R.id.iv_audio_status))

                val post = ChangePic()
                post.pic = currentposter
                EventBus.getDefault().post(post)
            }
        }
    }

    /**
     * Recolours the name by online state, then returns true after switching back to the plain
     * banner when the name line contains the push label; otherwise it returns false and changes no
     * visibility.
     */
    private fun setPosterIfNoPoster(): Boolean {
        requireView().findViewById<TextView>(R.id.tv_name)
                .setTextColor(
                        if (mDevicesBean?.onlineState == 1) resources.getColor(R.color.three)
                        else resources.getColor(R.color.nine))
        if (requireView().findViewById<TextView>(R.id.tv_name)
                        .text
                        .toString()
                        .contains("信息推送")) {
            requireView().findViewById<FrameLayout>(R.id.fl_bg).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.INVISIBLE
            requireView().findViewById<ViewPager>(R.id.viewPager).visibility = View.INVISIBLE
            return true
        }
        return false
    }

    /**
     * Badge variant that takes a count directly: zero hides the badge and loads the plain icon,
     * and any other count shows it with the list icon.
     */
    private fun showPlayListCount(count: Int) {
        requireView().findViewById<TextView>(R.id.tv_red_count).text = count.toString()
        if (count == 0) {
            requireView().findViewById<TextView>(R.id.tv_red_count).visibility = View.GONE
            ImageLoadUtils.loadImage(context, R.mipmap.icon_playlist,
                    requireView().findViewById(R.id.iv_play_list))
        } else {
            requireView().findViewById<TextView>(R.id.tv_red_count).visibility = View.VISIBLE
            ImageLoadUtils.loadImage(context, R.mipmap.cd_icon_rwlb,
                    requireView().findViewById(R.id.iv_play_list))
        }
    }

    /**
     * Reconciles the device's fractional position with the local counter, writing the result to
     * the text, percentage and bar.
     */
    @SuppressLint("SetTextI18n")
    private fun setPlayingPos(pos: Float) {
        if (!isPosUpdate) {
            isPosUpdate = true
            return
        }
        // When changePosType is 1 and the counter is under 3 seconds, or 2 and within 3 seconds of
        // the end, this report is dropped once and the type is cleared.
        if ((changePosType == 1 && playTimeSec < 3) || (changePosType == 2 && playTimeSec > duration - 3)) {
            changePosType = 0
            return
        }
        // pos is a fraction of duration, so 0.5 of 180 gives 90. The tolerance is 10% of duration
        // capped at 3: at 180 s the counter is replaced only when more than 3 seconds off, and for
        // a 20 s track the tolerance is 2.
        val timePos = (pos * duration).toInt()
        var timeOffset = (duration * 0.1).toInt()
        if (timeOffset > 3) {
            timeOffset = 3
        }
        if (Math.abs(playTimeSec - timePos) > timeOffset) {
            playTimeSec = timePos
        }
        val pos = TimeUtils.secToTime(playTimeSec)
        val dur = TimeUtils.secToTime(currentTask?.dur ?: 0)
        requireView().findViewById<TextView>(R.id.tv_pos).text = "$pos/$dur"
        requireView().findViewById<TextView>(R.id.tv_percent).text =
                "${(playTimeSec * 1f / currentTask?.dur!! * 100).toInt()}%"
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(playTimeSec.toFloat())
    }

    /**
     * Selecting the icon lets the tick filter pass, so the counter starts advancing.
     */
    fun setResume() {
        requireView().findViewById<ImageView>(R.id.iv_play).isSelected = true
    }

    private fun setPause() {
        requireView().findViewById<ImageView>(R.id.iv_play).isSelected = false
    }

    //设置暂停时候的进度
    @SuppressLint("SetTextI18n")
    private fun setPausePos(pos: Float) {
        // Sets the counter straight from the fraction with no tolerance, then clears isPosUpdate
        // so the next PLAYING report keeps this value instead of snapping to the device position.
        playTimeSec = (pos * duration).toInt()
        requireView().findViewById<TextView>(R.id.tv_pos).text =
                "${TimeUtils.secToTime(playTimeSec)}/${TimeUtils.secToTime(currentTask?.dur ?: 0)}"
        isPosUpdate = false
        requireView().findViewById<IndicatorSeekBar>(R.id.seekBar_pos)?.setProgress(playTimeSec.toFloat())
        requireView().findViewById<TextView>(R.id.tv_percent).text =
                "${(playTimeSec * 1f / currentTask?.dur!! * 100).toInt()}%"
    }

    /**
     * Main-thread EventBus handler. Clicking the switcher runs its reset and posts OpenListen with
     * isOpen false, closing the panel as if the user had tapped it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeOpenedFragment(close: CloseOpenedFragment) {
        requireView().findViewById<LinearLayout>(R.id.ll_open).performClick()
    }

}
