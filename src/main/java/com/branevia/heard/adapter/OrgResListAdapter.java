/*
 * Shows resource items in a RecyclerView. Each row shows a poster, name, description, play count
 * and duration, with handlers for detail, play, push-to-audio and a more-menu. The adapter keeps
 * the caller's list by reference, and selection lives on each item's select flag. setMutiSelect
 * and selectAll therefore just change state and rebind every row. Play requests go through the
 * context cast to SendMessageCommunitor, carrying the resource id as text. The adapter also
 * remembers one open SlideButtonView, so a touch on another row closes it.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.widget.SlideButtonView;
import com.branevia.heard.widget.recycleview.RecycleItemListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class OrgResListAdapter extends RecyclerView.Adapter<OrgResListAdapter.OrgResViewHolder> implements SlideButtonView.IonSlidingButtonListener {

    private Context mContext;
    private List<ResBean.ItemsBean> mResList;
    private RecycleItemListener recycleItemListener;
    private SendMessageCommunitor sendMessage;
    /**
     * The currently open sliding menu, or null. onMenuIsOpen sets it and closeMenu clears it.
     */
    private SlideButtonView mMenu = null;
    /**
     * When true, every row shows its selection checkbox. When false, the checkbox is gone.
     */
    private boolean mutiSelect;

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public OrgResListAdapter(Context mContext, List<ResBean.ItemsBean> mResList) {
        this.mContext = mContext;
        this.mResList = mResList;
        // Throws ClassCastException unless the context implements SendMessageCommunitor, so the
        // adapter must be built with such a context.
        sendMessage = (SendMessageCommunitor) mContext;
    }

    public RecycleItemListener getRecycleItemListener() {
        return recycleItemListener;
    }

    public void setRecycleItemListener(RecycleItemListener recycleItemListener) {
        this.recycleItemListener = recycleItemListener;
    }

    public ResBean.ItemsBean getItemAt(int position) {
        if (null != mResList) {
            // Returns null only when the list itself is null. A position outside the list still
            // throws from List.get.
            return mResList.get(position);
        }
        return null;
    }

    public List<ResBean.ItemsBean> getItem() {
        // Builds a new list holding the same item objects, so changing an item through it changes
        // the adapter's item. A null list throws here, unlike getItemAt.
        List<ResBean.ItemsBean> list = new ArrayList<>();
        for (ResBean.ItemsBean itemsBean : mResList) {
            list.add(itemsBean);
        }
        return list;
    }

    public void setMutiSelect(boolean mutiSelect) {
        this.mutiSelect = mutiSelect;
        // Rebinds all rows so each row's checkbox visibility follows the new mode.
        notifyDataSetChanged();
    }

    public List<ResBean.ItemsBean> getSelectItem() {
        List<ResBean.ItemsBean> list = new ArrayList<>();
        // Keeps list order and returns only the items whose select flag is set, which is written
        // by checkbox clicks and selectAll.
        for (ResBean.ItemsBean itemsBean : mResList) {
            if (itemsBean.isSelect()) {
                list.add(itemsBean);
            }
        }
        return list;
    }

    @Override
    public OrgResViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgResViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_org_res, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgResViewHolder holder, int position) {

        final ResBean.ItemsBean itemsBean = mResList.get(position);
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(itemsBean.getPoster()), holder.mTvCollectionIcon, R.drawable.detail_btn_push_pre);
        holder.mTvCollectionName.setText(itemsBean.getName());
        holder.mTvCollectionDescribe.setText(itemsBean.getDescr());
        holder.mTvCollectionOrg.setText(itemsBean.getPlay_times() + "次");
        holder.mTvCollectionLength.setText(TimeUtils.secToTime(itemsBean.getDuration()));
        // Stretches the row's content to the full screen width, cutting off any fraction of the
        // screen-width value when cast to int.
        holder.mLlContent.getLayoutParams().width = (int) DeviceUtils.getScreenWidth(mContext);


        // A row is open when it is free or already bought. For example, free_flag 0 gives open,
        // and free_flag 1 with purchased 0 gives closed. The value is captured once per bind, so
        // every listener below uses the bind-time state.
        boolean isOpen = itemsBean.getFree_flag()== 0 || itemsBean.getPurchased() == 1;
        holder.mLlContent.setOnClickListener(view ->  {
            if (isOpen) {
                mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + itemsBean.getRes_id(), itemsBean.getName(), itemsBean.getRes_id()));
            } else {
                Toast.makeText(mContext, "该资源暂不开放，敬请期待!", Toast.LENGTH_SHORT).show();
            }
        });

        // The more-menu gets the item as a base resource, a play callback, a detail callback and
        // the open flag. Each callback returns Unit.INSTANCE to satisfy the Kotlin function type.
        holder.mIvResMore.setOnClickListener(view -> DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(itemsBean), () -> {
            // 播放
            if(isOpen){
                sendMessage.sendMessage(String.valueOf(itemsBean.getRes_id()));
                // The shown count is the stored play_times plus one, and the item itself is not
                // updated. For example, play_times 5 shows "6次" after any number of clicks, and a
                // rebind shows 5 again.
                int playTimes = itemsBean.getPlay_times()+1;
                holder.mTvCollectionOrg.setText(playTimes + "次");
            }else {
                Toast.makeText(mContext, "该资源暂不开放，敬请期待!", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        }, () -> {
            // 详情
            if (isOpen) {
                mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX +itemsBean.getRes_id(), itemsBean.getName(), itemsBean.getRes_id()));
            } else {
                Toast.makeText(mContext, "该资源暂不开放，敬请期待!", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        }, isOpen));

        holder.mFlPlay.setOnClickListener(view -> {
            if(isOpen){
                // Sends the resource id as a string to the hosting context, which handles
                // playback.
                sendMessage.sendMessage(String.valueOf(itemsBean.getRes_id()));
                int playTimes = itemsBean.getPlay_times()+1;
                holder.mTvCollectionOrg.setText(playTimes + "次");
            }else {
                Toast.makeText(mContext, "该资源暂不开放，敬请期待!", Toast.LENGTH_SHORT).show();
            }
        });

        holder.mPushToAudio.setOnClickListener(view -> {
            if(isOpen){
                mContext.startActivity(PushToAudioActivity.initIntent(mContext , itemsBean));
            }else {
                Toast.makeText(mContext, "该资源暂不开放，敬请期待!", Toast.LENGTH_SHORT).show();
            }
        });
        // Restores the checkbox from the item, because a recycled holder may still show the
        // previous item's state.
        if (itemsBean.isSelect()) {
            holder.mCbSelect.setChecked(true);
        } else {
            holder.mCbSelect.setChecked(false);
        }

        holder.mCbSelect.setOnClickListener(view -> {
            holder.mCbSelect.setChecked(holder.mCbSelect.isChecked());
            // By the time this listener runs, the click has already toggled the checkbox. Its new
            // state is stored on the item, so it survives recycling and getSelectItem can see it.
            itemsBean.setSelect(holder.mCbSelect.isChecked());
        });

        if (mutiSelect) {
            holder.mCbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mCbSelect.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        if (mResList != null) {
            return mResList.size();
        }
        return 0;
    }

    public void setCollectId(String resId, String collectId) {
        // Updates every item whose id matches, not just the first. It does not notify the
        // RecyclerView, and an item with a null res_id throws here.
        for (int i = 0; i < mResList.size(); i++) {
            if (mResList.get(i).getRes_id().equals(resId)) {
                mResList.get(i).setCollectId(collectId);
            }
        }
    }

    public void selectAll(boolean isAll) {//全选

        // A null list makes selectAll do nothing, including no rebind.
        if (null == mResList) {
            return;
        }
        if (isAll) {
            for (ResBean.ItemsBean itemsBean : mResList) {
                itemsBean.setSelect(true);
            }
        } else {
            for (ResBean.ItemsBean itemsBean : mResList) {
                itemsBean.setSelect(false);
            }
        }
        // Rebinds all rows so each checkbox shows the new select flags.
        notifyDataSetChanged();


    }


    @Override
    public void onMenuIsOpen(View view) {
        // The view is cast to SlideButtonView and remembered as the one open menu.
        mMenu = (SlideButtonView) view;
    }

    @Override
    public void onDownOrMove(SlideButtonView slideButtonView) {
        // When a row is touched while another row's menu is open, that other menu is closed.
        // Touching the open row itself leaves its menu alone.
        if (menuIsOpen()) {
            if (mMenu != slideButtonView) {
                closeMenu();
            }
        }
    }

    public void closeMenu() {
        // Requires an open menu; calling this while mMenu is null throws NullPointerException.
        mMenu.closeMenu();
        mMenu = null;
    }


    /**
     * Returns a boxed Boolean that is true exactly when a menu is remembered as open.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, using the ids in the annotations.
     */
    class OrgResViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_collection_icon)
        ImageView mTvCollectionIcon;
        @BindView(R.id.tv_collection_name)
        TextView mTvCollectionName;
        @BindView(R.id.tv_coll_describe)
        TextView mTvCollectionDescribe;
        @BindView(R.id.tv_collection_org)
        TextView mTvCollectionOrg;
        @BindView(R.id.tv_collection_length)
        TextView mTvCollectionLength;
        @BindView(R.id.iv_org_res_more_menu)
        ImageView mIvResMore;
        @BindView(R.id.cb_select)
        CheckBox mCbSelect;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.fl_play)
        FrameLayout mFlPlay;
        @BindView(R.id.iv_push_to_audio)
        ImageView mPushToAudio;

        public OrgResViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. The returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
