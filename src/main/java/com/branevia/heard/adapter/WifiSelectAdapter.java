/*
 * Shows Wi-Fi scan results by SSID, with a single chosen row marked by an icon, and returns the
 * chosen scan result on request. The choice is the index selectIndex, set by a row tap. The tap is
 * followed by notifyDataSetChanged so that every row's icon visibility is recomputed against the
 * new index.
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

import java.util.List;

public class WifiSelectAdapter extends RecyclerView.Adapter<WifiSelectAdapter.WifiListHolder> {

    private Context mContext;
    private List<ScanResult> mWifiList;
    /**
     * The index of the marked row. It starts at 0, so the first result is marked before any tap.
     */
    private int selectIndex;

    public List<ScanResult> getmWifiList() {
        return mWifiList;
    }

    public void setmWifiList(List<ScanResult> mWifiList) {
        // Replaces only the reference. No refresh happens and selectIndex is left as it was.
        this.mWifiList = mWifiList;
    }

    public WifiSelectAdapter(Context context, List<ScanResult> list) {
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
        holder.mIvWifiCheck.setImageResource(R.drawable.detail_btn_push_pre);
        // Both branches set visibility because holders are reused across positions.
        if (selectIndex == position){
            holder.mIvWifiCheck.setVisibility(View.VISIBLE);
        }else{
            holder.mIvWifiCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the choice, and a full rebind moves
                // the icon off the old row.
                selectIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mWifiList != null){
            return mWifiList.size();
        }
    return 0;
    }

    public ScanResult getSelectItem(){
        // Needs a non-empty list with selectIndex in range. With no tap it returns the first
        // result.
        return mWifiList.get(selectIndex);
    }

    class WifiListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wifi_name)
        TextView mTvWifiName;
        @BindView(R.id.iv_wifi_check)
        ImageView mIvWifiCheck;
        public WifiListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
