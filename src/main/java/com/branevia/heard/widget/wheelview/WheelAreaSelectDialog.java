/*
 * Shows a bottom dialog with three linked wheels for picking a province, city and district from
 * area records read through AreaDBUtils. The constructor loads the layout, wires the save button
 * and loads the top-level areas (parent id "0"). setFirstAndData must be called next: it loads the
 * city and district lists for the given positions, fills the wheels and attaches the listeners.
 * Turning the province wheel reloads the cities and the first city's districts, and turning the
 * city wheel reloads the districts. Each listener writes its position into shared fields, which
 * the save button and getArea read.
 */
package com.branevia.heard.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.utils.database.AreaDBUtils;
import com.branevia.heard.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class WheelAreaSelectDialog extends BottomDialog{

    /**
     * Optional callback; while it is null, the save button only dismisses the dialog.
     */
    private OnAreaSelectListener onSelectListener;
    private Context mContext;

    // 转盘对象
    private CycleWheelView wvProvince;
    private CycleWheelView wvCity;
    private CycleWheelView wvDistrict;

    /**
     * Replaced each time a province or city is chosen, and null until setFirstAndData runs; the
     * save handler and getArea index into these lists with the selected positions.
     */
    private List<AreaBean> mCityList;
    private List<AreaBean> mDistrictList;

    // 选择的坐标
    private int selectProvincePosition = 0;
    /**
     * Each position indexes the list of its level and goes back to 0 whenever the level above
     * changes, because the list below is then rebuilt.
     */
    private int selectCityPosition = 0;
    private int selectDistrictPosition = 0;

    // 数据库对象
    private AreaDBUtils areaDBUtils;
    /**
     * Top-level areas, loaded once in the constructor; the province wheel's labels follow this
     * order, so a wheel position is also an index here.
     */
    private List<AreaBean> mProvinceList;

    public WheelAreaSelectDialog(Context context) {
        super(context);
        this.mContext = context;

        // Any failure while loading the layout or finding views is only printed, and the wheel
        // fields may then stay null.
        try {
            setContentView(R.layout.wheel_area_select_dialog);

            wvProvince = (CycleWheelView) findViewById(R.id.cwv_provience);
            wvCity = (CycleWheelView) findViewById(R.id.cwv_city);
            wvDistrict = (CycleWheelView) findViewById(R.id.cwv_district);

            // 确定
            TextView tvSave = (TextView) findViewById(R.id.tv_save);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSelectListener != null){
                        // Each bean is looked up only if its position is inside its current list,
                        // so an empty level is passed as null. For example, a province with no
                        // cities gives (province, null, null).
                        onSelectListener.onEnter(selectProvincePosition < mProvinceList.size() ? mProvinceList.get(selectProvincePosition) : null,
                                selectCityPosition < mCityList.size() ? mCityList.get(selectCityPosition) : null,
                                selectDistrictPosition < mDistrictList.size() ? mDistrictList.get(selectDistrictPosition) : null);
                    }
                    dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try block, so a database failure here is thrown out of the
        // constructor.
        areaDBUtils = new AreaDBUtils(mContext);
        mProvinceList = areaDBUtils.getAreasByParent("0");
    }

    /**
     * 设置默认选择的坐标 和 数据
     */
    public WheelAreaSelectDialog setFirstAndData(int provincePosition, int cityPosition){
        // Sets the starting positions, loads the city and district lists those positions point to,
        // then configures each wheel and attaches its listener.
        try {
            selectProvincePosition = provincePosition;
            selectCityPosition = cityPosition;
            // The starting district is always the first one, whatever city is passed.
            selectDistrictPosition = 0;

            List<String> labelCity = new ArrayList<>();
            List<String> labelDistrict = new ArrayList<>();
            List<String> labelProvince = new ArrayList<>();

            // The first city and district lists are built from the province and city positions
            // passed in. An empty province or city list throws here, and
            // the outer catch swallows it, leaving the wheels without labels.
            mCityList = areaDBUtils.getAreasByParent(mProvinceList.get(provincePosition).getArea_id());
            for (AreaBean areaBean : mCityList) {
                labelCity.add(areaBean.getArea_name());
            }

            mDistrictList = areaDBUtils.getAreasByParent(mCityList.get(cityPosition).getArea_id());
            for (AreaBean areaBean : mDistrictList) {
                labelDistrict.add(areaBean.getArea_name());
            }

            for (AreaBean areaBean : mProvinceList) {
                labelProvince.add(areaBean.getArea_name());
            }

            // 设置标签list
            wvProvince.setLabels(labelProvince);
            wvCity.setLabels(labelCity);
            wvDistrict.setLabels(labelDistrict);

            // 设置显示项个数
            try {
                // Shows at most 5 rows, and fewer when the list is shorter: 3 cities give a wheel
                // size of 3, and 12 cities give 5.
                wvProvince.setWheelSize(labelProvince.size() < 5 ? labelProvince.size() : 5);
                wvCity.setWheelSize(labelCity.size() < 5 ? labelCity.size() : 5);
                wvDistrict.setWheelSize(labelDistrict.size() < 5 ? labelDistrict.size() : 5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }

            // Cycling is turned on only when there are more labels than the 5 visible rows.
            wvProvince.setCycleEnable(labelProvince.size() > 5);
            wvProvince.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            wvProvince.setSelection(provincePosition);
            wvProvince.setAlphaGradual(0.6f);
            wvProvince.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvProvince.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvProvince.setLabelColor(Color.parseColor("#999999"));
            wvProvince.setLabelSelectColor(Color.parseColor("#333333"));

            wvProvince.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    try {
                        selectProvincePosition = position;
                        // Both lower levels go back to their first entry because their lists are
                        // about to be rebuilt for the new province.
                        selectCityPosition = 0;
                        selectDistrictPosition = 0;

                        List<String> currentLabelCity = new ArrayList<>();
                        List<String> currentLabelDistrict = new ArrayList<>();

                        // 初始化市
                        mCityList = areaDBUtils.getAreasByParent(mProvinceList.get(position).getArea_id());
                        for (AreaBean areaBean : mCityList) {
                            currentLabelCity.add(areaBean.getArea_name());
                        }

                        // A province with no cities: the district list is emptied and both lower
                        // wheels show the province's own name as a single entry, so save passes
                        // (province, null, null) and getArea returns the province.
                        if(mCityList == null || mCityList.size() < 1){
                            mDistrictList.clear();
                            // 添加自己
                            currentLabelCity.add(mProvinceList.get(position).getArea_name());
                            currentLabelDistrict.add(mProvinceList.get(position).getArea_name());

                            // 设置市、县标签list
                            wvCity.setLabels(currentLabelCity);
                            wvDistrict.setLabels(currentLabelDistrict);

                            // Each lower wheel has exactly one label here, so its size is 1 and
                            // cycling is turned off.
                            wvCity.setWheelSize(currentLabelCity.size());
                            wvDistrict.setWheelSize(currentLabelDistrict.size());

                            wvCity.setCycleEnable(false);
                            wvDistrict.setCycleEnable(false);

                            return;
                        }

                        // 初始化县区域
                        mDistrictList = areaDBUtils.getAreasByParent(mCityList.get(0).getArea_id());

                        for (AreaBean areaBean : mDistrictList) {
                            currentLabelDistrict.add(areaBean.getArea_name());
                        }

                        // When that city has no districts, the wheel gets one placeholder label
                        // while mDistrictList stays empty, so save passes null for the district.
                        if(mDistrictList == null || mDistrictList.size() < 1){
                            // 添加自己
                            currentLabelDistrict.add(mProvinceList.get(position).getArea_name());
                        }

                        wvCity.setLabels(currentLabelCity);
                        wvDistrict.setLabels(currentLabelDistrict);

                        // 市是否开启无限滚动
                        wvCity.setCycleEnable(currentLabelCity.size() > 5);

                        // 县是否开启无限滚动
                        wvDistrict.setCycleEnable(currentLabelDistrict.size() > 5);

                        wvCity.setWheelSize(currentLabelCity.size() < 5 ? currentLabelCity.size() : 5);
                        wvDistrict.setWheelSize(currentLabelDistrict.size() < 5 ? currentLabelDistrict.size() : 5);
                    } catch (CycleWheelView.CycleWheelViewException e) {
                        e.printStackTrace();
                    }
                }
            });


            wvCity.setCycleEnable(labelCity.size() > 5);
            wvCity.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            // The city wheel starts at the position passed in, which is the same index that was
            // used above to load the starting districts.
            wvCity.setSelection(cityPosition);
            wvCity.setAlphaGradual(0.6f);
            wvCity.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvCity.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvCity.setLabelColor(Color.parseColor("#999999"));
            wvCity.setLabelSelectColor(Color.parseColor("#333333"));

            wvCity.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // City scrolling is ignored while the city list is empty, which is the state
                    // left after choosing a province with no cities.
                    if(mCityList.isEmpty()) {
                        return;
                    }
                    selectCityPosition = position;
                    // A new city means a new district list, so the district choice goes back to
                    // its first entry.
                    selectDistrictPosition = 0;

                    // 初始化县区域
                    mDistrictList = areaDBUtils.getAreasByParent(mCityList.get(position).getArea_id());

                    List<String> currentLabelDistrict = new ArrayList<>();
                    for (AreaBean areaBean : mDistrictList) {
                        currentLabelDistrict.add(areaBean.getArea_name());
                    }

                    // A city with no districts shows its own name as the only district label;
                    // mDistrictList stays empty, so getArea returns the city itself.
                    if(mDistrictList == null || mDistrictList.size() < 1){
                        // 添加自己
                        currentLabelDistrict.add(mCityList.get(position).getArea_name());
                    }

                    // 设置县标签list
                    wvDistrict.setLabels(currentLabelDistrict);
                    try {
                        wvDistrict.setCycleEnable(currentLabelDistrict.size() > 5);
                        wvDistrict.setWheelSize(currentLabelDistrict.size() < 5 ? currentLabelDistrict.size() : 5);
                    } catch (CycleWheelView.CycleWheelViewException e) {
                        e.printStackTrace();
                    }
                }
            });



            wvDistrict.setCycleEnable(labelDistrict.size() > 5);
            wvDistrict.setWheelItemLayout(R.layout.wheel_selected_lv_item, R.id.tv_type_label);

            // Starts at 0, matching selectDistrictPosition, which was reset above.
            wvDistrict.setSelection(0);
            wvDistrict.setAlphaGradual(0.6f);
            wvDistrict.setDivider(Color.parseColor("#dedede"), 2);//设置分割线
            wvDistrict.setSolid(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            wvDistrict.setLabelColor(Color.parseColor("#999999"));
            wvDistrict.setLabelSelectColor(Color.parseColor("#333333"));

            wvDistrict.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Only the position is recorded; the district has no lower level to reload.
                    selectDistrictPosition = position;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 得到选择的结果
     */
    public AreaBean getArea(){
        // Returns the most specific level that has entries. For example, if the province has
        // cities but the chosen city has no districts, the chosen city is returned.
        if(mCityList == null || mCityList.size() < 1){
            return mProvinceList.get(selectProvincePosition);
        }else if(mDistrictList == null || mDistrictList.size() < 1){
            return mCityList.get(selectCityPosition);
        }else {
            return mDistrictList.get(selectDistrictPosition);
        }
    }

    /**
     * 选择回调接口
     */
    public interface OnAreaSelectListener{
        /**
         * A level whose list is empty, or whose position is outside it, is passed as null.
         */
        void onEnter(AreaBean province, AreaBean city, AreaBean district);
    }

    public void setOnSelectListener(OnAreaSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
