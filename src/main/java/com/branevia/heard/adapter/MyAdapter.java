/*
 * Flattens a list of playback tasks into one RecyclerView list, where each task is a header row
 * followed by one row per resource in its resList. mGroupPositions stores the flat position of
 * every header and must be rebuilt by initGroupPositions after any change to mGroup.
 * getItemViewType, getGroupPosition and getChildPosition read it to map a flat position back to a
 * task and a resource. A header row shows the task's status or schedule and can delete the whole
 * task through Speaker after a confirm dialog. A child row shows a resource, marks the one now
 * playing, and can switch to it or be deleted. An optional OnDataIsEmptyListener hears each append
 * and each zero count.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.widget.recycleview.RecycleItemDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表适配器
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header type; isFullSpanType makes it full width in grid layouts.
     */
    private static final int TYPE_GROUP = 1;
    /**
     * Resource row type, one span wide.
     */
    private static final int TYPE_CHILD = 2;
    //group数据
    private final List<GetTaskListRespBean.TaskListBean> mGroup = new ArrayList<>();
    //保存根 element的位置
    private final List<Integer> mGroupPositions = new ArrayList<>();
    /**
     * Used for the delete dialog and the screen-width lookup; only the three-argument constructor
     * sets it.
     */
    private Context mContext;
    private RecycleItemDeleteListener mRecycleItemDeleteListener;
    /**
     * Device that Speaker.with addresses when a task is removed or a resource is switched.
     */
    private DevicesBean mDevice;

    /**
     * Runs the empty constructor, then setList, which fills mGroup and builds mGroupPositions; the
     * given list must not be null because addAll is called on it.
     */
    public MyAdapter(Context mContext, DevicesBean device, List<GetTaskListRespBean.TaskListBean> mGroup) {
        this();
        this.mContext = mContext;
        mDevice = device;
        setList(mGroup);
    }

    public MyAdapter() {
    }

    /**
     * Clears first and then appends, so the adapter ends up holding exactly the given tasks.
     */
    public void setList(List<GetTaskListRespBean.TaskListBean> mGroup) {
        this.mGroup.clear();
        append(mGroup);
    }

    public RecycleItemDeleteListener getmRecycleItemDeleteListener() {
        return mRecycleItemDeleteListener;
    }

    public void setmRecycleItemDeleteListener(RecycleItemDeleteListener recycleItemDeleteListener) {
        this.mRecycleItemDeleteListener = recycleItemDeleteListener;
    }

    /**
     * Tasks are added at the end. isNotEmpty fires on every call, even for an empty list, and the
     * header positions are rebuilt after the notify.
     */
    public void append(List<GetTaskListRespBean.TaskListBean> mGroup) {
        this.mGroup.addAll(mGroup);
        if (onDataIsEmptyListener != null) onDataIsEmptyListener.isNotEmpty();
        notifyDataSetChanged();
        initGroupPositions();
    }

    /**
     * 初始化各分组所在整体布局中的位置
     */
    public void initGroupPositions() {
        mGroupPositions.clear();
        int itemCount = 0;
        // Each header follows the previous header, its resources and itself. For example, tasks
        // with 2 and 3 resources give headers at 0 and 0+2+1 = 3, and the second task's resources
        // sit at 4, 5 and 6.
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            if (groupPosition == 0) {//第一组
                itemCount = 0;
            } else//随后的分组
            {
                //                            分组的Item数量       +分组的Header
                itemCount = itemCount + getChildCount(groupPosition - 1) + 1;
            }
            mGroupPositions.add(itemCount);
        }
    }

    /**
     * 从分组 groupPos 中删除子位置 childPos 的数据，分组为空时删除该分组
     *
     * @param groupPos
     * @param childPos
     * @param position
     */
    public void remove(int groupPos, int childPos, int position) {

        // The listener gets the resource while it is still in the list, so it must already be set;
        // position is the flat position of the tapped row.
        mRecycleItemDeleteListener.onDeleteClick(mGroup.get(groupPos).getResList().get(childPos));

        /*删除少个节点，结构也发生改变，因此需要重新初始化groupPositions*/
        mGroup.get(groupPos).getResList().remove(childPos);

        //如果该分组已经没有子数据，需要删除该分组
        if (mGroup.get(groupPos).getResList().size() == 0) {
            // A task left with no resources is dropped together with its header.
            mGroup.remove(groupPos);
        }

        // Positions are rebuilt before the notifications, so the binds that follow map flat
        // positions by the new layout.
        initGroupPositions();
        notifyItemRemoved(position);
        notifyItemRangeRemoved(position, 1);
        // The full refresh rebinds every visible row, which also renews the positions captured in
        // the click handlers.
        notifyDataSetChanged();
    }

    /**
     * The dialog shown by remove returns at once, so this rebuild and refresh run before the user
     * answers; the confirm handler does its own rebuild.
     */
    private void removeGroup(int groupPos, int position) {
        remove(groupPos, position);
        initGroupPositions();
        notifyDataSetChanged();
    }

    /**
     * Deletes a whole task after confirmation. Tasks with no resources are skipped, and a task
     * that MqttUtils.canOperate rejects only produces a permission toast.
     */
    private void remove(int groupPos, int position) {
        try {
            int childCount = mGroup.get(groupPos).getResList().size();
            if (childCount > 0) {
                GetTaskListRespBean.TaskListBean taskListBean = mGroup.get(groupPos);
                if (taskListBean != null) {
                    // 判断是否有操作权限
                    boolean isTag = MqttUtils.canOperate(taskListBean);
                    if (isTag) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("是否删除当前任务？")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    // On confirm, the removal is first sent to the device, and
                                    // then the local task and its resources are dropped.
                                    Speaker.with(mDevice).removeTask(taskListBean.getId());
                                    /*清空要删除group中的ChildList*/
                                    mGroup.get(groupPos).getResList().clear();
                                    /*移除group后，子节点也会跟着移除*/
                                    mGroup.remove(groupPos);
                                    initGroupPositions();
                                    // The removed range is the header plus its childCount
                                    // resources, counted from the header's flat position; for
                                    // example, a header at 3 with 3 resources covers positions 3
                                    // to 6.
                                    notifyItemRangeRemoved(position, childCount + 1);
                                    // The listener receives the task bean after it has left
                                    // mGroup.
                                    mRecycleItemDeleteListener.onDeleteClick(taskListBean);
                                })
                                .setNegativeButton("取消", null)
                                .create().show();

                    } else {
                        ToastUtil.show("你没有操作权限");
                    }
                }
            }
        } catch (Exception e) {
            // The try covers building and showing the dialog; the confirm handler runs later,
            // outside it.
            e.printStackTrace();
            ToastUtil.show("操作失败");
        }

    }

    /**
     * A null resList counts as zero children.
     */
    public int getChildCount(int groupPosition) {
        List<GetTaskListRespBean.TaskListBean.ResListBean> childList = mGroup.get(groupPosition).getResList();
        return childList != null ? childList.size() : 0;
    }

    public int getGroupCount() {
        return mGroup.size();
    }

    /**
     * One row per header plus one per resource; for example, 2 and 3 resources give 2+3+2 = 7.
     * isEmpty fires each time this is called and the total is zero.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            itemCount += getChildCount(i);
        }
        itemCount += getGroupCount();
        if (itemCount == 0) {
            if (onDataIsEmptyListener != null) onDataIsEmptyListener.isEmpty();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A flat position is a header only if it appears in mGroupPositions, found by a linear
        // search on each call.
        if (mGroupPositions.contains(position)) return TYPE_GROUP;
        else return TYPE_CHILD;
    }

    /**
     * Scans headers from last to first and returns the first one at or before itemPosition. With
     * headers at 0 and 3, position 5 gives task 1 and position 2 gives task 0.
     */
    int getGroupPosition(int itemPosition) {
        for (int i = mGroupPositions.size() - 1; i >= 0; --i) {
            if (itemPosition >= mGroupPositions.get(i))
                return i;
        }
        return 1;
    }

    /**
     * Subtracts the header position and one more for the header row itself; position 5 under a
     * header at 3 gives resource 1.
     */
    int getChildPosition(int itemPosition) {

        int groupPos = getGroupPosition(itemPosition);
        return itemPosition - mGroupPositions.get(groupPos) - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers inflate item_task_detail_list1 and resources inflate
        // item_task_detail_list_playlist; any other type throws.
        switch (viewType) {
            case TYPE_GROUP: {
                View view = inflate(parent, R.layout.item_task_detail_list1);
                return new GroupHolder(view);
            }
            case TYPE_CHILD: {
                View view = inflate(parent, R.layout.item_task_detail_list_playlist);
                return new ChildHolder(view);
            }
        }
        throw new IllegalArgumentException("Wrong type!");
    }

    /**
     * Uses the parent's context with attachToRoot false, so the RecyclerView adds the row itself.
     */
    private View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP:
                onBindGroupHolder((GroupHolder) holder, getGroupPosition(position), position);
                break;
            case TYPE_CHILD:
                onBindChildHolder((ChildHolder) holder, getGroupPosition(position), getChildPosition(position), position);
                break;
        }
    }

    /**
     * An IndexOutOfBoundsException while binding is caught and printed, and the row keeps whatever
     * it showed before.
     */
    private void onBindChildHolder(ChildHolder holder, int groupPosition, int childPosition, int position) {
        try {
            GetTaskListRespBean.TaskListBean.ResListBean resListBean = mGroup.get(groupPosition).getResList().get(childPosition);
            // mGroup.get(getGroupPosition(position)) is the same task as groupPosition. Blue marks
            // the resource whose id equals the task's currentResId, and all other rows are dark
            // grey.
            if (!TextUtils.isEmpty(mGroup.get(getGroupPosition(position)).getCurrentResId())) {
                // 如果正在播放，item颜色变成蓝色
                if (resListBean.getId().equals(mGroup.get(getGroupPosition(position)).getCurrentResId())) {
                    holder.mTvAudioName.setTextColor(Color.parseColor("#00A2EA"));
                } else {
                    // 未播放黑色
                    holder.mTvAudioName.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                holder.mTvAudioName.setTextColor(Color.parseColor("#333333"));
            }
            // 即时消息推送 name为空
            holder.mTvAudioName.setText(TextUtils.isEmpty(resListBean.getName()) ? "即时消息推送" : resListBean.getName());
            holder.mLlContent.getLayoutParams().width = (int) DeviceUtils.getScreenWidth(mContext);
            // Both handlers keep the positions from this bind; each removal ends in a full
            // refresh, which rebinds the rows with new positions.
            holder.mTvDelete.setOnClickListener(v -> {
                remove(groupPosition, childPosition, position);
            });
            holder.mLlContent.setOnClickListener(v -> {
                // 切换播放列表
                if (!TextUtils.isEmpty(resListBean.getId()) && !TextUtils.isEmpty(mGroup.get(getGroupPosition(position)).getId()))
                    Speaker.with(mDevice).switchRes(resListBean.getId(), mGroup.get(getGroupPosition(position)).getId());
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Header text depends on status, and for NOPLAY also on type. A status outside the five cases,
     * or a NOPLAY type outside 0 to 2, leaves the three texts as an earlier bind set them.
     */
    private void onBindGroupHolder(GroupHolder holder, int groupPosition, int position) {
        GetTaskListRespBean.TaskListBean taskListBean = mGroup.get(groupPosition);
        switch (taskListBean.getStatus()) {
            case "PLAYING":// 正在播放
                holder.mTvTaskType.setText("正在播放");
                holder.mTvTime.setText("");
                holder.mTvPlayCircle.setText("");
                break;
            case "PAUSED":// 暂停
                holder.mTvTaskType.setText("暂停中");
                holder.mTvTime.setText("");
                holder.mTvPlayCircle.setText("");
                break;
            case "BREAK":// 中断
                holder.mTvTaskType.setText("被中断");
                holder.mTvTime.setText("");
                holder.mTvPlayCircle.setText("");
                break;
            case "WAIT":// 排队
                holder.mTvTaskType.setText("排队中");
                holder.mTvTime.setText("");
                holder.mTvPlayCircle.setText("");
                break;
            case "NOPLAY":// 未播放
                switch (taskListBean.getType()) {
                    case 0:// 即时
                        holder.mTvTaskType.setText("即时播放");
                        holder.mTvTime.setText("");
                        holder.mTvPlayCircle.setText("");
                        break;
                    case 1:// 定时
                        holder.mTvTaskType.setText("定时播放");
                        // Shows the first five characters of playTime, so "08:30:00" gives
                        // "08:30"; a shorter string throws.
                        holder.mTvTime.setText(taskListBean.getPlayTime().substring(0, 5));
                        holder.mTvPlayCircle.setText("");
                        break;
                    case 2:// 重复
                        holder.mTvTaskType.setText("重复播放");
                        holder.mTvTime.setText(taskListBean.getPlayTime().substring(0, 5));
                        // 重复播放计划
                        holder.mTvPlayCircle.setText(parseWeek(taskListBean.getPlayWeek()));
                        break;
                }
                break;
        }
        // Deleting from the header goes through the permission check and confirm dialog in
        // remove(groupPos, position).
        holder.mIvTaskDel.setOnClickListener(v -> {
            removeGroup(groupPosition, position);
        });
    }

    // 解析重复播放计划
    private String parseWeek(String old) {
        // Each digit becomes a weekday name, with 0 meaning Sunday, and other characters stay as
        // they are, so "1,3,0" becomes "(周一,周三,周日)". The inserted names hold no digits, so later
        // replacements leave them untouched.
        String at = old.replace("1", "周一")
                .replace("2", "周二")
                .replace("3", "周三")
                .replace("4", "周四")
                .replace("5", "周五")
                .replace("6", "周六")
                .replace("0", "周日");
        return "(" + at + ")";
    }

    //RecycleView的设置
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // In a GridLayoutManager, headers take every span so each task starts its own line, and
        // resource rows take one span.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read from the RecyclerView at lookup time.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int viewType = adapter.getItemViewType(position);
                    return isFullSpanType(viewType) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * For a StaggeredGridLayoutManager, the same full width is set on each header as its view
     * attaches; other layout params are left alone.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isFullSpanType(getItemViewType(position))) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        TextView mTvAudioName;
        LinearLayout mLlContent;
        TextView mTvDelete;

        /**
         * Views are looked up by id in the constructor.
         */
        public ChildHolder(View itemView) {
            super(itemView);
            mTvAudioName = itemView.findViewById(R.id.tv_audio_name);
            mLlContent = itemView.findViewById(R.id.ll_content);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row views, looked up by id in the constructor.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {

        TextView mTvTaskType;
        TextView mTvTime;
        TextView mTvPlayCircle;
        ImageButton mIvTaskDel;

        public GroupHolder(View itemView) {
            super(itemView);
            mTvTaskType = itemView.findViewById(R.id.tv_task_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvPlayCircle = itemView.findViewById(R.id.tv_play_cycle);
            mIvTaskDel = itemView.findViewById(R.id.iv_task_del);
            ButterKnife.bind(this, itemView);
        }
    }

    private boolean isFullSpanType(int viewType) {
        return viewType == TYPE_GROUP;
    }

    /**
     * The id is the flat position, so it changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public, so it can also be assigned directly instead of through the setter.
     */
    public OnDataIsEmptyListener onDataIsEmptyListener;

    /**
     * 设置数据是否为空的监听器
     *
     * @param onDataIsEmptyListener
     */
    public void setOnDataIsEmptyListener(OnDataIsEmptyListener onDataIsEmptyListener) {
        // Setting the listener fires nothing by itself; the next append or zero count does.
        this.onDataIsEmptyListener = onDataIsEmptyListener;
    }

    //自定义数据是否为空的监听
    public interface OnDataIsEmptyListener {
        //数据为空时的回调
        public void isEmpty();

        //数据不为空时的回调
        public void isNotEmpty();
    }
}
