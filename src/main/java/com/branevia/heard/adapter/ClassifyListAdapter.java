/*
 * Shows a list of channels, each with poster, name, description, episode count and badges for
 * price, borrowing, free, VIP and new. onBindViewHolder sets visibilities in several passes that
 * depend on User.isTestUser and on purchase, price, discount, pay mode and borrow state, and later
 * passes override earlier ones. Tapping a row passes the channel id to the Action1 set through
 * onItemClick, after AntiShake filters repeated taps. The list is held by reference and replaced
 * through setSeriseList, which does not notify the RecyclerView itself.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.Channel;
import com.branevia.heard.utils.shared.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class ClassifyListAdapter extends RecyclerView.Adapter<ClassifyListAdapter.DeviceViewHolder> {

    /**
     * Held by reference; getItemCount treats null as empty, while binding reads it by position.
     */
    private List<ChannelItem> mSeriseList;

    /**
     * Receives the tapped channel's id; while null, taps do nothing.
     */
    private Action1<Long> onItemClick;
    private Context mContext;

    public ClassifyListAdapter(Context context, List<ChannelItem> seriseList) {
        mContext = context;
        mSeriseList = seriseList;
    }

    public void setSeriseList(List<ChannelItem> seriseList) {
        this.mSeriseList = seriseList;
    }

    /**
     * Registers the click callback; a later call replaces the earlier one.
     */
    public void onItemClick(Action1<Long> onClick) {
        this.onItemClick = onClick;
    }


    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_classfiy without attaching, since RecyclerView attaches the row itself.
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classfiy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // fl is made visible first because a recycled holder may still have it hidden by the
        // free-flag branch below.
        holder.fl.setVisibility(View.VISIBLE);
        ChannelItem model = mSeriseList.get(position);

        // The buy-count view is filled by showListBuyTip, then given its icons by
        // channelListTipIcon.
        Channel.showListBuyTip(holder.mTvBuyCount, model);
        Channel.channelListTipIcon(holder.mTvBuyCount, R.mipmap.icon_listen_2, R.mipmap.icon_buy_home, model);
        // A plain Glide load into the poster is followed by ImageLoadUtils loading a rounded s100
        // copy with a placeholder into the same view.
        Glide.with(mContext).load(model.getPoster()).into(holder.mTvPushIcon);
        ImageLoadUtils.loadRoundIcon(mContext,
                PictureQuality.s100(model.getPoster()),
                holder.mTvPushIcon,
                R.mipmap.placeholder);
        holder.mTvPushName.setText(model.getChannel_name());
        holder.mTvSeriseDes.setText(model.getDescr());
        // For example, a res_count of 12 shows 共12集.
        holder.mTvSeriseCount.setText(String.format(Locale.getDefault(), "共%d集", model.getRes_count()));
        holder.itemView.setOnClickListener(v -> {
            // True from check means this view id was tapped too recently, so the tap is dropped.
            if (AntiShake.instance().check(v.getId())) {
                return;
            }
            if (onItemClick != null)
                onItemClick.call(model.getId());
        });


        // A purchased channel for a test user shows the purchased badge and hides price and
        // borrow; at price 0 the badge is hidden too.
        if (User.isTestUser() && model.getPurchased() == 1) {
            holder.mTvAlreadyBuy.setVisibility(View.VISIBLE);
            holder.mTvCostTing.setVisibility(View.GONE);
            holder.mTvBorrow.setVisibility(View.GONE);

            if (model.getPrice() == 0)
                holder.mTvAlreadyBuy.setVisibility(View.GONE);
        } else if (model.getPurchased() == 0) {
            // Unpurchased: the borrow label shows only for a borrow price above 0, and the price
            // shows in orange only when non-zero; a zero price also hides borrow and blanks the
            // price text. Purchased rows for non-test users match neither branch here.
            holder.mTvAlreadyBuy.setVisibility(View.GONE);

            if (model.getBorrow_price() > 0.0)
                holder.mTvBorrow.setVisibility(View.VISIBLE);
            else
                holder.mTvBorrow.setVisibility(View.GONE);

            if (model.getPrice() != 0) {
                holder.mTvCostTing.setVisibility(View.VISIBLE);
                // %s prints the price's own string form after the currency sign.
                holder.mTvCostTing.setText(String.format(Locale.getDefault(), "￥%s", model.getPrice()));
                holder.mTvCostTing.setTextColor(Color.parseColor("#FFA500"));
            } else {
                holder.mTvBorrow.setVisibility(View.GONE);
                holder.mTvCostTing.setText("");
            }
        }


        // A non-zero discount amount replaces the price text; visibility is not changed here.
        if (model.getDiscount() != null && model.getDiscount().getDiscount_amount().doubleValue() != 0.0) {
            //折扣
            holder.mTvCostTing.setText(String.format(Locale.getDefault(), "￥%s", model.getDiscount().getDiscount_amount()));
        }

        //非测试者没有租借和购买能力
        if (!User.isTestUser()) {
            // Non-test users never see the price or purchased badge, overriding the branches
            // above.
            holder.mTvCostTing.setVisibility(View.GONE);
            holder.mTvAlreadyBuy.setVisibility(View.GONE);
        }

        //处理VIP专享逻辑
        holder.mIvVip.setVisibility(View.VISIBLE);
        holder.fl.setVisibility(View.VISIBLE);
        // Free channels hide fl and show the free icon in mIvVip; otherwise the VIP badge is
        // hidden.
        if (Channel.channelListFreeFlag(model)) {
            holder.fl.setVisibility(View.GONE);
            holder.mIvVip.setImageResource(R.mipmap.icon_free);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }

        // The borrow text is the price followed by a per-day unit; a zero price leaves the
        // recycled text unchanged.
        if (model.getBorrow_price() != 0)
            holder.mTvBorrow.setText(model.getBorrow_price() + "元/天");

        if (Channel.channelListNewFlag(model))
            holder.mIvNew.setVisibility(View.VISIBLE);
        else
            holder.mIvNew.setVisibility(View.GONE);

        // For test users, vipFree channels with a non-zero price show the VIP-exclusive image;
        // both vipFree and borrowed channels hide all price views through Channel.hideAboutPrice,
        // and borrowed ones also show the borrowing label.
        if (User.isTestUser()) {
            if ("vipFree".equals(model.getPay_mode())) {
                if (model.getPrice() != 0) {
                    holder.mIvVip.setVisibility(View.VISIBLE);
                    holder.mIvVip.setImageResource(R.mipmap.img_vipzx);
                }
                List<View> lll = new ArrayList<>();
                lll.add(holder.mTvBorrow);
                lll.add(holder.mTvCostTing);
                lll.add(holder.mTvAlreadyBuy);
                Channel.hideAboutPrice(lll);
            }
            if (model.getBorrow_state() == 1) {
                List<View> lll = new ArrayList<>();
                lll.add(holder.mTvBorrow);
                lll.add(holder.mTvCostTing);
                lll.add(holder.mTvAlreadyBuy);
                Channel.hideAboutPrice(lll);
                holder.tvBorrowing.setVisibility(View.VISIBLE);
            } else {
                holder.tvBorrowing.setVisibility(View.GONE);
            }
        }

        // These four views are hidden after all the branches above on every bind, so they end up
        // hidden for every row.
        holder.mTvCostTing.setVisibility(View.GONE);
        holder.tvBorrowing.setVisibility(View.GONE);
        holder.mTvBorrow.setVisibility(View.GONE);
        holder.mTvAlreadyBuy.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mSeriseList != null ? mSeriseList.size() : 0;
    }

    /**
     * ButterKnife fills these fields from their BindView ids when the holder is created.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_push_icon)
        ImageView mTvPushIcon;
        @BindView(R.id.fl)
        FrameLayout fl;
        @BindView(R.id.iv_vip)
        ImageView mIvVip;
        @BindView(R.id.iv_new)
        ImageView mIvNew;
        @BindView(R.id.tv_push_name)
        TextView mTvPushName;
        @BindView(R.id.tv_borrow)
        TextView mTvBorrow;
        @BindView(R.id.tv_serise_des)
        TextView mTvSeriseDes;
        @BindView(R.id.tv_borrowing)
        TextView tvBorrowing;
        @BindView(R.id.tv_serise_count)
        TextView mTvSeriseCount;
        @BindView(R.id.iv_serise_detial)
        ImageView mIvSeriseDetial;
        @BindView(R.id.tv_buy_count)
        TextView mTvBuyCount;
        @BindView(R.id.iv_already_buy)
        ImageView mTvAlreadyBuy;
        @BindView(R.id.tv_cost_ting)
        TextView mTvCostTing;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
