/*
 * Shows upload progress in a centred popup, with a progress bar, a percentage and a speed figure.
 * The title can be set before the popup's views exist: the setter keeps the text in the backing
 * field, and initPopupContent copies it into the view once the views are bound. After that,
 * updateProgress refreshes the bar and both labels, so it must only be called after
 * initPopupContent has run.
 */
package com.branevia.heard.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.branevia.heard.R
import com.lxj.xpopup.core.CenterPopupView
import java.math.BigDecimal
import java.math.RoundingMode

class ProgressPopupView(ctx: Context) : CenterPopupView(ctx) {
    /**
     * Reading the title goes to the view once initPopupContent has run; before that it returns the stored value.
     */
    var title = ""
        get() = if(this::tv_title.isInitialized) tv_title.text.toString() else field
        set(value){
            // Always keep the field current so the value survives until the views are bound.
            field = value
            if(this::tv_title.isInitialized){
                tv_title.text = value
            }
        }
    private lateinit var tv_title: TextView
    private lateinit var pb_progress: ProgressBar
    private lateinit var tv_speed: TextView
    private lateinit var tv_progress: TextView
    override fun initPopupContent() {
        super.initPopupContent()
        // Read the title before tv_title is assigned: the getter then returns the stored field
        // rather than touching an uninitialised view.
        val pendingTitle = title
        tv_title =  findViewById(R.id.tv_upload_title)
        tv_title.text = pendingTitle
        pb_progress = findViewById(R.id.pb_upload)
        tv_speed = findViewById(R.id.tv_upload_speed)
        tv_progress = findViewById(R.id.tv_upload_progress)
        // The bar is fixed to a 0–100 range, so updateProgress expects progress as a percentage.
        pb_progress.max = 100
        pb_progress.progress = 0
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(speed:Long,progress:Long){
        pb_progress.progress = progress.toInt()
        val step1 = 1024L // k
        val step2 = 1024 * 1024L // m
        val step3 = 1024 * 1024 * 1024L // g
        // Speed is treated as K/s; the first range that matches wins, so 1024 exactly prints "1024
        // K/s".
        val speedStr = when{
            0 <= speed && step1 >= speed -> {
                "$speed K/s"
            }
            step1 <= speed && step2 >= speed -> {
                // Going through the Double's string into BigDecimal then setScale(2) pads or
                // rounds, e.g. 1536 → 1.5 → "1.50 M/s".
                val speech_m =(speed/1024.0).toString()
                val big_m = BigDecimal(speech_m)
                val result_m = big_m.setScale(2, RoundingMode.HALF_DOWN)
                "$result_m M/s"
            }
            step2 <= speed && step3 >= speed -> {
                val speech_g = (speed/1024.0/1024.0).toString()
                val big_g = BigDecimal(speech_g)
                val result_g = big_g.setScale(2, RoundingMode.HALF_DOWN)
                "$result_g G/s"
            }
            else -> {
                // Negative speeds print "0 K/s"; speeds above step3 print their raw value in K/s.
                if(speed <= 0L){"0 K/s"}else{"$speed K/s"}
            }
        }
        tv_speed.text = speedStr
        tv_progress.text = "$progress%"
    }
    override fun getImplLayoutId() = R.layout.dialog_upload_progress
}
