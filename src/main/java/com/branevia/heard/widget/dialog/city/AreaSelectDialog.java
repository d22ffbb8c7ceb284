/*
 * Builds its whole layout in code: a title bar with a 确定 text, and two spinners side by side, each
 * backed by an adapter that wraps one of the two area lists. setAreaList edits those lists in
 * place and notifies the adapter, so the spinners follow the data without new adapters. Pressing
 * 确定 reads whatever each spinner has selected at that moment, so the caller must fill the city
 * list, usually from its item listener, before a pick can be confirmed.
 */
package com.branevia.heard.widget.dialog.city;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province and a city. setAreaList fills the province list with level-1 areas and the city
 * list with any others; the caller's item listener hears each pick in either list (and fetches a
 * picked province's cities); "确定" hands the picked pair to the area listener.
 */
public class AreaSelectDialog extends BottomDialog {

    public interface OnAreaSelectListener {
        /**
         * Receives the province and the city that were selected when 确定 was tapped; neither one is
         * ever null.
         */
        void onEnter(AreaBean provinceCode, AreaBean cityCode);
    }

    /** Shows an area by its name. */
    private static final class AreaAdapter extends ArrayAdapter<AreaBean> {
        AreaAdapter(Context context, List<AreaBean> areas) {
            super(context, android.R.layout.simple_spinner_item, areas);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The platform row is a TextView that shows the item's toString(); named() overwrites
            // that text with the area name, for the closed spinner and its drop-down alike.
            return named(super.getView(position, convertView, parent), position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return named(super.getDropDownView(position, convertView, parent), position);
        }

        private View named(View view, int position) {
            AreaBean area = getItem(position);
            if (view instanceof TextView && area != null) ((TextView) view).setText(area.getArea_name());
            return view;
        }
    }

    /**
     * These lists are the adapters' backing data, so they are only ever cleared and refilled,
     * never replaced.
     */
    private final List<AreaBean> provinces = new ArrayList<>();
    private final List<AreaBean> cities = new ArrayList<>();
    private final AreaAdapter provinceAdapter;
    private final AreaAdapter cityAdapter;
    private final Spinner provinceSpinner;
    private final Spinner citySpinner;
    private OnAreaSelectListener onAreaSelectListener;

    public AreaSelectDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView save = new TextView(context);
        save.setText("确定");
        save.setTextColor(Color.parseColor("#4A90E2"));
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        save.setGravity(Gravity.END);
        save.setOnClickListener(v -> enter());
        bar.addView(save);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        provinceSpinner = new Spinner(context);
        citySpinner = new Spinner(context);
        provinceAdapter = new AreaAdapter(context, provinces);
        cityAdapter = new AreaAdapter(context, cities);
        provinceSpinner.setAdapter(provinceAdapter);
        citySpinner.setAdapter(cityAdapter);
        lists.addView(provinceSpinner, new LinearLayout.LayoutParams(0, dp(48), 1f));
        lists.addView(citySpinner, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(lists);
        setContentView(root);
    }

    /** The listener hears a pick in the province list and in the city list. */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // One listener serves both spinners, so it must tell them apart by the AdapterView it
        // receives.
        provinceSpinner.setOnItemSelectedListener(listener);
        citySpinner.setOnItemSelectedListener(listener);
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.onAreaSelectListener = listener;
    }

    /** Level-1 areas fill the province list (and clear the cities); others fill the city list. */
    public void setAreaList(List<AreaBean> list) {
        // A null or empty list only empties the cities; the provinces stay as they were.
        if (list == null || list.isEmpty()) {
            cities.clear();
            cityAdapter.notifyDataSetChanged();
            return;
        }
        // Only the first item's level decides which list is filled: a list that starts with a
        // level-1 area goes to the provinces even if later items have other levels.
        if (list.get(0).getArea_level() == 1) {
            provinces.clear();
            provinces.addAll(list);
            provinceAdapter.notifyDataSetChanged();
            // New provinces empty the city list, so cities from the earlier data are not shown
            // next to them.
            cities.clear();
            cityAdapter.notifyDataSetChanged();
        } else {
            cities.clear();
            cities.addAll(list);
            cityAdapter.notifyDataSetChanged();
            // Points the city spinner at the first new city, so a confirm right after a province
            // change gets a city from the new list.
            citySpinner.setSelection(0);
        }
    }

    private void enter() {
        AreaBean province = (AreaBean) provinceSpinner.getSelectedItem();
        AreaBean city = (AreaBean) citySpinner.getSelectedItem();
        // With either list empty nothing is selected, so the tap does nothing and the dialog stays
        // open.
        if (province == null || city == null) return;
        if (onAreaSelectListener != null) onAreaSelectListener.onEnter(province, city);
        dismiss();
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: dp(5) at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
