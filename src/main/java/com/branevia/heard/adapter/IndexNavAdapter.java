/*
 * Shows home nav entries as rows, each with an image that Glide loads from the entry's picture and
 * the entry's name, and reports a row click with the clicked entry to a listener. The list is held
 * by reference and read on every bind, so changes made through setmNavList appear once the adapter
 * is notified.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branevia.heard.R;
import com.branevia.heard.model.network.HomeDataRes;
import com.branevia.heard.widget.recycleview.RecycleItemListener;

import java.util.List;

public class IndexNavAdapter extends RecyclerView.Adapter<IndexNavAdapter.NavViewHolder> {

    private List<HomeDataRes.HomeRes> mNavList;
    private Context mContext;
    private RecycleItemListener recycleItemListener;

    public void setmNavList(List<HomeDataRes.HomeRes> mNavList) {
        // The first list is kept by reference. A later, different list is copied into the held
        // one, which also changes the list the caller first passed in. Passing the same list again
        // does nothing, and no rows are redrawn here.
        if (this.mNavList == null) {
            this.mNavList = mNavList;
        } else if (this.mNavList != mNavList) {
            this.mNavList.clear();
            this.mNavList.addAll(mNavList);
        }
    }

    public RecycleItemListener getRecycleItemListener() {
        return recycleItemListener;
    }

    public void setRecycleItemListener(RecycleItemListener recycleItemListener) {
        this.recycleItemListener = recycleItemListener;
    }

    public IndexNavAdapter(Context context, List<HomeDataRes.HomeRes> mNavList) {
        mContext = context;
        this.mNavList = mNavList;
    }

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nav, viewGroup, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavViewHolder navViewHolder,final int i) {
        Glide.with(mContext).load(mNavList.get(i).getPic()).into(navViewHolder.mTvNavIcon);
        navViewHolder.mTvNavName.setText(mNavList.get(i).getName());
        // The listener gets the entry at the position captured at bind time, and
        // setRecycleItemListener must have been called before any row is clicked.
        navViewHolder.itemView.setOnClickListener(v -> recycleItemListener.OnItemClick(mNavList.get(i)));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mNavList != null ? mNavList.size() : 0;
    }

    class NavViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_nav_icon)
        ImageView mTvNavIcon;
        @BindView(R.id.tv_nav_name)
        TextView mTvNavName;

        public NavViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

}
