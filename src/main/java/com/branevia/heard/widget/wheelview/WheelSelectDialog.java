/*
 * Shows a bottom dialog with a single cycling wheel over labels supplied by the caller, and it
 * keeps the index of the chosen label. setFirstAndData fills the wheel and sets the starting
 * index. The wheel's listener updates that index, which the save button passes to the callback and
 * getSelectIndex returns.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.widget.dialog.BottomDialog;

import java.util.List;

public class WheelSelectDialog extends BottomDialog {

    /**
     * Optional; while it is null, the save button only dismisses the dialog.
     */
    private OnSelectListener onSelectListener;

    // 转盘对象
    private CycleWheelView wvScore;

    // 选择的坐标
    private int selectPosition = 0;

    public WheelSelectDialog(Context context) {
        super(context);

        // A failure while loading the layout is only printed. wvScore may then stay null, and
        // setFirstAndData's own catch absorbs the errors that follow.
        try {
            setContentView(R.layout.wheel_select_dialog);

            wvScore = (CycleWheelView) findViewById(R.id.cwv_score);

            // 确定
            TextView tvSave = (TextView) findViewById(R.id.tv_save);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSelectListener != null){
                        onSelectListener.onEnter(selectPosition);
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认选择的坐标 和 默认数据
     * @param selectPosition 默认选择的坐标
     * @param labels list数据
     */
    public WheelSelectDialog setFirstAndData(int selectPosition, List<String> labels){
        try {
            // Stored before the wheel reports anything, so saving without scrolling returns the
            // starting index.
            this.selectPosition = selectPosition;

            // 设置标签list
            wvScore.setLabels(labels);
            // 设置显示项个数
            try {
                // Always shows 5 rows, however many labels there are.
                wvScore.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }

            //设置是否无限循环滚动
            wvScore.setCycleEnable(true);

            //设置选中项的布局
            wvScore.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            //设置默认选项
            wvScore.setSelection(selectPosition);

            //设置透明度渐变
            wvScore.setAlphaGradual(0.6f);

            //设置分割线颜色 线宽
            wvScore.setDivider(Color.parseColor("#dedede"), 2);

            //设置默认选择块以外的数字背景
            wvScore.setSolid(Color.parseColor("#efeff4"), Color.parseColor("#efeff4"));

            //非默认选项颜色
            wvScore.setLabelColor(Color.parseColor("#999999"));

            //默认选项颜色
            wvScore.setLabelSelectColor(Color.parseColor("#333333"));

            //设置选中项监听 position为第几个数据, label 为标签
            wvScore.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // This index is the value that both the save button and getSelectIndex report.
                    WheelSelectDialog.this.selectPosition = position;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the last index recorded, which is the starting index until the wheel reports a
     * selection.
     */
    public int getSelectIndex(){
        return selectPosition;
    }

    /**
     * 选择回调接口
     */
    public interface OnSelectListener{
        /**
         * The index of the chosen entry in the label list given to setFirstAndData.
         */
        void onEnter(int index);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
