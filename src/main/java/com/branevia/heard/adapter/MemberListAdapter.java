/*
 * Lists department members with avatar, name, role and a more button, and keeps a select flag on
 * each member bean. setMutiSelect shows or hides the select icon on all rows, and getSelectItem
 * later collects the beans whose flag is set. The adapter holds the caller's list by reference, so
 * select flags set here are visible to whoever owns that list.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.DeptUserBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.widget.recycleview.RecycleItemListener;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberListViewHolder> {

    private List<DeptUserBean.ItemsBean> mUserBeanList;
    private Context mContext;
    private RecycleItemListener<DeptUserBean.ItemsBean> mRecycleItemListener;
    private RecycleItemMoreListener<DeptUserBean.ItemsBean> mRecycleItemMoreListener;
    /**
     * Starts false, so select icons stay hidden until setMutiSelect(true) is called.
     */
    private boolean isMutiSelect=false;

    public MemberListAdapter(Context CONTEXT, List<DeptUserBean.ItemsBean> mUserBeanList) {
        mContext = CONTEXT;
        this.mUserBeanList = mUserBeanList;
    }

    @NonNull
    @Override
    public MemberListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member, viewGroup, false);
        return new MemberListViewHolder(view);
    }

    public void setmUserBeanList(List<DeptUserBean.ItemsBean> mUserBeanList) {
        // Only the list reference is replaced; rows are not redrawn until the adapter is notified.
        this.mUserBeanList = mUserBeanList;
    }
    public void setMutiSelect(boolean mutiSelect) {
        isMutiSelect = mutiSelect;
        // Redraws every row, so each bind applies the new icon visibility.
        notifyDataSetChanged();
    }

    public boolean isMutiSelect() {
        return isMutiSelect;
    }

    public List<DeptUserBean.ItemsBean> getSelectItem(){
        // Scans the whole held list in order, so the list must not be null. For example, with
        // three members and only the second selected, it returns a one-element list.
        List<DeptUserBean.ItemsBean> list=new ArrayList<>();
        for (DeptUserBean.ItemsBean item:this.mUserBeanList){
            if (item.isSelect()) list.add(item);
        }
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberListViewHolder memberListViewHolder, int i) {
        DeptUserBean.ItemsBean itemsBean = mUserBeanList.get(i);
        // The name falls back to the phone number when the username is null or empty.
        if (TextUtils.isEmpty(itemsBean.getUsername())) {
            memberListViewHolder.mTvMemberName.setText(itemsBean.getPhone());
        } else {
            memberListViewHolder.mTvMemberName.setText(itemsBean.getUsername());
        }

        // The select icon follows the bean's flag on every bind, so a recycled row does not keep
        // another member's state.
        memberListViewHolder.mIvSelectIcon.setSelected(itemsBean.isSelect());

        ImageLoadUtils.loadRoundIcon(mContext,
                PictureQuality.s100(itemsBean.getHead_pic()),
                memberListViewHolder.mTvMemberIcon,
                R.drawable.set_pic_user);
        if (isMutiSelect){
            memberListViewHolder.mIvSelectIcon.setVisibility(View.VISIBLE);
        }else {
            memberListViewHolder.mIvSelectIcon.setVisibility(View.GONE);
        }
        memberListViewHolder.itemView.setOnClickListener(v -> {
            if (isMutiSelect){
                itemsBean.setSelect(true);
            }else {
                mRecycleItemListener.OnItemClick(itemsBean);
            }
         });
        // mRecycleItemMoreListener must be set before the more button is tapped.
        memberListViewHolder.mIvMore.setOnClickListener(v -> mRecycleItemMoreListener.OnItemMoreClick(itemsBean));
        // A tap flips the bean's select flag and the row's selected state. setSelected on the row
        // also passes to its child views, so the select icon changes without a rebind.
        memberListViewHolder.itemView.setOnClickListener((v)->{
            if (itemsBean.isSelect()){
                itemsBean.setSelect(false);
                v.setSelected(false);
            }else {
                itemsBean.setSelect(true);
                v.setSelected(true);
            }
        });
        String roleName = "";
        // Only the exact role admin shows 管理员; any other value, null included, shows 成员.
        if ("admin".equals(itemsBean.getRole())) {
            roleName = "管理员";
        }else {
            roleName = "成员";
        }
        memberListViewHolder.mTvMemberRole.setText(roleName);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mUserBeanList != null ? mUserBeanList.size() : 0;
    }

    public void setmRecycleItemListener(RecycleItemListener<DeptUserBean.ItemsBean> mRecycleItemListener) {
        this.mRecycleItemListener = mRecycleItemListener;
    }

    public void setmRecycleItemMoreListener(RecycleItemMoreListener<DeptUserBean.ItemsBean> mRecycleItemMoreListener) {
        this.mRecycleItemMoreListener = mRecycleItemMoreListener;
    }

    class MemberListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_member_icon)
        ImageView mTvMemberIcon;
        @BindView(R.id.tv_member_name)
        TextView mTvMemberName;
        @BindView(R.id.tv_member_role)
        TextView mTvMemberRole;
        @BindView(R.id.iv_more)
        ImageView mIvMore;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;

        MemberListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
