/*
 * Displays one day as text and steps it forward or back one day per tap, with the back button
 * disabled once the shown day has started, so it does not go earlier than the current day. Each
 * step and each setDate() call the listener with this view's id. Day starts come from
 * withMillisOfDay(0) in the DateTime's zone.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.heard.R;

import org.joda.time.DateTime;

/**
 * “日期选择器”自定义控件
 * 可以切换上下日
 * 可以读取、设置日期
 * 在日期发生变化后有对外的接口通知观察者
 */

public class DaySelectView extends LinearLayout {
    private long currentMills = System.currentTimeMillis();
    private Context mContext;
    private TextView mTvDay,dayPre;
    private DateTime currentDate = DateTime.now();
    /**
     * Must be set before any tap or setDate(), because both call it without a null check.
     */
    private DaySelectListener mDaySelectListener;
    private String pattern = "yyyy年MM月dd日";


    public DaySelectView(Context context) {
        super(context);
        this.mContext = context;
        addWeekItem();


    }

    public DaySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        addWeekItem();
    }

    public DaySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        addWeekItem();
    }

    private void addWeekItem() {
        removeAllViews();
        // Inflated with attachToRoot false and added below with addView; removeAllViews first
        // keeps a repeat call from stacking copies.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_day_select, this, false);
        dayPre = (TextView) view.findViewById(R.id.tv_day_pre);
        mTvDay = (TextView) view.findViewById(R.id.tv_day_date);
        mTvDay.setText(currentDate.toString(pattern));
        dayPre.setEnabled(false);
        // Back steps only while the shown day starts after now. Example: shown day two days ahead;
        // a tap moves to tomorrow, whose start is still ahead, so the button stays enabled; the
        // next tap moves to today, whose start has passed, so it is disabled.
        dayPre.setOnClickListener(v -> {
            DateTime dateTime = currentDate.withMillisOfDay(0);
            if (!dateTime.isBeforeNow()) {
                currentDate = currentDate.minusDays(1);
                mTvDay.setText(currentDate.toString(pattern));
                mDaySelectListener.onDaySelect(getId());
                invalidate();
                DateTime dateTime1 = currentDate.withMillisOfDay(0);
                if (dateTime1.isBeforeNow()) {
                    dayPre.setEnabled(false);
                }
            } else {
               dayPre.setEnabled(false);
            }

        });
        ((TextView) view.findViewById(R.id.tv_day_next)).setOnClickListener(v -> {
            // Forward has no limit; it re-enables back once the new day starts after now, as when
            // moving from today to tomorrow.
            currentDate = currentDate.plusDays(1);
            mTvDay.setText(currentDate.toString(pattern));
            mDaySelectListener.onDaySelect(getId());
            invalidate();
            DateTime dateTime = currentDate.withMillisOfDay(0);
            if (!dateTime.isBeforeNow()) {
                dayPre.setEnabled(true);
            }
        });
        addView(view);
    }

    /**
     * Back is enabled only for a day that starts after now, and the listener is notified even if
     * the day did not change.
     */
    public void setDate(long mills) {
        currentDate = new DateTime(mills);
        DateTime dateTime = currentDate.withMillisOfDay(0);
        if (dateTime.isBeforeNow()) {
            dayPre.setEnabled(false);
        } else {
            dayPre.setEnabled(true);
        }
        mTvDay.setText(currentDate.toString(pattern));
        mDaySelectListener.onDaySelect(getId());
    }


    /**
     * Replaces 年 and 月 with '-' and drops 日, so the label's pattern gives yyyy-MM-dd text.
     */
    public String getDaySelect() {
        return mTvDay.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
    }
    public String getDayText() {
        return mTvDay.getText().toString();
    }

    public void setDaySelectListener(DaySelectListener daySelectListener) {
        mDaySelectListener = daySelectListener;
    }
}
