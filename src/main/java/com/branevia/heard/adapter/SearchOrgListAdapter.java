/*
 * Supplies a RecyclerView with one row per Wi-Fi scan result in the given list, each row inflated
 * from the search-org layout into a holder whose four views are bound through ButterKnife. The
 * list is kept by reference and its size is read on each count, so changes to it appear only after
 * the adapter is notified.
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

public class SearchOrgListAdapter extends RecyclerView.Adapter<SearchOrgListAdapter.OrgListViewHolder> {

    private Context mContext;
    private List<ScanResult> mWifiList;//wifi集合

    public SearchOrgListAdapter(Context context, List<ScanResult> wifiList) {
        this.mContext = context;
        this.mWifiList = wifiList;
    }

    @Override
    public OrgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching lets the row take the parent's layout
        // params while RecyclerView does the attaching itself.
        return new OrgListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_org_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgListViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mWifiList != null ? mWifiList.size() : 0;
    }


    class OrgListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_org_icon)
        ImageView mIvOrgIcon;
        @BindView(R.id.tv_org_name)
        TextView mTvOrgName;
        @BindView(R.id.tv_org_address)
        TextView mTvOrgAddress;
        @BindView(R.id.tv_apply)
        TextView mTvApply;

        public OrgListViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row view; a missing or mistyped view fails here,
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
