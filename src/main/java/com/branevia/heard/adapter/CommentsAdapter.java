/*
 * Lists Wi-Fi scan results by SSID and labels each as connected when its SSID equals the network
 * that NetUtils.getCurrentWifi reports, otherwise disconnected. The list is held by reference, so
 * changes to it appear once the adapter is notified.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.NetUtils;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.DeviceViewHolder> {

    /**
     * Scan results in display order; null gives no rows.
     */
    private List<ScanResult> mWifiList;

    private Context mContext;

    public CommentsAdapter(Context context, List<ScanResult> wifiList) {
        mContext = context;
        mWifiList = wifiList;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.tv_name.setText(mWifiList.get(position).SSID);
        // Equality is exact, so the current Wi-Fi string must be in the same form as
        // ScanResult.SSID for a row to show connected.
        if (mWifiList.get(position).SSID.equals(NetUtils.getCurrentWifi(mContext))) {
            holder.tv_stute.setText(R.string.connected);
        } else {
            holder.tv_stute.setText(R.string.disconnect);
        }
    }

    @Override
    public int getItemCount() {
        return mWifiList != null ? mWifiList.size() : 0;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_stute;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            // Both text views are looked up once per holder, so each bind only sets text.
            tv_name = (TextView) itemView.findViewById(R.id.tv_wifi_SSID);
            tv_stute = (TextView) itemView.findViewById(R.id.tv_wifi_state);
        }
    }

}
