/*
 * Feeds a RecyclerView with application entries (ApplyBean.ItemsBean), one item_msg_list row each.
 * The list is held by reference and can be swapped with setmItemList. onCreateViewHolder inflates
 * a row, and its holder binds the views through Butter Knife. onBindViewHolder fills the title,
 * date, username and note and wires the row's two buttons. A tap on either button passes the entry
 * to the callback set through setmRecycleItemMoreAndDetialListener.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.ApplyBean;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.widget.recycleview.RecycleItemMoreAndDetialListener;

import java.util.List;

/**
 * 消息中心list适配器
 */
public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MsgListViewHolder> {

    /**
     * Source of the layout inflater and of the string resources used when binding.
     */
    private Context mContext;
    private List<ApplyBean.ItemsBean> mItemList;
    private RecycleItemMoreAndDetialListener mRecycleItemMoreAndDetialListener;

    public MsgListAdapter(Context context, List<ApplyBean.ItemsBean> mItems) {
        this.mContext = context;
        this.mItemList = mItems;
    }

    /**
     * 设置适配器数据
     * @param items
     */
    public void setmItemList(List<ApplyBean.ItemsBean> items){
        // Only the reference is replaced; the caller must notify the adapter afterwards for the
        // rows to change.
        this.mItemList = items;
    }

    /**
     * 设置消息操作回调
     * @param recycleItemMoreAndDetialListener
     */
    public void setmRecycleItemMoreAndDetialListener(RecycleItemMoreAndDetialListener recycleItemMoreAndDetialListener){
        // Must be set before either button in a row is tapped, because the click handlers call it
        // directly.
        this.mRecycleItemMoreAndDetialListener = recycleItemMoreAndDetialListener;
    }

    @Override
    public MsgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params but is added by the
        // RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_list, parent, false);
        MsgListViewHolder viewHolder = new MsgListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MsgListViewHolder holder, final int position) {
        // Every row shows the same fixed title string; only the date, username and note come from
        // the entry.
        String itemMsgName = mContext.getResources().getString(R.string.tv_new_apply);
        String itemMsgDate = TimeUtils.utc2LocalMD(mItemList.get(position).getApply_time());
        holder.mTvMsgName.setText(itemMsgName);
        holder.mTvMsgDate.setText(itemMsgDate);
        holder.mTvMsgPhone.setText(mItemList.get(position).getUsername());
        holder.mTvMsgMessage.setText(mItemList.get(position).getApply_note());
        // Both handlers keep the position given at bind time and look the entry up again when
        // tapped. The pass button reports through OnItemMoreClick and the ignore button through
        // OnItemDetailClick.
        holder.mTvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleItemMoreAndDetialListener.OnItemMoreClick(mItemList.get(position));
            }
        });
        holder.mTvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleItemMoreAndDetialListener.OnItemDetailClick(mItemList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if ( mItemList != null){
            return mItemList.size();
        }
        return 0;
    }

    class MsgListViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_msg_name)
        TextView mTvMsgName;
        @BindView(R.id.tv_msg_date)
        TextView mTvMsgDate;
        @BindView(R.id.tv_msg_phone)
        TextView mTvMsgPhone;
        @BindView(R.id.tv_msg_message)
        TextView mTvMsgMessage;
        @BindView(R.id.tv_pass)
        TextView mTvPass;
        @BindView(R.id.tv_ignore)
        TextView mTvIgnore;

        public MsgListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

}
