/*
 * Lets the user choose how many times speech plays, from three radio options under a title row
 * that folds them away. The choice is held in times, which is read from SpeakerShared when the
 * view is built. A radio check or setDefault changes it, then updatePlayTimesShown rewrites the
 * title and, if savedImmediately is true, stores the value with SpeakerShared.setLoop.
 */
package com.branevia.heard.widget.speaker

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.utils.shared.SpeakerShared
import com.branevia.heard.widget.RadioGroup

class PlayTimesChooseView : ConstraintLayout {
    //点击事件
    var onTitleClickListener :()-> Unit = {}
    //是否保存到本地SharedP
    var savedImmediately :Boolean = false
    //是否折叠
    private var isFold = true
    //播放次数，0 对应第一个选项
    var times = try {
        SpeakerShared.getLoop()
    }catch (e:Exception){
        // If reading the stored value throws, 1 is used; 1 matches no radio button, so none starts
        // checked and the title shows 播放1次.
        1
    }
        private set

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_speaker_play_times, this, true)
        initView()
    }

    private fun initView(){
        findViewById<LinearLayout>(R.id.ll_title_speaker_times).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // The view starts folded; each click toggles the radio group and the title icon,
                // then notifies the owner.
                isFold = !isFold
                findViewById<RadioGroup>(R.id.rg_num_speaker_play_times).visibility = if (isFold) View.GONE else View.VISIBLE
                val drawableRight = if (isFold)
                    R.drawable.icon_collapse
                else R.drawable.icon_unfold
                findViewById<TextView>(R.id.tv_speaker_play_times).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, drawableRight, 0)
                onTitleClickListener.invoke()
            }
        })

        // The button is checked before the listener is attached below, so this does not run it;
        // savedImmediately is still false here, so nothing is stored while the view is being
        // built.
        when(times){
            0-> findViewById<RadioButton>(R.id.rb_play_times_1).isChecked = true
            2-> findViewById<RadioButton>(R.id.rb_play_times_2).isChecked = true
            3-> findViewById<RadioButton>(R.id.rb_play_times_3).isChecked = true
        }

        updatePlayTimesShown()

        findViewById<RadioGroup>(R.id.rg_num_speaker_play_times).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: RadioGroup, p1: Int) {
                // The options map to 0, 2 and 3, so the first option stores 0 yet the title shows
                // 播放1次; an unknown id re-reads the stored value.
                times = when(p1){
                    R.id.rb_play_times_1 -> 0
                    R.id.rb_play_times_2 -> 2
                    R.id.rb_play_times_3 -> 3
                    else -> SpeakerShared.getLoop()
                }
                updatePlayTimesShown()
            }

        })
    }

    /**
     * 设置默认
     */
    fun setDefault(times :Int){
        // Values other than 0, 2 and 3 leave the radio selection as it is, and the title shows
        // 播放1次.
        this.times = times
        when(times){
            0-> findViewById<RadioButton>(R.id.rb_play_times_1).isChecked = true
            2-> findViewById<RadioButton>(R.id.rb_play_times_2).isChecked = true
            3-> findViewById<RadioButton>(R.id.rb_play_times_3).isChecked = true
        }
        updatePlayTimesShown()
    }

    private fun updatePlayTimesShown(){
        // 0 及其他值都显示为播放1次
        val up = when(times){
            3 -> 3
            2 -> 2
            else -> 1
        }
        findViewById<TextView>(R.id.tv_speaker_play_times).text = "播放${up}次"
        if (savedImmediately)
            SpeakerShared.setLoop(times)
    }

}
