/*
 * Lets the user pick a playback volume on a seek bar with a maximum of 100, under a title row that
 * folds it away. The value in volum starts from SpeakerShared.getVolume(), is shown in the title
 * as 音量N%, and is replaced when a drag ends or setDefault is called. While dragging, only the
 * label follows the bar; volum, and storage when savedImmediately is true, change only once the
 * touch is released.
 */
package com.branevia.heard.widget.speaker

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.utils.shared.SpeakerShared
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class PlayVolumChooseView : ConstraintLayout {
    //点击事件
    var onTitleClickListener :()-> Unit = {}
    //是否保存到本地
    var savedImmediately :Boolean = false
    //默认播放音量
    var volum :Int = try {
        SpeakerShared.getVolume()
    }catch (e:Exception){
        // If reading the stored volume throws, 85 is used, so the bar and label start at 85%.
        85
    }
        private set
    //是否折叠
    private var isFold = true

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
        LayoutInflater.from(context).inflate(R.layout.view_speaker_play_volum, this, true)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView(){
        findViewById<LinearLayout>(R.id.ll_title_speaker_volum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The view starts folded; each click toggles the seek bar container and the title
                // icon, then notifies the owner through onTitleClickListener.
                isFold = !isFold
                findViewById<LinearLayout>(R.id.ll_progress_play_volum).visibility = if (isFold) View.GONE else View.VISIBLE
                val drawableRight = if (isFold) R.drawable.icon_collapse
                else R.drawable.icon_unfold
                findViewById<TextView>(R.id.tv_speaker_volum_shown).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
                onTitleClickListener.invoke()
            }
        })

        findViewById<TextView>(R.id.tv_speaker_volum_shown).text = "音量${volum}%"
        findViewById<IndicatorSeekBar>(R.id.isb_progress_play_volum).setProgress(volum.toFloat())
        findViewById<IndicatorSeekBar>(R.id.isb_progress_play_volum).max = 100f
        findViewById<IndicatorSeekBar>(R.id.isb_progress_play_volum).setOnSeekChangeListener(object : OnSeekChangeListener{
            override fun onSeeking(p0: SeekParams) {
                // Only the label changes during a drag, so reading volum mid-drag still gives the
                // last released value.
                findViewById<TextView>(R.id.tv_speaker_volum_shown).text = "音量${p0.progress}%"
            }

            override fun onStartTrackingTouch(p0: IndicatorSeekBar?) {}

            override fun onStopTrackingTouch(p0: IndicatorSeekBar) {
                // Storage is written before volum is updated; with savedImmediately false, the new
                // value stays only in volum for the caller to read.
                if (savedImmediately)
                    SpeakerShared.setVolume(p0.progress)
                volum = p0.progress
            }

        })
    }

    /**
     * 设置默认值
     */
    fun setDefault(volum :Int){
        // Unlike a finished drag, this never writes to SpeakerShared, even when savedImmediately
        // is true.
        this.volum = volum
        findViewById<IndicatorSeekBar>(R.id.isb_progress_play_volum).setProgress(volum.toFloat())
        findViewById<TextView>(R.id.tv_speaker_volum_shown).text = "音量${volum}%"
    }

}
