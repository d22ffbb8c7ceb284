/*
 * Shows a list of ChannelItem series as RecyclerView rows inflated from item_serise, with poster,
 * name, episode count, description, and free, VIP and new markers. Tapping a row opens
 * SeriseDetailActivity with that row's channelId. onBindViewHolder runs a chain of visibility
 * rules keyed on User.isTestUser(), purchase state, price, pay mode and borrow state. Later blocks
 * overwrite earlier ones, so the order of the blocks decides what a row ends up showing. The list
 * is held by reference, and the adapter itself never sends a change notice.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.Channel;
import com.branevia.heard.utils.shared.User;

import java.util.ArrayList;
import java.util.List;

public class SeriseListAdapter extends RecyclerView.Adapter<SeriseListAdapter.DeviceViewHolder> {
    /**
     * Rows to show; may be null, in which case getItemCount reports zero.
     */
    private List<ChannelItem> mSeriseList;
    private Context mContext;

    public SeriseListAdapter(Context context, List<ChannelItem> seriseList) {
        mContext = context;
        mSeriseList = seriseList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the RecyclerView to redraw.
     */
    public void setmSeriseList(List<ChannelItem> seriseList) {
        mSeriseList = seriseList;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_serise, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        ChannelItem mChannelItem = mSeriseList.get(position);

        Channel.showListBuyTip(holder.mTvBuyCount, mChannelItem);
        Channel.channelListTipIcon(holder.mTvBuyCount, R.mipmap.icon_listen_2, R.mipmap.icon_buy_home, mChannelItem);

        Glide.with(mContext).load(mChannelItem.getPoster()).into(holder.mTvPushIcon);
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(mChannelItem.getPoster()), holder.mTvPushIcon, R.mipmap.placeholder);

        holder.mTvPushName.setText(mChannelItem.getChannel_name());

        // Appends the episode unit, e.g. a res_count of 12 shows as "12集".
        holder.mTvTotal.setText(mChannelItem.getRes_count() + "集");
        holder.mTvSeriseDes.setText(mChannelItem.getDescr());

        holder.itemView.setOnClickListener(v -> {
            // A click that AntiShake's check flags for this view id is dropped before any Intent
            // is built.
            if(AntiShake.instance().check(v.getId()))
                return;
            Intent mIntent = new Intent(mContext, SeriseDetailActivity.class);
            // The series id travels to the detail screen under the "channelId" extra.
            mIntent.putExtra("channelId", mChannelItem.getId());
            mContext.startActivity(mIntent);
        });

        // Test users who bought the series get the purchased badge instead of the price and rent
        // views; a series with price 0 hides the badge again.
        if (User.isTestUser() && mChannelItem.getPurchased() == 1) {
            holder.mTvAlreadyBuy.setVisibility(View.VISIBLE);
            holder.mTvCostTing.setVisibility(View.GONE);

            holder.mTvBorrow.setVisibility(View.GONE);
            if (mChannelItem.getPrice() == 0)
                holder.mTvAlreadyBuy.setVisibility(View.GONE);
        }
        else if (mChannelItem.getPurchased() == 0) {
            // 这里0.0 不能为 0
            if (mChannelItem.getBorrow_price() > 0.0)
                holder.mTvBorrow.setVisibility(View.VISIBLE);
            else
                holder.mTvBorrow.setVisibility(View.GONE);

            holder.mTvAlreadyBuy.setVisibility(View.GONE);
            // For an unpurchased series, a non-zero price shows as orange text, e.g. 9.9 becomes
            // "￥9.9"; a zero price clears the text and hides the rent view.
            if (mChannelItem.getPrice() != 0) {
                holder.mTvCostTing.setVisibility(View.VISIBLE);
                holder.mTvCostTing.setText("￥" + mChannelItem.getPrice());
                holder.mTvCostTing.setTextColor(Color.parseColor("#FFA500"));
            }
            else {
                holder.mTvBorrow.setVisibility(View.GONE);
                holder.mTvCostTing.setText("");
            }

        }

        // A present discount with a non-zero amount overwrites the price text with that amount.
        if (mChannelItem.getDiscount() != null && mChannelItem.getDiscount().getDiscount_amount().doubleValue() != 0.0d) {
            holder.mTvCostTing.setText("￥" + mChannelItem.getDiscount().getDiscount_amount());
        }

        // 隐藏掉限时特价和建议零售价
        holder.mTvCostTing.setVisibility(View.GONE);

        // Users who are not test users never see the price, purchased or rent views.
        if (!User.isTestUser()) {
            holder.mTvCostTing.setVisibility(View.GONE);
            holder.mTvAlreadyBuy.setVisibility(View.GONE);

            holder.mTvBorrow.setVisibility(View.GONE);
        }

        // 不管内测用户还是外放用户 都会显示的价格信息
        holder.mIvVip.setVisibility(View.VISIBLE);
        // Rows are recycled, so fl and mIvVip are reset to visible on every bind before the free
        // flag decides. A free series hides fl and shows the free icon, and any other series hides
        // mIvVip.
        holder.fl.setVisibility(View.VISIBLE);
        // 会员免费标签
        if (Channel.channelListFreeFlag(mChannelItem)) {
            holder.fl.setVisibility(View.GONE);
            holder.mIvVip.setImageResource(R.mipmap.icon_free);
        }
        else
            holder.mIvVip.setVisibility(View.GONE);

        // 租赁价格
        if (mChannelItem.getBorrow_price() != 0)
            holder.mTvBorrow.setText(mChannelItem.getBorrow_price() + "元/天");

        // Set in both directions so a recycled row does not keep another series' new marker.
        holder.mIvNew.setVisibility(Channel.channelListNewFlag(mChannelItem) ? View.VISIBLE : View.GONE);

        // 处理vip免费看的专辑
        if (User.isTestUser() && "vipFree".equals(mChannelItem.getPay_mode())) {
            // For a test user on the vipFree mode with a non-zero price, mIvVip is shown again
            // with the VIP image even if the free-flag step hid it. The three price views are then
            // passed to Channel.hideAboutPrice.
            if (mChannelItem.getPrice() != 0) {
                holder.mIvVip.setVisibility(View.VISIBLE);
                holder.mIvVip.setImageResource(R.mipmap.img_vipzx);
            }

            // 隐藏多余的价格
            List<View> views = new ArrayList<>();
            views.add(holder.mTvBorrow);
            views.add(holder.mTvCostTing);
            views.add(holder.mTvAlreadyBuy);

            Channel.hideAboutPrice(views);

        }

        // 处理借租中的专辑
        if (User.isTestUser() && mChannelItem.getBorrow_state() == 1) {
            // For a test user's series in borrow state 1, the price views are hidden and the
            // borrowing tag is shown; any other row hides the tag.
            List<View> views = new ArrayList<>();
            views.add(holder.mTvBorrow);
            views.add(holder.mTvCostTing);
            views.add(holder.mTvAlreadyBuy);

            Channel.hideAboutPrice(views);

            holder.tvBorrowing.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvBorrowing.setVisibility(View.GONE);
        }

        // 最后隐藏借租中标签和价格相关的视图
        holder.tvBorrowing.setVisibility(View.GONE);
        // Together with the line above, this runs last on every bind. Whatever the branches chose,
        // the borrowing tag, purchased badge, price and rent views all end hidden, and only the
        // text set earlier remains.
        holder.mTvAlreadyBuy.setVisibility(View.GONE);
        holder.mTvCostTing.setVisibility(View.GONE);
        holder.mTvBorrow.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mSeriseList != null ? mSeriseList.size() : 0;
    }

    /**
     * 复用的ViewHolder
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_push_icon)
        ImageView mTvPushIcon;
        @BindView(R.id.tv_borrow)
        TextView mTvBorrow;
        @BindView(R.id.iv_vip)
        ImageView mIvVip;
        @BindView(R.id.fl)
        FrameLayout fl;
        @BindView(R.id.tv_borrowing)
        TextView tvBorrowing;
        @BindView(R.id.iv_new)
        ImageView mIvNew;
        @BindView(R.id.tv_push_name)
        TextView mTvPushName;
        @BindView(R.id.tv_series_des)
        TextView mTvSeriseDes;
        @BindView(R.id.tv_total)
        TextView mTvTotal;
        @BindView(R.id.iv_already_buy)
        ImageView mTvAlreadyBuy;
        @BindView(R.id.tv_cost_ting)
        TextView mTvCostTing;
        @BindView(R.id.tv_buy_count)
        TextView mTvBuyCount;
        @BindView(R.id.iv_serise_detail)
        ImageView mIvSeriseDetial;

        public DeviceViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through SeriseListAdapter$DeviceViewHolder_ViewBinding,
            // so every listed id must exist in item_serise.
            ButterKnife.bind(this, view);
        }
    }
}
