/*
 * Lists organisation search results, each row showing a logo, name and area name. Clicking a row's
 * apply text passes that row's bean to the RecycleItemMoreListener. The list can be given to the
 * constructor, where it is kept by reference, or replaced through setmOrgList.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.widget.recycleview.RecycleItemListener;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchListAdapter extends RecyclerView.Adapter<OrgSearchListAdapter.OrgSearchListViewHolder> {
    private Context mContext;
    private List<OrgSearchBean> mOrgList;

    /**
     * Handles three cases. A null argument stores null, giving zero rows. With no current list, it
     * copies the argument into a new ArrayList. Otherwise it clears the held list and refills it
     * in place, which also changes a list passed to the constructor. It does not notify the
     * RecyclerView.
     */
    public void setmOrgList(List<OrgSearchBean> mOrgList) {
        if (mOrgList == null) {
            this.mOrgList = mOrgList;
        } else if (this.mOrgList == null) {
            this.mOrgList = new ArrayList<>(mOrgList);
        } else {
            this.mOrgList.clear();
            this.mOrgList.addAll(mOrgList);
        }
    }

    private RecycleItemListener mRecycleItemListener;
    private RecycleItemMoreListener mRecycleItemMoreListener;

    public OrgSearchListAdapter(Context context, List<OrgSearchBean> orgListBeanList) {
        mContext = context;
        mOrgList = orgListBeanList;
    }

    @Override
    public OrgSearchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgSearchListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_org_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgSearchListViewHolder holder, final int position) {
        // Loads the logo into a circular image, with a fixed drawable as placeholder.
        ImageLoadUtils.loadCircleIcon(mContext, mOrgList.get(position).getOrg_logo(), holder.mIvOrgIcon, R.drawable.set_icon_zztx1);
        holder.mTvOrgName.setText(mOrgList.get(position).getOrg_name());
        holder.mTvOrgAddress.setText(mOrgList.get(position).getArea_name());
        // The position is captured at bind time, while the item is read from the list only when
        // the click happens.
        holder.mTvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRecycleItemMoreListener must already be set, because it is called without a
                // null check.
                mRecycleItemMoreListener.OnItemMoreClick(mOrgList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        if (null != mOrgList) {
            return mOrgList.size();
        }
        return 0;
    }

    public void setmRecycleItemListener(RecycleItemListener mRecycleItemListener) {
        this.mRecycleItemListener = mRecycleItemListener;
    }

    public void setmRecycleItemMoreListener(RecycleItemMoreListener mRecycleItemMoreListener) {
        this.mRecycleItemMoreListener = mRecycleItemMoreListener;
    }

    class OrgSearchListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_org_icon)
        ImageView mIvOrgIcon;
        @BindView(R.id.tv_org_name)
        TextView mTvOrgName;
        @BindView(R.id.tv_org_address)
        TextView mTvOrgAddress;
        @BindView(R.id.tv_apply)
        TextView mTvApply;

        public OrgSearchListViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated view fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }
}
