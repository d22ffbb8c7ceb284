/*
 * RecyclerView adapter for pushed items, where each row is a SlideButtonView that slides to reveal
 * a delete area. A row shows the poster, name, duration and creation time. The adapter is the
 * sliding listener of every row and records the one open row in mMenu. Touching a different row
 * closes the previous one, so at most one row stays open at a time. Delete removes the item from
 * the list held by reference.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.widget.SlideButtonView;

import java.util.List;

public class AiPushingAdapter extends RecyclerView.Adapter<AiPushingAdapter.AiPushingViewHolder> implements SlideButtonView.IonSlidingButtonListener {
    private Context mContext;
    /**
     * Stored as passed in, not copied, so deletions made here also change the caller's list.
     */
    private List<ResBean.ItemsBean> mItemList;

    public AiPushingAdapter(Context context,List<ResBean.ItemsBean> itemList) {
        this.mContext = context;
        this.mItemList = itemList;

    }

    /**
     * Swaps the list without notifying the adapter; the caller must trigger a refresh afterwards.
     */
    public void setResList(List<ResBean.ItemsBean> mItemList) {
        this.mItemList = mItemList;
    }

    @Override
    public AiPushingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AiPushingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ai_push, parent, false));
    }

    public List<ResBean.ItemsBean> getmItemList() {
        return mItemList;
    }

    @Override
    public void onBindViewHolder(final AiPushingViewHolder holder, final int position) {

        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(mItemList.get(position).getPoster()), holder.mTvPushIcon);

        holder.mTvPushName.setText(mItemList.get(position).getName());
        holder.mTvTimeLabel.setText("时长");
        holder.mTvPushLength.setText(TimeUtils.secToTime(mItemList.get(position).getDuration()));
        holder.mTvPushDate.setText(TimeUtils.utc2LocalMDHS(mItemList.get(position).getCreate_time()));
        // Cleared on each bind so a recycled row never shows leftover text.
        holder.mTvPushTime.setText("");

        // Sizing the content to the screen width leaves the delete area beyond the visible width,
        // where it shows only when the row slides.
        ViewGroup.LayoutParams lp = holder.mLlContent.getLayoutParams();
        lp.width = (int) DeviceUtils.getScreenWidth(mContext);

        holder.mRlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the position at click time, because earlier deletions shift rows. For
                // example, after row 0 is removed, the item bound at 3 sits at 2. NO_POSITION
                // means the holder is being removed, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mItemList.remove(adapterPosition);
                notifyDataSetChanged();
                notifyItemRemoved(adapterPosition);
                Log.i("tsg", "onClick: 已删除" + adapterPosition + mItemList.size());
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (mItemList != null) {
            return mItemList.size();
        }
        return 0;
    }
    //侧滑
    private SlideButtonView mMenu = null;
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlideButtonView)view;
    }

    @Override
    public void onDownOrMove(SlideButtonView slideButtonView) {
        if(menuIsOpen()){
            if(mMenu != slideButtonView){
                closeMenu();
            }
        }
    }

    /**
     * Requires an open menu because mMenu is dereferenced directly; onDownOrMove checks menuIsOpen
     * before calling it.
     */
    public void closeMenu() {
        //关闭menu
        mMenu.closeMenu();
        mMenu = null;
    }
    public Boolean menuIsOpen() {
        if(mMenu != null){
            return true;
        }
        return false;
    }

    /**
     * Binds the fields, then registers the adapter as the row's sliding listener. The item view
     * must therefore be a SlideButtonView, or the cast fails.
     */
    class AiPushingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_push_icon)
        ImageView mTvPushIcon;
        @BindView(R.id.tv_push_name)
        TextView mTvPushName;
        @BindView(R.id.tv_time_label)
        TextView mTvTimeLabel;
        @BindView(R.id.tv_push_length)
        TextView mTvPushLength;
        @BindView(R.id.tv_push_date)
        TextView mTvPushDate;
        @BindView(R.id.tv_push_time)
        TextView mTvPushTime;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.rl_delete)
        RelativeLayout mRlDelete;
        public AiPushingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            ((SlideButtonView) itemView).setSlidingButtonListener(AiPushingAdapter.this);
        }
    }
}
