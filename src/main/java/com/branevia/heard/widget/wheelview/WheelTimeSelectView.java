/*
 * An inline hour/minute picker that reuses the dialog layout with its title row hidden, and that
 * stores and reports clock values rather than list indexes. setFirstAndDataAfter clamps the
 * requested time so it is not earlier than a start time, then builds hour labels from the start
 * hour to 23 and minute labels from 0 to 59. Whenever the start hour is selected, the minute wheel
 * shows only minutes from the start minute. Every wheel change, and the end of setup, sends the
 * view id and the current hour and minute to the listener, so setOnSelectListener must be called
 * before setFirstAndDataAfter. getDate returns the same stored pair.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branevia.heard.R;

import java.util.ArrayList;

public class WheelTimeSelectView extends LinearLayout {
    private OnSelectListener onSelectListener;
    private CycleWheelView wvHour;
    private CycleWheelView wvminute;
    /**
     * Despite their names, these hold the hour and minute values themselves, such as 14 and 5,
     * because setup and both listeners store label values.
     */
    private int selectHourPosition = 0;
    private int selectMinutePosition = 0;
    private Context mContext;

    public WheelTimeSelectView(Context context) {
        super(context);
        mContext = context;
        // All three constructors do the same inflation. Any failure is printed and leaves the
        // wheel fields possibly null.
        try {
            LayoutInflater.from(mContext).inflate(R.layout.wheel_time_select_dialog, this, true);
            wvHour = findViewById(R.id.cwv_hour);
            wvminute = findViewById(R.id.cwv_minute);
            RelativeLayout llTitle = findViewById(R.id.ll_title);
            llTitle.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WheelTimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        try {
            LayoutInflater.from(mContext).inflate(R.layout.wheel_time_select_dialog, this, true);
            wvHour = findViewById(R.id.cwv_hour);
            wvminute = findViewById(R.id.cwv_minute);
            RelativeLayout llTitle = findViewById(R.id.ll_title);
            llTitle.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WheelTimeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            LayoutInflater.from(mContext).inflate(R.layout.wheel_time_select_dialog, this, true);
            wvHour = findViewById(R.id.cwv_hour);
            wvminute = findViewById(R.id.cwv_minute);
            RelativeLayout llTitle = findViewById(R.id.ll_title);
            llTitle.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 某个时间之后的日期
     *
     * @param hour
     * @param minute
     * @param houStart
     * @param mintueStart
     */
    public void setFirstAndDataAfter(int hour, int minute, int houStart, int mintueStart) {
        // Clamps to the start time. With a 9:30 start, a request for 8:10 first becomes hour 9;
        // because the hour now equals the start and 10 < 30, the minute becomes 30, giving 9:30. A
        // request for 10:10 is left unchanged.
        if (hour < houStart) {
            hour = houStart;
        }
        if (hour == houStart && minute < mintueStart) {
            minute = mintueStart;
        }
        selectHourPosition = hour;
        selectMinutePosition = minute;
        // Labels are unpadded decimal strings, so every lookup below converts the number with + ""
        // before calling indexOf.
        final ArrayList hourData = new ArrayList();
        final ArrayList minuteData = new ArrayList();
        // Holds the minutes that are allowed during the start hour. For example, a start minute of
        // 30 gives the 30 labels "30" to "59".
        final ArrayList minuteMinData = new ArrayList();
        for (int i = houStart; i < 24; i++) {
            hourData.add(i + "");
        }
        for (int i = 0; i < 60; i++) {
            minuteData.add(i + "");
        }
        for (int i = mintueStart; i < 60; i++) {
            minuteMinData.add(i + "");
        }
        wvHour.setLabels(hourData);
        // The first minute list is chosen from the clamped hour, so the index lookup at the
        // initial selection searches the same list.
        if (hour == houStart) {
            wvminute.setLabels(minuteMinData);
        } else {
            wvminute.setLabels(minuteData);
        }

        try {
            wvHour.setWheelSize(5);
            wvminute.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        // The wheel cycles only when it has more than 5 labels. For example, a start hour of 20
        // gives the 4 labels "20" to "23", so that wheel does not wrap.
        wvHour.setCycleEnable(wvHour.getLabels().size() > 5);
        wvHour.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);
        // Selects by label index. For example, hour 14 with a start hour of 9 selects position 5.
        wvHour.setSelection(hourData.indexOf(hour + ""));
        wvHour.setAlphaGradual(0.6f);
        wvHour.setDivider(Color.parseColor("#dedede"), 2);
        wvHour.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        wvHour.setLabelColor(Color.parseColor("#999999"));
        wvHour.setLabelSelectColor(Color.parseColor("#333333"));
        // On each hour change, the minute wheel swaps between the restricted list and the full
        // list and reselects the stored minute by its label. Moving onto the start hour raises a
        // minute that is too early: with a 9:30 start, a stored 10 becomes 30.
        wvHour.setOnWheelItemSelectedListener((position, label) -> {
            int labelInt = Integer.parseInt(label);
            if (labelInt == houStart) {
                wvminute.setLabels(minuteMinData);
                if (selectMinutePosition < mintueStart) {
                    selectMinutePosition = mintueStart;
                }
                wvminute.setSelection(minuteMinData.indexOf(selectMinutePosition + ""));
            } else {
                wvminute.setLabels(minuteData);
                wvminute.setSelection(minuteData.indexOf(selectMinutePosition + ""));
            }

            // Recomputed because the minute list may have just changed size.
            wvminute.setCycleEnable(wvminute.getLabels().size() > 5);
            // Updated after the minute wheel is adjusted, so the callback receives the new hour
            // together with any raised minute.
            selectHourPosition = labelInt;
            onSelectListener.onEnter(getId(), selectHourPosition, selectMinutePosition);
        });


        wvminute.setCycleEnable(wvminute.getLabels().size() > 5);
        wvminute.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);
        // Uses the same list that was chosen at setup so the index matches the shown labels.
        if (hour == houStart) {
            wvminute.setSelection(minuteMinData.indexOf(minute + ""));
        } else {
            wvminute.setSelection(minuteData.indexOf(minute + ""));
        }

        wvminute.setAlphaGradual(0.6f);
        wvminute.setDivider(Color.parseColor("#dedede"), 2);
        wvminute.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        wvminute.setLabelColor(Color.parseColor("#999999"));
        wvminute.setLabelSelectColor(Color.parseColor("#333333"));
        wvminute.setOnWheelItemSelectedListener((position, label) -> {
            // Parses the label, so the stored value is the minute itself and not its position in a
            // possibly shortened list.
            int labelInt = Integer.parseInt(label);
            selectMinutePosition = labelInt;
            onSelectListener.onEnter(getId(), selectHourPosition, selectMinutePosition);
        });
        // Reports the clamped starting time once setup is complete.
        onSelectListener.onEnter(getId(), selectHourPosition, selectMinutePosition);
    }

    /**
     * The arguments are used as wheel positions, which equal clock values only when the list
     * starts at 0. The stored fields are not changed here.
     */
    public void setTime(int hour, int minute) {
        wvHour.setSelection(hour);
        wvminute.setSelection(minute);
    }

    /**
     * Returns {hour, minute} as the clock values last stored by setup or a listener.
     */
    public int[] getDate() {
        int hour[] = {0, 0};
        hour[0] = selectHourPosition;
        hour[1] = selectMinutePosition;
        return hour;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    /**
     * viewId comes from getId(), so one listener can tell apart several pickers.
     */
    public interface OnSelectListener {
        void onEnter(int viewId, int hourPosition, int minutePosition);
    }
}
