/*
 * Shows Wi-Fi scan results by SSID and lets one row be chosen; the chosen row shows a check icon.
 * The choice is held in the single index selectIndex. A row tap overwrites it, and
 * notifyDataSetChanged then redraws every row so the old check disappears. getSelectWIFI returns
 * the scan result at that index.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.widget.recycleview.RecycleItemListener;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiListHolder> {

    private Context mContext;
    private List<ScanResult> mWifiList;
    /**
     * The index in mWifiList of the checked row. It starts at 0, so the first network is checked
     * before any tap.
     */
    private int selectIndex;
    private RecycleItemListener recycleItemListener;

    public void setRecycleItemListener(RecycleItemListener recycleItemListener) {
        this.recycleItemListener = recycleItemListener;
    }

    public List<ScanResult> getmWifiList() {
        return mWifiList;
    }

    public void setmWifiList(List<ScanResult> mWifiList) {
        // Swaps only the list reference. No refresh is triggered and selectIndex keeps its value,
        // so the caller must refresh the view.
        this.mWifiList = mWifiList;
    }

    public WifiListAdapter(Context context, List<ScanResult> list) {
        this.mContext = context;
        this.mWifiList = list;
    }

    @Override
    public WifiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WifiListHolder holder, final int position) {
        holder.mTvWifiName.setText(mWifiList.get(position).SSID);
        holder.mIvWifiCheck.setImageResource(R.drawable.icon_xz);
        // Visibility is set in both branches so a recycled row never keeps the check from a row it
        // showed before.
        if (selectIndex == position) {
            holder.mIvWifiCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mIvWifiCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position from bind time. Rebinding every row is needed because the
                // previously checked row must also be redrawn.
                selectIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mWifiList != null) {
            return mWifiList.size();
        }
        return 0;
    }

    public ScanResult getSelectWIFI() {
        // Needs a non-empty list with selectIndex in range. For example, with two results and no
        // tap, it returns the first one.
        return mWifiList.get(selectIndex);
    }

    class WifiListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wifi_name)
        TextView mTvWifiName;
        @BindView(R.id.iv_wifi_check)
        ImageView mIvWifiCheck;

        public WifiListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
