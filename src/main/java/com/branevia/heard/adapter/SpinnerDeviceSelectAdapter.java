/*
 * Feeds a Spinner with a list of DevicesBean and shows each device name. The closed spinner shows
 * the name in blue. In the drop-down, rows whose isSelected() is true get blue text and a check
 * image, and the others get black text. The list is held by reference and stays null until
 * setDeviceList is called.
 */
package com.branevia.heard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.databasebean.DevicesBean;

import java.util.List;

public class SpinnerDeviceSelectAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context mContext;
    private List<DevicesBean> groupList;

    public SpinnerDeviceSelectAdapter(Context context) {
        mContext = context;
    }

    public List<DevicesBean> getGroupList() {
        return groupList;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for a shown spinner to update.
     */
    public void setDeviceList(List<DevicesBean> list) {
        groupList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        if (groupList == null) {
            return null;
        }
        else {
            return groupList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id belongs to a slot, not to a device.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_audio_item, parent, false);
        TextView tvText = convertView.findViewById(R.id.tv_text1);
        tvText.setTextColor(Color.parseColor("#00a2e9"));
        tvText.setText(groupList.get(position).getDeviceName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_dropdown_view, parent, false);
        TextView tvText = convertView.findViewById(R.id.tv_text1);
        ImageView ivCorrect = convertView.findViewById(R.id.iv_correct);
        tvText.setText(groupList.get(position).getDeviceName());
        // Both branches set the color and the check visibility, so each row's look depends only on
        // its own selected flag.
        if (groupList.get(position).isSelected()) {
            tvText.setTextColor(Color.parseColor("#00a2e9"));
            ivCorrect.setVisibility(View.VISIBLE);
        }
        else {
            tvText.setTextColor(Color.parseColor("#000000"));
            ivCorrect.setVisibility(View.GONE);
        }

        return convertView;
    }
}
