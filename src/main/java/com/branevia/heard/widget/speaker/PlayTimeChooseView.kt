/*
 * Builds a collapsible picker for when a speaker message plays: immediately, once at a chosen day
 * and time, or on chosen weekdays at a time. The radio group's change listener shows the panel for
 * the checked mode, resets the time wheels through updateTimeWidget, and then calls updateTime.
 * updateTime reads the day, week and wheel widgets into the public choose* properties and writes a
 * summary into the title text. An optional bitmask attribute limits which modes are offered.
 * setDefault preselects a mode and its values, and fold opens or closes the panel below the title.
 */
package com.branevia.heard.widget.speaker

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.widget.DaySelectListener
import com.branevia.heard.widget.DaySelectView
import com.branevia.heard.widget.WeekSelectView
import com.branevia.heard.widget.wheelview.WheelTimeSelectView
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class PlayTimeChooseView : ConstraintLayout {

    //是否折叠播放时机控件
    private var isFold: Boolean

    /** 控件可以使用哪些播放模式 */
    private var mode = MODE_IMMEDIATELY or MODE_REPEAT or MODE_TIMING

    /**
     * Single-bit flags meant to be combined with `or`. For example, MODE_TIMING or MODE_REPEAT = 6
     * offers only the timing and repeat buttons.
     */
    companion object {
        /**立即播放模式*/
        var MODE_IMMEDIATELY = 0b00000001
        /**定时播放模式*/
        var MODE_TIMING = 0b00000010
        /**重复播放模式*/
        var MODE_REPEAT = 0b00000100
    }

    constructor(context: Context) : super(context) {
        isFold = true
        // Property initializers run before a secondary constructor's body, so mode and the choose*
        // values already hold their defaults when init reads them.
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isFold = true
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        isFold = true
        init(attrs, defStyle)
    }

    /**选中的播放方式 */
    var chooseMode = 1
        private set

    /** 当前定时模式选中的选项 */
    var chooseDay = DateTime.now().toString("yyyy-MM-dd")
        private set

    /** 当前重复模式选中的选项 */
    var chooseWeeks = ""
        private set

    /** 当前定时模式选中的时间 HH:mm:ss*/
    var chooseTimingTime = DateTime.now().toString("HH:mm:ss")
        private set

    /** 当前重复模式选中的时间 HH:mm:ss*/
    var chooseRepeatTime = DateTime.now().toString("HH:mm:ss")
        private set

    /**标题点击事件*/
    var onTitleClickListener: () -> Unit = {}


    private fun init(attrs: AttributeSet?, defStyle: Int) {
        //加载layout
        LayoutInflater.from(context).inflate(R.layout.view_speaker_play_time, this, true)

        // Load attributes
        if (attrs != null) {
            // Index 0 is the first attribute in the PlayTimeChooseView styleable, read as an int
            // bitmask.
            val a = context.obtainStyledAttributes(attrs, R.styleable.PlayTimeChooseView, defStyle, 0)
            // 第一个属性为可用的播放模式
            if (a.hasValue(0)) {
                mode = a.getInt(0, mode)
            }

            // A TypedArray must be recycled once read. This happens before the layout is touched.
            a.recycle()
        }

        //初始化listener
        initView()

        //应用属性到view
        invalidateView()
    }

    /**
     * 折叠
     */
    fun fold(isFold: Boolean = true) {
        // Defaults to folding. Every call also invokes onTitleClickListener, even when the state
        // does not change.
        this.isFold = isFold

        val cl_select_play_time = findViewById<ConstraintLayout>(R.id.cl_select_play_time)
        cl_select_play_time.visibility = if (isFold) View.GONE else View.VISIBLE
        // icon_collapse is shown while the panel is hidden, and icon_unfold while it is open.
        val icon = if (isFold) R.drawable.icon_collapse else R.drawable.icon_unfold
        val tv_time_selected = findViewById<TextView>(R.id.tv_time_selected)
        tv_time_selected.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
        onTitleClickListener()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        //标题栏的点击事件
        val ll_title_select_play_time = findViewById<LinearLayout>(R.id.ll_title_select_play_time)
        ll_title_select_play_time.setOnClickListener {
            fold(!isFold)
        }

        //播放模式选择点击事件
        val rg_time_of_speaker_push = findViewById<RadioGroup>(R.id.rg_time_of_speaker_push)
        // This also fires when setDefault or invalidateView sets isChecked. Its updateTimeWidget
        // resets the wheels to the current time, except the timing wheel when a future day is chosen.
        rg_time_of_speaker_push.setOnCheckedChangeListener { group, _ ->
            if (group == rg_time_of_speaker_push) {
                val ll_timing_mode = findViewById<LinearLayout>(R.id.ll_timing_mode)
                val rb_timing_play = findViewById<RadioButton>(R.id.rb_timing_play)
                ll_timing_mode.visibility = if (rb_timing_play.isChecked) View.VISIBLE else View.GONE
                val ll_repet_mode = findViewById<LinearLayout>(R.id.ll_repet_mode)
                val rb_repeat_play = findViewById<RadioButton>(R.id.rb_repeat_play)
                ll_repet_mode.visibility = if (rb_repeat_play.isChecked) View.VISIBLE else View.GONE
            }
            onTitleClickListener()
            updateTimeWidget()
            updateTime()
        }


        //定时模块控件回调
        val dsv_timing_mode_date = findViewById<DaySelectView>(R.id.dsv_timing_mode_date)
        dsv_timing_mode_date.setDaySelectListener(object : DaySelectListener {
            override fun onDaySelect(day: Int) {
                val dsv_timing_mode_date = findViewById<DaySelectView>(R.id.dsv_timing_mode_date)
                // The parsed date is midnight of the selected day. Today's midnight is already
                // past, so today counts as "today or past" and only tomorrow onward counts as
                // future.
                val date = DateTime.parse(dsv_timing_mode_date.daySelect, DateTimeFormat.forPattern("yyyy-MM-dd"))
                val now = DateTime.now()
                val wtsv_timing_mode_time = findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time)
                val chooseTime = wtsv_timing_mode_time.date

                // The wheel keeps its current hour and minute as the first pair. The second pair
                // is 0,0 for a future day, or the current time otherwise; for example, (h, m, 14,
                // 30) if it is now 14:30.
                if (date.isAfterNow) {
                    //若选择的日期为未来时间
                    findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time).setFirstAndDataAfter(chooseTime[0], chooseTime[1], 0, 0)
                } else {
                    //若选择日期为今天或者过去
                    findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time).setFirstAndDataAfter(chooseTime[0], chooseTime[1], now.hourOfDay, now.minuteOfHour)
                }
                updateTime()
            }

        })
        val wtsv_timing_mode_time = findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time)
        // Changes to the wheels and to the week selection only refresh the summary. They do not
        // call updateTimeWidget again.
        wtsv_timing_mode_time.setOnSelectListener(object : WheelTimeSelectView.OnSelectListener {

            override fun onEnter(first: Int, second: Int, third: Int) {
                updateTime()
            }

        })

        //重复模块控件回调
        val wsv_repeat_mode_week = findViewById<WeekSelectView>(R.id.wsv_repeat_mode_week)
        wsv_repeat_mode_week.setmDaySelectListener(object : DaySelectListener {
            override fun onDaySelect(day: Int) {
                updateTime()
            }

        })
        val wtsv_repeat_mode_time = findViewById<WheelTimeSelectView>(R.id.wtsv_repeat_mode_time)
        wtsv_repeat_mode_time.setOnSelectListener(object : WheelTimeSelectView.OnSelectListener {
            override fun onEnter(first: Int, second: Int, third: Int) {
                updateTime()
            }
        })
    }

    /**
     * 设置默认选中的播放方式及时间
     * @param mode 播放方式 1为定时播放，2为重复播放，其他为立即播放
     * @param weeks 重复模式时的周日选项 默认全部未选择
     * @param date 定时模式时的日期 默认今天
     * @param hour 选中的小时 默认当前小时
     * @param minute 选中的分钟 默认当前分钟
     */
    @JvmOverloads
    fun setDefault(mode: Int,
                   weeks: String = "",
                   date: DateTime = DateTime.now(),
                   hour: Int = DateTime.now().hourOfDay,
                   minute: Int = DateTime.now().minuteOfHour) {
        when (mode) {
            1 -> {
                //使用定时播放模式
                val rb_timing_play = findViewById<RadioButton>(R.id.rb_timing_play)
                // Checking the button can fire the group listener, which resets the wheels. The
                // date and wheel are set afterwards so that they override that reset.
                rb_timing_play.isChecked = true

                val dsv_timing_mode_date = findViewById<DaySelectView>(R.id.dsv_timing_mode_date)
                dsv_timing_mode_date.setDate(date.millis)

                // Midnight of the given date. With today's date it is not after now, so the wheel
                // gets the current time as its second pair; tomorrow or later gets 0,0.
                val chooseDay = date.withMillisOfDay(0)
                val now = DateTime.now()
                //如果选择的日期是将来时间
                if (chooseDay.isAfterNow) {
                    findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time).setFirstAndDataAfter(
                            hour, minute, 0, 0)
                    //若选择的是过去，或者是今天
                } else {
                    findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time).setFirstAndDataAfter(
                            hour, minute, now.hourOfDay, now.minuteOfHour)
                }
            }
            2 -> {
                //使用重复播放
                val rb_repeat_play = findViewById<RadioButton>(R.id.rb_repeat_play)
                rb_repeat_play.isChecked = true

                val wsv_repeat_mode_week = findViewById<WeekSelectView>(R.id.wsv_repeat_mode_week)
                // Kotlin's split on an empty string returns one empty element, so the default
                // weeks passes [""] rather than an empty array.
                wsv_repeat_mode_week.setWeek(weeks.split(",").toTypedArray())

                findViewById<WheelTimeSelectView>(R.id.wtsv_repeat_mode_time).setFirstAndDataAfter(hour, minute, 0, 0)
            }
            else -> {
                //使用立即播放
                val rb_immediately_play = findViewById<RadioButton>(R.id.rb_immediately_play)
                rb_immediately_play.isChecked = true
            }
        }
        // The listener may have run before the date, weeks and wheels were set, so this final call
        // records the values the caller passed.
        updateTime()

    }

    /**
     * 应用属性值
     */
    private fun invalidateView() {
        //对应这个mode每一位所代表的模式,超出此值的按钮将会被Gone掉
        val isImmediately = mode and MODE_IMMEDIATELY == MODE_IMMEDIATELY
        val isTiming = mode and MODE_TIMING == MODE_TIMING
        val isRepeat = mode and MODE_REPEAT == MODE_REPEAT

        val rb_immediately_play = findViewById<RadioButton>(R.id.rb_immediately_play)
        rb_immediately_play.visibility = if (isImmediately) View.VISIBLE else View.GONE
        val rb_timing_play = findViewById<RadioButton>(R.id.rb_timing_play)
        rb_timing_play.visibility = if (isTiming) View.VISIBLE else View.GONE
        val rb_repeat_play = findViewById<RadioButton>(R.id.rb_repeat_play)
        rb_repeat_play.visibility = if (isRepeat) View.VISIBLE else View.GONE

        // Checks the first enabled mode in the order immediate, timing, repeat. For example, mode
        // 6 hides immediate and checks timing. With mode 0 nothing is checked or visible.
        if (isImmediately) {
            val rb_immediately_play = findViewById<RadioButton>(R.id.rb_immediately_play)
            rb_immediately_play.isChecked = true
        } else if (isTiming) {
            val rb_timing_play = findViewById<RadioButton>(R.id.rb_timing_play)
            rb_timing_play.isChecked = true
        } else if (isRepeat) {
            val rb_repeat_play = findViewById<RadioButton>(R.id.rb_repeat_play)
            rb_repeat_play.isChecked = true
        }
        // These calls are explicit because the listener does not run when no button gets checked,
        // such as with mode 0. In that case the title still gets the "nothing selected" text.
        updateTimeWidget()
        updateTime()
    }

    /**
     * 更新时间选项卡
     */
    private fun updateTimeWidget() {
        val now = DateTime.now()
        // For today or earlier, the timing wheel gets the current hour and minute in both argument
        // pairs; for a future day it keeps its chosen time with no lower bound. The repeat
        // wheel gets 0,0 as its second pair, so its range does not depend on today.
        val wtsv_timing_mode_time = findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time)
        // This reads the stored chooseDay. When called from the listener, that is the value from
        // before this change's updateTime.
        if (DateTime.parse(chooseDay, DateTimeFormat.forPattern("yyyy-MM-dd")).isAfterNow) {
            val chooseTime = wtsv_timing_mode_time.date
            wtsv_timing_mode_time.setFirstAndDataAfter(chooseTime[0], chooseTime[1], 0, 0)
        } else {
            wtsv_timing_mode_time.setFirstAndDataAfter(now.hourOfDay, now.minuteOfHour, now.hourOfDay, now.minuteOfHour)
        }
        // The repeat wheel is moved to the current hour and minute whenever the mode changes, so a
        // previously chosen repeat time is not kept.
        findViewById<WheelTimeSelectView>(R.id.wtsv_repeat_mode_time).setFirstAndDataAfter(now.hourOfDay, now.minuteOfHour, 0, 0)
    }

    /**
     * 更新时间tv
     */
    private fun updateTime() {
        // The branches are checked in the order immediate, timing, repeat. Each branch updates
        // only the properties of its own mode, so the others keep their last values.
        var time = ""
        val rb_immediately_play = findViewById<RadioButton>(R.id.rb_immediately_play)
        //选择立即播放
        if (rb_immediately_play.isChecked) {
            chooseMode = 0
            time = "立即推送"
        } else {
            val rb_timing_play = findViewById<RadioButton>(R.id.rb_timing_play)
            //选择定时播放
            if (rb_timing_play.isChecked) {
                chooseMode = 1
                val dsv_timing_mode_date = findViewById<DaySelectView>(R.id.dsv_timing_mode_date)
                chooseDay = dsv_timing_mode_date.daySelect
                val dayText = findViewById<DaySelectView>(R.id.dsv_timing_mode_date).dayText
                val chooseTime = findViewById<WheelTimeSelectView>(R.id.wtsv_timing_mode_time).date
                // The wheel's hour and minute are turned into milliseconds since midnight. For
                // example, 9 and 5 give (9*60+5)*60*1000 = 32,700,000, which TimeUtils.longToTime
                // formats.
                chooseTimingTime = TimeUtils.longToTime((chooseTime[0] * 60 + chooseTime[1]) * 60 * 1000L)
                time = "$dayText $chooseTimingTime"
            } else {
                val rb_repeat_play = findViewById<RadioButton>(R.id.rb_repeat_play)
                //选择重复播放
                if (rb_repeat_play.isChecked) {
                    chooseMode = 2
                    val wsv_repeat_mode_week = findViewById<WeekSelectView>(R.id.wsv_repeat_mode_week)
                    chooseWeeks = wsv_repeat_mode_week.weekSelect
                    val weekText = findViewById<WeekSelectView>(R.id.wsv_repeat_mode_week).weekText
                    val chooseTime = findViewById<WheelTimeSelectView>(R.id.wtsv_repeat_mode_time).date
                    chooseRepeatTime = TimeUtils.longToTime((chooseTime[0] * 60 + chooseTime[1]) * 60 * 1000L)
                    time = "$weekText $chooseRepeatTime"
                }
                //都没选择
                else {
                    // Reached when no button is checked, such as with a mode mask of 0. It reports
                    // chooseMode 0 like immediate play, but writes a different label and resets
                    // chooseDay to today.
                    chooseMode = 0
                    chooseDay = DateTime.now().toString("yyyy-MM-dd")
                    time = "即时播放"
                }
            }
        }


        //更新tv
        val tv_time_selected = findViewById<TextView>(R.id.tv_time_selected)
        // The title row holds this summary. Its drawable is set separately by fold.
        tv_time_selected.text = time
    }
}
