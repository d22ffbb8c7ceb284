/*
 * Shows system messages (SysMsgBean.ItemsBean) in a RecyclerView, one item_msg_notify row each.
 * onBindViewHolder loads the poster as a round icon, then writes the local creation time and the
 * title. It styles the title by read state: unread titles get the stress color and an image
 * appended after them. The list is held by reference and replaced through setmWifiList, and a null
 * list yields zero rows.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.SysMsgBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.widget.MyImageSpan;

import java.util.List;

/**
 * 系统消息适配器
 */
public class MsgNotifyAdapter extends RecyclerView.Adapter<MsgNotifyAdapter.MsgNotifyViewHolder> {
    private Context mContext;
    private List<SysMsgBean.ItemsBean> mMsgList;

    public MsgNotifyAdapter(Context context, List<SysMsgBean.ItemsBean> msgList){
        this.mContext = context;
        this.mMsgList = msgList;
    }

    /**
     * Only the reference is swapped; the caller must notify the adapter afterwards for the rows to
     * change.
     */
    public void setmWifiList(List<SysMsgBean.ItemsBean> msgList){
        this.mMsgList = msgList;
    }

    @Override
    public MsgNotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_notify,parent,false);
        MsgNotifyViewHolder holder = new MsgNotifyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MsgNotifyViewHolder holder, final int position) {
        SysMsgBean.ItemsBean msgBean = mMsgList.get(position);
        // The poster URL goes through PictureQuality.s100 before ImageLoadUtils.loadRoundIcon puts
        // it into the icon view.
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(msgBean.getPoster()), holder.mIvNotifyIcon);
        holder.mTvMsgDate.setText(TimeUtils.utc2Local(msgBean.getCreate_time()));
        // setText runs first, so the unread branch below appends to fresh text and not to a
        // recycled row's earlier title.
        holder.mTvMsgName.setText(msgBean.getTitle());
        // 0未读，1已读
        if (msgBean.getIf_read() == 0) {
            // The image span covers the four placeholder characters "icon" (range 0 to 4), so the
            // view draws the drawable instead of the letters. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of the span.
            MyImageSpan imageSpan = new MyImageSpan(mContext, R.drawable.set_list_icon_new);
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(imageSpan,0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvMsgName.setTextColor(mContext.getResources().getColor(R.color.tv_stress_common));
            // append adds the spanned placeholder after the title, so the image sits at the end of
            // the title.
            holder.mTvMsgName.append(spannableString);
            // Both branches set the more icon to GONE, so it never shows in these rows.
            holder.mIvMore.setVisibility(View.GONE);
        } else {
            // Any if_read value other than 0 counts as read and gets the stub color with no image.
            holder.mTvMsgName.setTextColor(mContext.getResources().getColor(R.color.tv_stub_common));
            holder.mIvMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mMsgList != null){
            return mMsgList.size();
        }
        return 0;
    }

    class MsgNotifyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_notify_icon)
        ImageView mIvNotifyIcon;
        @BindView(R.id.tv_msg_name)
        TextView mTvMsgName;
        @BindView(R.id.iv_more)
        ImageView mIvMore;
        @BindView(R.id.tv_msg_date)
        TextView mTvMsgDate;

        public MsgNotifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

}
