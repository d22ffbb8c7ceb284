/*
 * Lets the user pick a day and an hour and minute in a dialog that can't be cancelled, and passes
 * the combined DateTime to dateSelected when confirm is pressed. mDate starts at the current
 * moment. The day selector and the time wheel each update only their own part of it, so each keeps
 * what the other last set. The day listener also resets the wheel's lower bound: midnight for
 * later days, the current time otherwise.
 */
package com.branevia.heard.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.branevia.heard.R
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.widget.DaySelectListener
import com.branevia.heard.widget.wheelview.WheelTimeSelectView
import kotlinx.android.synthetic.main.dialog_date_time.*
import org.joda.time.DateTime

class DateTimeDialog @JvmOverloads constructor(context: Context, var dateSelected: (DateTime) -> Unit = {}) : Dialog(context, R.style.translateDialog) {


    // Holds the chosen date and time; onEnter sets seconds and milliseconds to zero.
    private lateinit var mDate: DateTime
    private var mHour: Int = 0
    private var mMinute: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_time)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mDate = DateTime.now()
        mHour = mDate.hourOfDay
        mMinute = mDate.minuteOfHour
        initDateTime()
        setViewLocation()
    }

    private fun setViewLocation() {
        val screenWidth = DeviceUtils.getScreenWidth(context).toInt()
        val dialogWindow = window

        // Width is 3/4 of the screen width, so 1080 px gives 810, and the height wraps the
        // content.
        val lp = dialogWindow!!.attributes
        lp.width = screenWidth * 3 / 4
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowAttributesChanged(lp)
    }

    private fun initDateTime() {

        wsv_time_date_time.setOnSelectListener(object : WheelTimeSelectView.OnSelectListener {
            override fun onEnter(first: Int, hour: Int, minute: Int) {
                mHour = hour
                mMinute = minute
                mDate = mDate.withTime(hour, minute, 0, 0)
            }
        })

        dsv_date_date_time.setDaySelectListener(object : DaySelectListener {
            override fun onDaySelect(day: Int) {// daySelect 形如 年-月-日
                val split = dsv_date_date_time.daySelect.split("-").map { it.toInt() }
                mDate = mDate.withDate(split[0], split[1], split[2])
                // The picked day's midnight is after now only for a day later than today, so today
                // and past days take the current time as the wheel's lower bound.
                if (mDate.withTime(0, 0, 0, 0).isAfterNow) {
                    wsv_time_date_time.setFirstAndDataAfter(mHour, mMinute, 0, 0)
                } else {
                    // Today: the wheel starts at now, and its onEnter clamps mDate to it.
                    val now = DateTime.now()
                    wsv_time_date_time.setFirstAndDataAfter(mHour, mMinute, now.hourOfDay, now.minuteOfHour)
                }
            }

        })
        // The first lower bound is the current hour and minute, which match mDate's starting
        // value.
        wsv_time_date_time.setFirstAndDataAfter(mHour, mMinute, mHour, mMinute)
        btn_date_cancel.setOnClickListener { cancel() }
        // Confirm only reports mDate; this handler does not dismiss the dialog.
        btn_date_sure.setOnClickListener {
            dateSelected(mDate)
        }
    }

}
