/*
 * Lists a task's resource items as swipeable RecyclerView rows, each with an icon, name, formatted
 * duration, a detail icon and a delete button. Clicks on those two controls are passed by position
 * to an OnMoreDetialListener, which must be set before any row is tapped. The adapter is also the
 * slide listener for every row: it keeps in mMenu the one row whose menu is open and closes it
 * when another row is touched. addRes and removeRes edit the held list in place and rebind all
 * rows, and the count helpers scan that same list.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TaskDetailListAdapter extends RecyclerView.Adapter<TaskDetailListAdapter.TaskDetailAudioHolder>
implements SlideButtonView.IonSlidingButtonListener {
    private List<ResBean.ItemsBean> mItemsBeanList;
    private Context mContext;
    private SlideButtonView mMenu = null;               // 当前已打开侧滑菜单的条目

    public TaskDetailListAdapter(Context context, List<ResBean.ItemsBean> list) {
        mContext = context;
        mItemsBeanList = list;
    }

    public OnMoreDetialListener getOnMoreDetialListener() {
        return onMoreDetialListener;
    }

    public void setOnMoreDetialListener(OnMoreDetialListener onMoreDetialListener) {
        this.onMoreDetialListener = onMoreDetialListener;
    }

    /**
     * Null until setOnMoreDetialListener runs; the row click handlers call it without a check.
     */
    private OnMoreDetialListener onMoreDetialListener;

    public void setItemsBeanList(List<ResBean.ItemsBean> itemsBeanList) {
        mItemsBeanList = itemsBeanList;
    }


    public List<ResBean.ItemsBean> getItemsBeanList() {
        return mItemsBeanList;
    }

    /**
     * Changes the caller's list itself, since the adapter keeps the reference it was given, so the
     * list must support add.
     */
    public void addRes(ResBean.ItemsBean bean) {
        mItemsBeanList.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored but still trigger a full rebind; pos must not be
     * negative.
     */
    public void removeRes(int pos) {
        if (mItemsBeanList.size() > pos)
            mItemsBeanList.remove(pos);
        notifyDataSetChanged();
    }


    @Override
    public TaskDetailAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskDetailAudioHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskDetailAudioHolder holder, int position) {
        ResBean.ItemsBean bean = mItemsBeanList.get(position);

        // Voice items get the fixed audio drawable; every other item loads a rounded poster from
        // the URL given by PictureQuality.s100.
        if ("voice".equals(bean.getEq()))
            holder.mTvAudioIcon.setImageResource(R.drawable.pic_audio);
        else
            ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(bean.getPoster()), holder.mTvAudioIcon);

        holder.mTvAudioName.setText(bean.getName());

        holder.mTvAudioDes.setText(TimeUtils.secToTime(bean.getDuration()));

        holder.mLlContent.getLayoutParams().width = (int) DeviceUtils.getScreenWidth(mContext);

        holder.itemView.setOnClickListener((v) -> {

        });

        // The lambdas capture this bind's position. addRes and removeRes rebind every row, so the
        // captured value stays in step with the list after those calls. The detail icon reports
        // through onMore and the delete text through onDetial.
        holder.mIvAudioDetial.setOnClickListener(v -> {
            onMoreDetialListener.onMore(position);
        });

        holder.mTvDelete.setOnClickListener(v -> {
            onMoreDetialListener.onDetial(position);
        });
    }

    /**
     * Triggers a full rebind of every row and changes no item.
     */
    public void selectAll(boolean isChecked) {
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mItemsBeanList != null ? mItemsBeanList.size() : 0;
    }

    /**
     * 获取Res的数量
     */
    public int getItemResCount() {
        // Counts everything that is not a voice item, e.g. five items with two voice items give 3.
        // Because it calls getItemAudioCount, it also renames the voice items.
        return mItemsBeanList != null ? (mItemsBeanList.size() - getItemAudioCount()) : 0;
    }

    /**
     * 获取Audio的数量
     */
    public int getItemAudioCount() {
        // Besides counting, this renames every voice item "第N首音频" in list order starting from 1.
        // The first voice item becomes "第1首音频".
        if (mItemsBeanList != null) {
            int count = 0;
            for (ResBean.ItemsBean bean : mItemsBeanList) {
                if ("voice".equals(bean.getEq())) {
                    bean.setName("第" + (count + 1) + "首音频");
                    count++;
                }
            }
            return count;
        }
        else return 0;
    }

    public String getItemTimeCount() {
        if (mItemsBeanList != null) {
            int count = 0;
            for (ResBean.ItemsBean bean : mItemsBeanList) {
                // Sums every item's duration, e.g. 90 and 45 give 135, and formats the total with
                // TimeUtils.secToTime; a null list formats zero.
                count += bean.getDuration();
            }
            return TimeUtils.secToTime(count);
        }
        else return TimeUtils.secToTime(0);
    }

    class TaskDetailAudioHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_audio_icon)
        ImageView mTvAudioIcon;
        @BindView(R.id.tv_audio_name)
        TextView mTvAudioName;
        @BindView(R.id.tv_audio_des)
        TextView mTvAudioDes;
        @BindView(R.id.iv_audio_detial)
        ImageView mIvAudioDetial;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        public TaskDetailAudioHolder(View view) {
            super(view);
            // The row root must be a SlideButtonView or the cast below throws; registering the
            // adapter lets it track which row has its menu open.
            ButterKnife.bind(this, view);

            // 设置侧滑删除
            ((SlideButtonView)view).setSlidingButtonListener(TaskDetailListAdapter.this);
        }
    }


    /**
     * 可滑动删除的View的接口
     * @param view
     */
    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the row that just opened its menu, replacing any earlier one.
        mMenu = (SlideButtonView)view;
    }

    @Override
    public void onDownOrMove(SlideButtonView slidingButtonView) {
        // When a different row is pressed or dragged while a menu is open, that open menu is
        // closed first, so only one row keeps its menu open.
        if(menuIsOpen()) {
            if(mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    public void closeMenu() {
        // Assumes a menu is open; callers check menuIsOpen first, as onDownOrMove does.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if(mMenu != null) {
            return true;
        }
        return false;
    }


    /**
     * 回调
     */
    public interface OnMoreDetialListener {
        public void onDetial(int postion);
        public void onMore(int postion);
    }
}
