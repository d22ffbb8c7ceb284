/*
 * Lets the user pick a playback mode from up to four radio buttons in a foldable section and
 * exposes the pick as the integer chooseOrder. The showItems bitmask decides which buttons are
 * visible. Each change to it, including one from the show_items XML attribute, reruns
 * invalidateView, which checks the first visible mode and so replaces any earlier choice. The
 * radio group's listener maps the checked button back to chooseOrder and refreshes the title
 * label.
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
import com.branevia.heard.utils.shared.SpeakerShared

/**
 * 播放模式选择控件
 */
class PlayModeChooseView : ConstraintLayout{
    /** 0-顺序播放 1-随机播放 2-单曲循环 3-全部循环  */
    var chooseOrder = 0
        /**
         * Callers change the value only through setDefault. These codes are not the showItems
         * bits: single loop is 2 here but 8 in the mask, and all loop is 3 here but 4 in the mask.
         */
        private set
    /** 用于控制需要显示的类型，默认显示顺序播放和随机播放，需要指定才会显示循环播放和单曲播放 */
    var showItems = MODE_ORDER or MODE_RARANDOM
        set(value) {
            // Infix or binds tighter than the comparisons, so this tests value < 1 or value > 15,
            // where 15 is all four bits. Anything outside that range falls back to 3. Example: 12
            // stays 12 and shows only the two loop modes, while 0 or 16 become 3.
            field = if (MODE_ORDER>value || MODE_ORDER or MODE_RARANDOM or MODE_ALL_LOOP or MODE_SINGLE_LOOP<value)
                MODE_ORDER or MODE_RARANDOM
            else
                value
            invalidateView()
        }

    private var isFold = true
    var onTitleClickListener: ()->Unit = {}

    constructor(context: Context):super(context){
        init(null,0)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int){
        LayoutInflater.from(context).inflate(R.layout.view_speaker_play_mode, this, true)
        // 解析传入的属性
        if (attrs!=null){
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.PlayModeChooseView, defStyle, 0
            )
            if (a.hasValue(R.styleable.PlayModeChooseView_show_items)){
                // The setter runs here, before initView attaches the group listener, so its check
                // does not reach chooseOrder through the listener. invalidateView runs again after
                // initView.
                showItems = a.getInt(R.styleable.PlayModeChooseView_show_items, showItems)
            }
            a.recycle()
        }
        initView()
        invalidateView()
    }
    fun fold(isFold:Boolean = true){
        this.isFold = isFold
        findViewById<RadioGroup>(R.id.rg_mode_of_speaker_push).visibility = if (isFold) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_mode_selected).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isFold) R.drawable.icon_collapse else R.drawable.icon_unfold, 0)
        // The callback runs after the new state is applied, on every fold call and not only on
        // title clicks.
        onTitleClickListener()
    }
    private fun initView(){
        findViewById<LinearLayout>(R.id.ll_title_select_play_mode).setOnClickListener {
            fold(!isFold)
        }
        when(chooseOrder){
            0->findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
            1->findViewById<RadioButton>(R.id.rb_random_play).isChecked = true
            2->findViewById<RadioButton>(R.id.rb_single_loop_play).isChecked = true
            3->findViewById<RadioButton>(R.id.rb_all_loop_play).isChecked = true
            else -> findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
        }
        findViewById<RadioGroup>(R.id.rg_mode_of_speaker_push).setOnCheckedChangeListener { radioGroup, i ->
            chooseOrder = when(i){
                R.id.rb_order_play->0
                R.id.rb_random_play->1
                R.id.rb_single_loop_play->2
                R.id.rb_all_loop_play->3
                else -> SpeakerShared.getLoop()
            }
            updatePlayTimesShown()
        }
    }
    /**
     * mode is stored without checking showItems, so a hidden button can end up checked. Values
     * outside 0 to 3 check the order button. Checking a different button fires the listener, which
     * rewrites chooseOrder from that button.
     */
    fun setDefault(mode: Int){
        chooseOrder = mode
        when(chooseOrder){
            0->findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
            1->findViewById<RadioButton>(R.id.rb_random_play).isChecked = true
            2->findViewById<RadioButton>(R.id.rb_single_loop_play).isChecked = true
            3->findViewById<RadioButton>(R.id.rb_all_loop_play).isChecked = true
            else -> findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
        }
        updatePlayTimesShown()
    }
    private fun updatePlayTimesShown(){
        val value = when(chooseOrder){
            0->"顺序播放"
            1->"随机播放"
            2->"单曲循环"
            3->"全部循环"
            else -> "顺序播放"
        }
        findViewById<TextView>(R.id.tv_mode_selected).text = value
    }

    private fun invalidateView(){
        // 根据选择项决定控件显示
        val showOrder = showItems and MODE_ORDER == MODE_ORDER
        val showRandom = showItems and MODE_RARANDOM == MODE_RARANDOM
        val showAll = showItems and MODE_ALL_LOOP == MODE_ALL_LOOP
        val showSingle = showItems and MODE_SINGLE_LOOP == MODE_SINGLE_LOOP
        findViewById<RadioButton>(R.id.rb_order_play).visibility = if (showOrder) View.VISIBLE else View.GONE
        findViewById<RadioButton>(R.id.rb_random_play).visibility = if (showRandom) View.VISIBLE else View.GONE
        findViewById<RadioButton>(R.id.rb_all_loop_play).visibility = if (showAll) View.VISIBLE else View.GONE
        findViewById<RadioButton>(R.id.rb_single_loop_play).visibility = if (showSingle) View.VISIBLE else View.GONE
        // The default follows the order order, random, all loop, single loop. With showItems 6 the
        // random button is checked and chooseOrder becomes 1.
        if (showOrder){
            chooseOrder = 0
            findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
        }else if (showRandom){
            chooseOrder = 1
            findViewById<RadioButton>(R.id.rb_random_play).isChecked = true
        }else if (showAll){
            chooseOrder = 3
            findViewById<RadioButton>(R.id.rb_all_loop_play).isChecked = true
        }else if (showSingle){
            chooseOrder = 2
            findViewById<RadioButton>(R.id.rb_single_loop_play).isChecked = true
        }else{
            chooseOrder = 0
            findViewById<RadioButton>(R.id.rb_order_play).isChecked = true
        }
        updatePlayTimesShown()
    }
    companion object{
        // 1-顺序播放 2-随机播放 4-全部循环 8-单曲循环
        /** 顺序播放 */
        var MODE_ORDER = 1
        /** 随机播放 */
        var MODE_RARANDOM = 2
        /** 全部循环 */
        var MODE_ALL_LOOP = 4
        /** 单曲循环 */
        var MODE_SINGLE_LOOP = 8
    }
}
