/*
 * Shows the chosen authors as rows with avatar, name and a delete button, keeping them in a list
 * the caller can read back through getmUserList. A delete tap calls the ItemRemoveLinstener,
 * removes the row and redraws. add() toggles an author in or out by id, depending on its selected
 * flag. The listener must be set before any delete tap, since the click calls it without a check.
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
import com.branevia.heard.model.bean.databasebean.UserStructureBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorSelectedAdapter extends RecyclerView.Adapter<AuthorSelectedAdapter.AuthorSelectedViewHolder> {

    private ItemRemoveLinstener mItemRemoveLinstener;
    private Context mContext;
    private List<UserStructureBean> mUserList;

    public AuthorSelectedAdapter(Context mContext, List<UserStructureBean> mUserList) {
        this.mContext = mContext;
        this.mUserList = mUserList;
    }

    public ItemRemoveLinstener getItemRemoveLinstener() {
        return mItemRemoveLinstener;
    }

    public void setItemRemoveLinstener(ItemRemoveLinstener mItemRemoveLinstener) {
        this.mItemRemoveLinstener = mItemRemoveLinstener;
    }

    @Override
    public AuthorSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuthorSelectedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_author_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(AuthorSelectedViewHolder holder, int position) {
        final UserStructureBean userStructureBean = mUserList.get(position);
        holder.mTvAuthorName.setText(userStructureBean.getUsername());
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(userStructureBean.getHead_pic()),holder.mTvAuthorIcon,R.drawable.set_pic_user);
        holder.mIvDelete.setOnClickListener(v->{
            // The listener receives the bean before the list changes.
            mItemRemoveLinstener.onItemRemove(userStructureBean);
            mUserList.remove(position);
            notifyDataSetChanged();
        });
    }

    /**
     * A selected bean is appended unless one with the same id is already present. An unselected
     * bean removes the first entry with that id. Either way all rows are redrawn. For example,
     * adding a selected bean with id 7 twice leaves one entry.
     */
    public void add(UserStructureBean userStructureBean) {
        if (mUserList == null) {
            mUserList = new ArrayList<>();
            mUserList.add(userStructureBean);
        }
        if (userStructureBean.isSelected()) {
            for (int i = 0; i < mUserList.size(); i++) {
                // Ids are compared through longValue(), so two distinct Long objects holding the
                // same value match.
                if (mUserList.get(i).getId().longValue() == userStructureBean.getId().longValue()) {
                    notifyDataSetChanged();
                    return;
                }
            }
            mUserList.add(userStructureBean);
        } else {
            for (int i = 0; i < mUserList.size(); i++) {
                if (mUserList.get(i).getId().longValue() == userStructureBean.getId().longValue()) {
                    mUserList.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given list only when no list is held yet. Otherwise it only redraws.
     */
    public void initData(List<UserStructureBean> userStructureBeanList) {
        if (mUserList == null) {
            mUserList = new ArrayList<>();
            mUserList.addAll(userStructureBeanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mUserList != null ? mUserList.size() : 0;
    }

    public interface ItemRemoveLinstener {
        void onItemRemove(UserStructureBean userStructureBean);
    }

    /**
     * Returns the live list, so callers see later adds and removes.
     */
    public List<UserStructureBean> getmUserList() {
        return mUserList;
    }

    class AuthorSelectedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_author_icon)
        ImageView mTvAuthorIcon;
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;
        @BindView(R.id.tv_author_name)
        TextView mTvAuthorName;

        public AuthorSelectedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
