/*
 * Shows a bottom dialog with year, month and day wheels whose labels are supplied by the caller,
 * and it reports the chosen positions as list indexes rather than calendar values. Call
 * setFirstAndData after the constructor to fill the wheels and attach the listeners. The month and
 * year listeners rebuild the day labels so that the day wheel matches the month's length.
 * February's length comes from the year position plus 1917.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class WheelDateSelectDialog extends BottomDialog{

    /**
     * Optional; while it is null, the save button only dismisses the dialog.
     */
    private OnDateSelectListener onSelectListener;

    // 转盘对象
    private CycleWheelView wvYear;
    private CycleWheelView wvMonth;
    private CycleWheelView wvDay;

    // 选择的坐标
    private int selectYearPosition = 0;
    /**
     * Indexes into the label lists; month index 1 is February, which is what the year listener
     * checks.
     */
    private int selectMonthPosition = 0;
    private int selectDayPosition = 0;

    public WheelDateSelectDialog(Context context) {
        super(context);

        try {
            setContentView(R.layout.wheel_date_select_dialog);

            wvYear = (CycleWheelView) findViewById(R.id.cwv_year);
            wvMonth = (CycleWheelView) findViewById(R.id.cwv_month);
            wvDay = (CycleWheelView) findViewById(R.id.cwv_day);

            // 确定
            TextView tvSave = (TextView) findViewById(R.id.tv_save);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSelectListener != null){
                        onSelectListener.onEnter(selectYearPosition, selectMonthPosition, selectDayPosition);
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认选择的坐标 和 数据
     */
    public WheelDateSelectDialog setFirstAndData(int selectYearPosition, int selectMonthPosition, int selectDayPosition,
                                                 ArrayList<String> yearLabels, ArrayList<String> monthLabels, ArrayList<String> dayLabels){
        // The given positions are stored before any wheel reports a selection, so saving without
        // scrolling returns them unchanged.
        try {
            this.selectYearPosition = selectYearPosition;
            this.selectMonthPosition = selectMonthPosition;
            this.selectDayPosition = selectDayPosition;

            // 设置标签list
            wvYear.setLabels(yearLabels);
            wvMonth.setLabels(monthLabels);
            wvDay.setLabels(dayLabels);

            // 设置显示项个数
            try {
                // Every wheel shows 5 rows, whatever the length of its label list.
                wvYear.setWheelSize(5);
                wvMonth.setWheelSize(5);
                wvDay.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }

            wvYear.setCycleEnable(true);
            wvYear.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            wvYear.setSelection(selectYearPosition);
            wvYear.setAlphaGradual(0.6f);
            wvYear.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvYear.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvYear.setLabelColor(Color.parseColor("#999999"));
            wvYear.setLabelSelectColor(Color.parseColor("#333333"));

            wvYear.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    WheelDateSelectDialog.this.selectYearPosition = position;

                    // 二月时按闰年刷新日
                    if(WheelDateSelectDialog.this.selectMonthPosition == 1){
                        showFebruaryDays(position);
                    }
                }
            });


            wvMonth.setCycleEnable(true);
            wvMonth.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            wvMonth.setSelection(selectMonthPosition);
            wvMonth.setAlphaGradual(0.6f);
            wvMonth.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvMonth.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvMonth.setLabelColor(Color.parseColor("#999999"));
            wvMonth.setLabelSelectColor(Color.parseColor("#333333"));

            wvMonth.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    WheelDateSelectDialog.this.selectMonthPosition = position;

                    // 日刷新
                    // 长月份
                    final int[] longMonthArr = new int[]{1, 3,5,7,8,10,12};
                    List<String> dayLabels = new ArrayList<>();
                    // Builds the 31 labels "1" to "31"; the 30-day months below use the first 30
                    // of them.
                    for(int i = 0; i <= 30;i++){
                        dayLabels.add((i + 1) + "");
                    }

                    if(position == 1){
                        // February reads the year currently shown on the year wheel to decide
                        // between 28 and 29 days.
                        showFebruaryDays(wvYear.getSelection());
                        return;
                    }

                    for (int aLongMonthArr : longMonthArr) {
                        if (position == aLongMonthArr - 1) {
                            // A 31-day month gets all 31 labels, and the stored day index is put
                            // back.
                            wvDay.reFreshLabels(dayLabels);
                            wvDay.setSelection(WheelDateSelectDialog.this.selectDayPosition);
                            return;
                        }
                    }

                    // Any other month gets 30 labels. If the wheel was on day 31 (index 30), which
                    // no longer exists, it moves to day 1; for example, switching from January 31
                    // to April shows April 1.
                    wvDay.reFreshLabels(dayLabels.subList(0, 30));
                    if(wvDay.getSelection() == 30) {
                        wvDay.setSelection(0);
                    }else {
                        wvDay.setSelection(WheelDateSelectDialog.this.selectDayPosition);
                    }


                }
            });


            wvDay.setCycleEnable(true);
            wvDay.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            // Starts at the day index given by the caller.
            wvDay.setSelection(selectDayPosition);
            wvDay.setAlphaGradual(0.6f);
            wvDay.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvDay.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvDay.setLabelColor(Color.parseColor("#999999"));
            wvDay.setLabelSelectColor(Color.parseColor("#333333"));

            wvDay.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Records the index that the save button reports.
                    WheelDateSelectDialog.this.selectDayPosition = position;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Gives the day wheel February's labels for the year at this position: "1" to "29" in a leap
     * year (the year labels start at 1917), "1" to "28" otherwise.
     */
    private void showFebruaryDays(int yearPosition) {
        // The year is the position plus 1917. For example, position 83 is 2000, a leap year under
        // the Gregorian rules, which gives 29 days, while position 183 is 2100, which is not a
        // leap year and gives 28.
        int dayCount = new GregorianCalendar().isLeapYear(yearPosition + 1917) ? 29 : 28;
        List<String> dayLabels = new ArrayList<>();
        for(int i = 0; i < dayCount; i++){
            dayLabels.add((i + 1) + "");
        }
        wvDay.reFreshLabels(dayLabels);
        // If the wheel is past the new last day, it moves to day 1; for example, March 30 becomes
        // February 1 in a year with 28 days.
        if(wvDay.getSelection() >= dayCount){
            wvDay.setSelection(0);
        }else {
            wvDay.setSelection(selectDayPosition);
        }
    }

    /**
     * 选择回调接口
     */
    public interface OnDateSelectListener{
        /**
         * All three values are indexes into the label lists the caller passed in; for example, a
         * month index of 0 means the first month label.
         */
        void onEnter(int selectYearPosition, int selectMonthPosition, int selectDayPosition);
    }

    public void setOnSelectListener(OnDateSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
