/*
 * A bottom dialog with two cyclic wheels where the user picks an hour and a minute, and the dialog
 * reports the list positions they picked when the user saves. The constructor inflates the layout
 * and wires the save button. setFirstAndData must be called after that to supply the labels,
 * starting positions, styling and selection listeners. Each wheel's listener writes its position
 * into a field. The save click passes both fields to the registered listener and then dismisses
 * the dialog.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.widget.dialog.BottomDialog;

import java.util.ArrayList;

public class WheelTimeSelectDialog extends BottomDialog {
    /**
     * Optional; while it is null, tapping save only dismisses the dialog.
     */
    private OnSelectListener onSelectListener;
    private CycleWheelView wvHour;
    private CycleWheelView wvminute;
    /**
     * These are indexes into the label lists given to setFirstAndData, not clock values. They stay
     * 0 until setFirstAndData or a wheel listener changes them.
     */
    private int selectHourPosition = 0;
    private int selectMinutePosition = 0;

    public WheelTimeSelectDialog(final Context context) {
        super(context);
        // Any exception during inflation or view lookup is printed and swallowed. The wheel fields
        // can then stay null, and setFirstAndData would then fail inside its own catch.
        try {
            setContentView(R.layout.wheel_time_select_dialog);
            wvHour = findViewById(R.id.cwv_hour);
            wvminute = findViewById(R.id.cwv_minute);
            TextView tvSave = findViewById(R.id.tv_save);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receives the positions the wheels last reported, or the starting positions
                    // if the user never scrolled.
                    if (onSelectListener != null) {
                        onSelectListener.onEnter(selectHourPosition, selectMinutePosition);
                    }
                    // Dismisses whether or not a listener is set.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置选中的item、dataList
     *
     * @param selectHourPosition
     * @param selectMinutePosition
     * @param hourData
     * @param minuteData
     */
    public WheelTimeSelectDialog setFirstAndData(int selectHourPosition, int selectMinutePosition, ArrayList<String> hourData, ArrayList<String> minuteData) {
        // Every failure below is printed, and this is still returned so that chained calls keep
        // working.
        try {
            // Stored before any wheel setup, so a save without scrolling reports exactly these
            // starting positions.
            this.selectHourPosition = selectHourPosition;
            this.selectMinutePosition = selectMinutePosition;
            wvHour.setLabels(hourData);
            wvminute.setLabels(minuteData);
            // Caught separately so that a wheel-size failure does not skip the styling and
            // listener wiring that follow.
            try {
                wvHour.setWheelSize(5);
                wvminute.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }

            // Cycling is enabled regardless of how many labels the list has.
            wvHour.setCycleEnable(true);
            wvHour.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);
            // The same index goes to the wheel and to the stored field, so the shown item and the
            // reported position agree until the user scrolls.
            wvHour.setSelection(selectHourPosition);
            wvHour.setAlphaGradual(0.6f);
            wvHour.setDivider(Color.parseColor("#dedede"), 2);
            wvHour.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvHour.setLabelColor(Color.parseColor("#999999"));
            wvHour.setLabelSelectColor(Color.parseColor("#333333"));
            wvHour.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Stores the raw list position. The outer-class qualifier is needed because
                    // this runs inside an anonymous listener.
                    WheelTimeSelectDialog.this.selectHourPosition = position;
                }
            });

            wvminute.setCycleEnable(true);
            wvminute.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);
            wvminute.setSelection(selectMinutePosition);
            wvminute.setAlphaGradual(0.6f);
            wvminute.setDivider(Color.parseColor("#dedede"), 2);
            wvminute.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvminute.setLabelColor(Color.parseColor("#999999"));
            wvminute.setLabelSelectColor(Color.parseColor("#333333"));
            wvminute.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    WheelTimeSelectDialog.this.selectMinutePosition = position;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Can be set before or after setFirstAndData, because the save click reads the field only when
     * it happens.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Both arguments are list positions. For example, position 3 refers to hourData.get(3) from
     * setFirstAndData.
     */
    public interface OnSelectListener {
        void onEnter(int hourPosition, int minutePosition);
    }
}
