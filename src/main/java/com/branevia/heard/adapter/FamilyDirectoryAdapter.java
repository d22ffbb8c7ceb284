/*
 * Lists family directory entries with icons chosen by id. Ids -1 and -2 are the borrowed and
 * purchased entries; any other id is a real category. Tapping a category posts a NextDirectory
 * event on EventBus so that its contents get loaded. Tapping either special entry opens the family
 * admin's borrowed or purchased screen, but only if a nonzero admin id is stored.
 */
package com.branevia.heard.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.AlreadyBuyActivity;
import com.branevia.heard.activity.MyBorrowActivity;
import com.branevia.heard.eventbus.NextDirectory;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.FamilyResResponse;
import com.branevia.heard.utils.shared.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyDirectoryAdapter extends BaseQuickAdapter<FamilyResResponse.DataBean.ClassifyListBean, BaseViewHolder> {

    public FamilyDirectoryAdapter(int layoutResId, @Nullable List<FamilyResResponse.DataBean.ClassifyListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyResResponse.DataBean.ClassifyListBean item) {
        // The same -1 and -2 checks are used again in the click handler and in skip(), so these
        // ids must stay in sync across all three places.
        if (item.getId() == -1) {
            helper.setImageResource(R.id.iv_img, R.mipmap.family_icon_borrow);
        } else if (item.getId() == -2) {
            helper.setImageResource(R.id.iv_img, R.mipmap.family_icon_purchased);
        } else {
            helper.setImageResource(R.id.iv_img, R.mipmap.family_icon_folder);
        }
        helper.getView(R.id.cl_item).setOnClickListener(v -> {
            if (item.getId() != -1 && item.getId() != -2) {
                //如果点击的是真实的分类，就通知外界去加载同级的该分类的内容
                NextDirectory event = new NextDirectory();
                event.item = item;
                EventBus.getDefault().post(event);
            } else {
                // An admin id of 0 stops the tap with a toast, before any screen is opened.
                if (User.familyAdminId() == 0) {
                    ToastUtil.show("管理员id不对");
                    return;
                }
                skip(item.getId());
            }

        });
        helper.setText(R.id.tv_dir_name, item.getClassify_name());
    }

    /**
     * Passes the family admin's id as "userId", so the opened screen shows that user's list. Ids
     * other than -1 and -2 do nothing here.
     */
    private void skip(long id) {
        if (id == -1) {
            Intent intent = new Intent(mContext, MyBorrowActivity.class);
            intent.putExtra("userId", User.familyAdminId());
            mContext.startActivity(intent);
        } else if (id == -2) {
            Intent intent = new Intent(mContext, AlreadyBuyActivity.class);
            intent.putExtra("userId", User.familyAdminId());
            mContext.startActivity(intent);
        }
    }
}
