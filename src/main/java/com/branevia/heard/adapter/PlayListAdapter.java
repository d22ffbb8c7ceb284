/*
 * Lists playable resources in a RecyclerView. The row whose position plus one equals PlayManager's
 * current index gets its own "playing" layout. Tapping any row converts its item with Res2List and
 * hands it to the hosting context through SendMessageCommunitor. Both view types use the same
 * PopularViewHolder class, so binding does not depend on the view type.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ResBean.ItemsBean> mResList;
    private boolean isMoreAble = true;

    private SendMessageCommunitor sendMessage;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int COMMENT_DEFAULT = 1;
    private int COMMENT_PLAYING = 2;

    public void setMoreAble(boolean moreAble) {
        isMoreAble = moreAble;

    }


    public PlayListAdapter(Context context, List<ResBean.ItemsBean> ResList) {
        this.mContext = context;
        this.mResList = ResList;
        // The context must implement SendMessageCommunitor, or this cast throws ClassCastException
        // while the adapter is being built.
        sendMessage = ((SendMessageCommunitor) mContext);
    }

    /**
     * The new items are copied before the clear. If the caller passes the very list held in
     * mResList, the clear would otherwise empty the source before addAll reads it. This method
     * does not notify the view.
     */
    public void setmResList(List<ResBean.ItemsBean> ResList) {
        if (mResList == null) {
            mResList = new ArrayList<>();
        }
        List<ResBean.ItemsBean> copy = new ArrayList<>(ResList);
        mResList.clear();
        mResList.addAll(copy);
    }


    /**
     * Unlike setmResList, this shares the caller's list instance, so later changes by the caller
     * show up here.
     */
    public void setItemsBeanList(List<ResBean.ItemsBean> ResList) {
        this.mResList = ResList;
    }

    /**
     * Returns null when no list is set. An index out of range still throws.
     */
    public ResBean.ItemsBean getItemAt(int position) {

        if (mResList != null) {

            return mResList.get(position);
        }

        return null;
    }

    public List<ResBean.ItemsBean> getmResList() {
        return mResList;
    }

    /**
     * Collects the items flagged as selected, in list order, into a new list. It assumes mResList
     * is not null.
     */
    public List<ResBean.ItemsBean> getSelectItem() {
        List<ResBean.ItemsBean> resBeans = new ArrayList<>();
        for (ResBean.ItemsBean bean : mResList) {
            if (bean.isSelect()) {
                resBeans.add(bean);
            }
        }
        return resBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are compared one-based against the player index. For example, a current index
        // of 3 makes position 2 use the playing layout.
        if (position + 1 == PlayManager.getInstance(mContext).getCurrentIndex()) {

            return COMMENT_PLAYING;
        } else {

            return COMMENT_DEFAULT;
        }
    }

    @Override
    public PopularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two codes gives a null holder.
        if (viewType == COMMENT_DEFAULT) {
            return new PopularViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_playlist, parent, false));

        } else if (viewType == COMMENT_PLAYING) {
            return new PopularViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_playlist_playing, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((PopularViewHolder) holder).mTvPopularName.setText(mResList.get(position).getName());
        // The click keeps the position it had at bind time and sends that item to the host
        // activity.
        holder.itemView.setOnClickListener(_v -> sendMessage.sendMsg(Res2List.to(mResList.get(position))));

    }

    @Override
    public int getItemCount() {
        if (mResList != null) {
            return mResList.size();
        }
        return 0;
    }

    public static class PopularViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_popular_icon)
        ImageView mTvPopularIcon;
        @BindView(R.id.tv_popular_name)
        TextView mTvPopularName;

        public PopularViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound through ButterKnife for both inflated layouts, so tv_popular_icon and tv_popular_name
     * must exist in each.
     */
    public static class PopularViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_popular_icon)
        ImageView mTvPopularIcon;
        @BindView(R.id.tv_popular_name)
        TextView mTvPopularName;

        public PopularViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
