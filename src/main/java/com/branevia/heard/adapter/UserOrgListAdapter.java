/*
 * Shows the user's organizations in a RecyclerView, marks the one whose id matches the stored org
 * id as the default, and switches the stored org when a row is tapped. The default flag lives on
 * each OrgsBean, so setLastDefault runs whenever a list is set, and onBindViewHolder reads the
 * flag to set the selected state of the row and its icon. A tap rewrites the org settings in User,
 * clears HomeDataBean, calls Speaker.clearTopic and posts a ChangeOrg event. Only when a callback
 * is registered does the tap also store industry and family admin data and then call the callback
 * with the row position.
 */
package com.branevia.heard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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
import com.branevia.heard.eventbus.ChangeOrg;
import com.branevia.heard.model.bean.databasebean.DeptsBean;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.shared.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class UserOrgListAdapter extends RecyclerView.Adapter<UserOrgListAdapter.OrgListViewHolder> {

    private Context mContext;
    /**
     * The list is stored by reference, so the setDefault calls below change the caller's own
     * beans.
     */
    private List<OrgsBean> orgList;

    /**
     * Optional. When null, a tap still switches the org but skips the industry and family updates
     * and the callback.
     */
    private Action1<Integer> onItemClick;

    public UserOrgListAdapter(Context mContext, List<OrgsBean> list) {
        this.mContext = mContext;
        this.orgList = list;
        // This marks the default row before the first bind. The list must not be null here,
        // because setLastDefault iterates it.
        setLastDefault();
    }

    /**
     * Replaces the list and marks the default again, but does not call notifyDataSetChanged, so
     * the caller must refresh the view.
     */
    public void setOrgStructureList(List<OrgsBean> list) {
        this.orgList = list;
        setLastDefault();
    }

    public void onItemClick(Action1<Integer> action1) {
        this.onItemClick = action1;
    }

    @NonNull
    @Override
    public OrgListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_org_list, parent, false));
    }

    public void setLastDefault() {
        Long lastOrgId = User.orgId();
        for (OrgsBean bean : orgList) {
            // compareTo compares the Long values, not the object references. For example, a stored
            // id of 12 sets default true on the bean with id 12 and false on every other bean.
            if (lastOrgId.compareTo(bean.getOrgId()) == 0) {
                bean.setDefault(true);
            } else {
                bean.setDefault(false);
            }
        }
    }

    private void resetDefault() {
        for (OrgsBean bean : orgList) {
            bean.setDefault(false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrgListViewHolder holder, int position) {
        OrgsBean bean = orgList.get(position);
        holder.mTvOrgName.setText(bean.getOrgName());
        //显示 所属部门 第一个
        if (bean.getDeptsList() != null && !bean.getDeptsList().isEmpty()) {
            holder.mTvMemberNum.setText("所属部门："
                    + ((DeptsBean) bean.getDeptsList().iterator().next()).getDept_name());
        } else {
            holder.mTvMemberNum.setText("");
        }
        ImageLoadUtils.loadCircleIcon(mContext, bean.getOrgLogo(), holder.mIvOrgIcon);
        // The listener captures this bean and position at bind time; notifyDataSetChanged below
        // rebinds every row, so the captured values are renewed after each tap.
        holder.mLlContent.setOnClickListener(view -> {
            // Clearing every flag first leaves the tapped bean as the only default.
            resetDefault();
            bean.setDefault(true);
            Long orgId = bean.getOrgId();
            if (orgId != null) {
                User.editOrgId(orgId);
                User.editPromoter(bean.isPromoter_flag());
                User.editAdminFlag(bean.getAdminFlag());
                // Self-auth is on unless the org id is -1 or the bean's value is exactly "no". For
                // example, id 7 with a null value gives true.
                User.editAuthSelf(orgId.compareTo(-1L) != 0 && !"no".equals(bean.getAddAuthSelf()));
                HomeDataBean.clear();
            }
            notifyDataSetChanged();
            Speaker.clearTopic();
            EventBus.getDefault().post(new ChangeOrg());
            if (onItemClick != null) {
                User.editIndustry(bean.getIndustry());
                if (User.isFamily()){
                    // The VIP argument is true only when getAdminVIP() returns exactly 2.
                    User.editFamilyAdminInfo(bean.getAdminId(), bean.getAdminName(), bean.getAdminVIP() == 2);
                }
                onItemClick.call(position);
            }
        });
        holder.mIvDefaultCheck.setOnClickListener(view -> {

        });

        // Both states are set in each branch because rows are recycled; otherwise a row that was
        // once the default would stay highlighted.
        if (bean.isDefault()) {
            holder.mLlContent.setSelected(true);
            holder.mIvSelectIcon.setSelected(true);
        } else {
            holder.mLlContent.setSelected(false);
            holder.mIvSelectIcon.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        if (orgList != null) {
            return orgList.size();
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
        @BindView(R.id.iv_default_check)
        ImageView mIvDefaultCheck;
        @BindView(R.id.tv_default_tips)
        TextView mTvDefaultTips;
        @BindView(R.id.tv_current_org)
        TextView mTvCurrentOrg;

        OrgListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
