/*
 * Shows a horizontal row of seven tappable day labels, with child index 0 for Sunday through 6 for
 * Saturday, and stores the chosen days as each child's selected state. Each constructor builds the
 * row and selects today. A tap toggles a label, and setWeek replaces the whole selection from day
 * numbers; both then call the listener with this view's id. getWeekSelect and getWeekText read the
 * selected children back as a comma-joined index list or as display text.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 *
 * 星期选择控件
 *
*/


public class WeekSelectView extends LinearLayout{



    private Context mContext;

    /**
     * Passed to setTextSize, so it is read as scaled pixels, and only labels built afterwards by
     * addWeekItem use it.
     */
    private int weekTextSize=16;

    private DaySelectListener mDaySelectListener;

    public WeekSelectView(Context context) {
        super(context);
        mContext=context;
        addWeekItem();
    }

    public WeekSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        addWeekItem();
    }

    public WeekSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        addWeekItem();
    }

    /** 添加日期项
     *
     */
    private void addWeekItem() {
        // Clearing first keeps exactly seven children, so each child index stays equal to its day
        // index.
        removeAllViews();
        //获取当前日期
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day-1 gives today's child
        // index; for example, Wednesday gives 4, which is child 3.
        long day=calendar.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < 7; i++) {
            TextView tvWeek=new TextView(mContext);
            tvWeek.setText(TimeUtils.int2BigStirng(i));
            // Index 0 gets fixed Sunday text in place of the text from TimeUtils.int2BigStirng.
            if(i==0){
                tvWeek.setText("日");
            }

            //设置当前天数为选中状态
            if(i==day-1){
                tvWeek.setSelected(true);
            }
            tvWeek.setTextColor(mContext.getResources().getColorStateList(R.color.selector_text_common));


            // A zero width with weight 1 splits the row width evenly among the seven labels.
            LayoutParams layoutParams=new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight=1;
            layoutParams.gravity= Gravity.CENTER;
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setLayoutParams(layoutParams);
            tvWeek.setTextSize(weekTextSize);
            tvWeek.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.isSelected()){
                        //防止全部取消
                        if(getWeekSelect().split(",").length<=1){
                            return;
                        }
                        v.setSelected(false);
                    }else {
                        v.setSelected(true);
                    }

                    // The listener gets this view's id, not the tapped day, so callers read the
                    // days through getWeekSelect.
                    mDaySelectListener.onDaySelect(getId());
                }
            });
            addView(tvWeek);
        }
    }

    /** 设置选中日期
     *
     */
    public void setWeek(String[] weekStr){
        // An empty array keeps the current selection and fires no callback.
        if(weekStr.length<=0)return;
        //先全部取消选择
        for (int i = 0; i <getChildCount() ; i++) {
            getChildAt(i).setSelected(false);
        }

        boolean hasSelect=false;
        for (int i = 0; i < weekStr.length; i++) {
            try {
                // Non-numeric entries are skipped, and numbers outside 0 to 7 match no child.
                int position=Integer.parseInt(weekStr[i]);
                for (int j = 0; j <getChildCount() ; j++) {
                    if(j==position){
                        getChildAt(j).setSelected(true);
                        hasSelect=true;
                    }

                    //7 同样表示周日
                    if(j==0&&position==7){
                        getChildAt(j).setSelected(true);
                        hasSelect=true;
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //如果没有选择默认选择当前天数
        if(!hasSelect){
            //获取当前日期
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long day=calendar.get(Calendar.DAY_OF_WEEK);
            // When no entry matched, today is selected so the row is never left empty.
            getChildAt((int)day-1).setSelected(true);
        }

        mDaySelectListener.onDaySelect(getId());


    }

    /** 获取选择的日期
     *
     */
    public String getWeekSelect(){
        String week="";
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).isSelected()){
                week=week+i+",";
            }
        }

        // This drops the trailing comma; for example, with children 1 and 3 selected, "1,3,"
        // becomes "1,3".
        return week.substring(0,week.length()-1);
    }

    /** 获取日期文本
     *
     */
    public String getWeekText(){
        String week="每周";
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).isSelected()){
                week=week+((TextView)getChildAt(i)).getText().toString()+",";
            }
        }

        // A length of 2 means only the two-character prefix is there, and it is returned as is;
        // otherwise the trailing comma after the last label text is cut.
        if(week.length()==2){
            return week;
        }else {
            return week.substring(0,week.length()-1);
        }
    }

    public void setmDaySelectListener(DaySelectListener mDaySelectListener) {
        this.mDaySelectListener = mDaySelectListener;
    }
}
