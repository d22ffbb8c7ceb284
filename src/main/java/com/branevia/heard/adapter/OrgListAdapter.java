/*
 * Shows the department structure as a list of slide rows, each with the group name, the member
 * count and one of three icons. The adapter is the sliding-button listener for every row. It
 * remembers the row whose menu is open in mMenu and closes that menu when another row is pressed
 * or moved, so at most one menu stays open. Tapping a row's content reports the item to the item
 * listener and makes it the only selected item, which getSelect returns. Tapping delete passes the
 * item to the delete listener.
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
import com.branevia.heard.model.bean.databasebean.DeptsStructureBean;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.widget.SlideButtonView;
import com.branevia.heard.widget.recycleview.RecycleItemDeleteListener;
import com.branevia.heard.widget.recycleview.RecycleItemListener;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;

import java.util.List;

/**
 * 组织架构列表的适配器
 */
public class OrgListAdapter extends RecyclerView.Adapter<OrgListAdapter.OrgListViewHolder>
        implements SlideButtonView.IonSlidingButtonListener {
    /** 当前打开的menu */
    private SlideButtonView mMenu = null;
    /** 上下文 */
    private Context mContext;
    /** 列表 */
    private List<DeptsStructureBean> orgStructureList;
    /** item点击事件监听 */
    private RecycleItemListener mRecycleItemListener;
    /** item更多点击事件监听 */
    private RecycleItemMoreListener mRecycleItemMoreListener;
    /** item删除按钮的点击事件监听 */
    private RecycleItemDeleteListener mRecycleItemDeleteListener;

    /**
     * Keeps the caller's list reference, so later edits to that list appear after the next notify.
     */
    public OrgListAdapter(Context context, List<DeptsStructureBean> orgStructureList) {
        this.mContext = context;
        this.orgStructureList = orgStructureList;
    }

    /** 设置数据 */
    public void setOrgStructureList(List<DeptsStructureBean> orgStructureList) {
        // The list is replaced without any notify call, so the caller must refresh the view.
        this.orgStructureList = orgStructureList;
    }

    @Override
    public OrgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a SlideButtonView, because the holder casts itemView to that
        // type.
        return new OrgListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_org_list, parent, false));
    }

    /** 设置选中 */
    private void setSelect(int position) {
        // Clears earlier flags, then sets this item's flag, so getSelect returns the latest choice.
        for (DeptsStructureBean bean : orgStructureList) {
            bean.setSelected(false);
        }
        // The position must be a valid index in the current list.
        orgStructureList.get(position).setSelected(true);
        // All rows are redrawn because the selection flags of all items were reset.
        notifyDataSetChanged();
    }

    /** 获取选中的item */
    public DeptsStructureBean getSelect() {
        // Returns the first flagged item, or null when nothing has been selected or the list is
        // empty.
        for (DeptsStructureBean bean : orgStructureList) {
            if (bean.isSelected()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final OrgListViewHolder holder, final int position) {
        holder.mTvOrgName.setText(orgStructureList.get(position).getGroup_name());
        holder.mTvMemberNum.setText("共" + orgStructureList.get(position).getUser_count() + "人");
        // 按位置轮流使用三个图标
        switch (position % 3) {
            case 0:
                holder.mIvOrgIcon.setImageResource(R.drawable.set_icon_zztx1);
                break;
            case 1:
                holder.mIvOrgIcon.setImageResource(R.drawable.set_icon_zztx2);
                break;
            case 2:
                holder.mIvOrgIcon.setImageResource(R.drawable.set_icon_zztx3);
                break;
        }
        holder.mIvSelectIcon.setImageResource(R.drawable.application_icon6_arrow);
        ViewGroup.LayoutParams lp = holder.mLlContent.getLayoutParams();
        // The content area is set to the full screen width, whatever else the slide row holds.
        lp.width = (int)DeviceUtils.getScreenWidth(mContext);

        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read by the position captured when this row was bound.
                mRecycleItemDeleteListener.onDeleteClick(orgStructureList.get(position));
            }
        });
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called before the selection changes, so during the callback
                // getSelect still returns the earlier choice.
                mRecycleItemListener.OnItemClick(orgStructureList.get(position));
                setSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (orgStructureList != null) {
            return orgStructureList.size();
        }
        return 0;
    }

    /** 设置item点击事件监听 */
    public void setmRecycleItemListener(RecycleItemListener mRecycleItemListener) {
        this.mRecycleItemListener = mRecycleItemListener;
    }

    /** 设置item删除按钮的点击事件监听 */
    public void setRecycleItemDeleteListener(RecycleItemDeleteListener mRecycleItemDeleteListener) {
        this.mRecycleItemDeleteListener = mRecycleItemDeleteListener;
    }

    /** 记录打开的menu */
    @Override
    public void onMenuIsOpen(View view) {
        // Each row calls this when its menu opens, and the adapter remembers that row.
        mMenu = (SlideButtonView) view;
    }

    /** 按下或滑动其他item时关闭已打开的menu */
    @Override
    public void onDownOrMove(SlideButtonView slideButtonView) {
        // A touch on the row whose menu is already open leaves that menu alone.
        if (menuIsOpen() && mMenu != slideButtonView) {
            closeMenu();
        }
    }

    public void closeMenu() {
        // This needs a recorded menu; onDownOrMove checks menuIsOpen before calling it.
        mMenu.closeMenu();
        mMenu = null;
    }

    /** 判断是否打开了item */
    public Boolean menuIsOpen() {
        // Returns true exactly when a row with an open menu is recorded.
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    class OrgListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_org_icon)
        ImageView mIvOrgIcon;
        @BindView(R.id.tv_org_name)
        TextView mTvOrgName;
        @BindView(R.id.tv_member_num)
        TextView mTvMemberNum;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;

        public OrgListViewHolder(View itemView) {
            super(itemView);
            // After the fields are bound, every row reports menu open, down and move events to
            // this adapter, which keeps mMenu up to date.
            ButterKnife.bind(this, itemView);
            ((SlideButtonView) itemView).setSlidingButtonListener(OrgListAdapter.this);
        }
    }
}
