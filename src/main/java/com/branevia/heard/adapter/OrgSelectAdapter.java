/*
 * Shows departments in a RecyclerView where only one can be selected at a time. Tapping a row's
 * content clears every entry's flag, marks the tapped entry, redraws the whole list and passes
 * that entry to the item listener. Each row is a SlideButtonView with sliding turned off. The
 * adapter is also the sliding listener for every row and remembers at most one open menu in mMenu.
 * When a touch starts on another row, that open menu is closed. setmRecycleItemListener must be
 * called before the first tap, because the click handler calls the listener without a null check.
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
import com.branevia.heard.widget.recycleview.RecycleItemListener;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;

import java.util.List;

public class OrgSelectAdapter extends RecyclerView.Adapter<OrgSelectAdapter.OrgListViewHolder>  implements SlideButtonView.IonSlidingButtonListener {
    private Context mContext;
    private RecycleItemListener mRecycleItemListener;
    private RecycleItemMoreListener mRecycleItemMoreListener;
    private List<DeptsStructureBean> orgStructureList;
    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the view itself.
     */
    public void setOrgStructureList(List<DeptsStructureBean> orgStructureList) {
        this.orgStructureList = orgStructureList;
    }

    public OrgSelectAdapter(Context context, List<DeptsStructureBean> orgStructureList) {
        this.mContext = context;
        this.orgStructureList = orgStructureList;
    }

    @Override
    public OrgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_org_list, parent, false));
    }

    /**
     * Clearing every flag first keeps at most one entry selected. A full redraw is needed because
     * the row that was selected before can be anywhere in the list. pos must be a valid index, or
     * get throws.
     */
    private void setSelect(int pos){
        for(DeptsStructureBean orgStructureBean : orgStructureList){
            orgStructureBean.setSelected(false);
        }
        orgStructureList.get(pos).setSelected(true);
        notifyDataSetChanged();

    }
    /**
     * Returns the first selected entry in list order, or null when nothing is selected. It assumes
     * the list is not null.
     */
    public DeptsStructureBean getSelect(){
        for(DeptsStructureBean orgStructureBean : orgStructureList){
            if(orgStructureBean.isSelected()){

                return orgStructureBean;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(OrgListViewHolder holder, final int position) {
        holder.mTvOrgName.setText(orgStructureList.get(position).getGroup_name());
        // For example, a user count of 12 shows as "共12人".
        holder.mTvMemberNum.setText("共"+orgStructureList.get(position).getUser_count()+"人");
        // Sets the content block to the full screen width by changing its layout params in place,
        // so it fills the screen whatever other views the row holds.
        holder.mLlContent.getLayoutParams().width = (int) DeviceUtils.getScreenWidth(mContext);
        if(orgStructureList.get(position).isSelected()){
            holder.mIvSelectIcon.setSelected(true);
        }else {
            holder.mIvSelectIcon.setSelected(false);
        }

        // Row icons cycle every three positions. Positions 0, 3, 6 get icon 1; 1, 4, 7 get icon 2;
        // 2, 5, 8 get icon 3. For example, position 7 gives 7 % 3 = 1, so icon 2.
        switch (position%3){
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
        // The listener keeps the position it had at bind time. setSelect runs before the callback,
        // so getSelect already returns the tapped entry inside the listener.
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(position);
                mRecycleItemListener.OnItemClick(orgStructureList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter shows zero rows instead of throwing.
        if (orgStructureList != null) {
            return orgStructureList.size();
        }
        return 0;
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
        @BindView(R.id.ll_content)
        LinearLayout mLlContent;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        /**
         * The casts require the root view of item_org_list to be a SlideButtonView. Registering
         * the outer adapter means every row reports its menu events to the same mMenu.
         */
        public OrgListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ((SlideButtonView)itemView).setSlidingButtonListener(OrgSelectAdapter.this);
            ((SlideButtonView)itemView).setSlidalbe(false);
        }


    }

    /**
     * Holds the one row whose slide menu is currently reported open, or null when none is.
     */
    private SlideButtonView mMenu = null;

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlideButtonView)view;
    }

    /**
     * When a touch starts on a different row while a menu is open, the open one is closed first.
     * That keeps no more than one menu open.
     */
    @Override
    public void onDownOrMove(SlideButtonView slideView) {
        if(menuIsOpen()){
            if(mMenu != slideView){
                closeMenu();
            }
        }
    }

    /**
     * mMenu must not be null here; call menuIsOpen first, as onDownOrMove does.
     */
    public void closeMenu() {
       mMenu.closeMenu();
        mMenu = null;
    }

    public void setmRecycleItemListener(RecycleItemListener recycleItemListener) {
        this.mRecycleItemListener = recycleItemListener;
    }

    public Boolean menuIsOpen() {
        if(mMenu != null){
            return true;
        }
        return false;
    }
}
