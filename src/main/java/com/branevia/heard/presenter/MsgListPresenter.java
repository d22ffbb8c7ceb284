/*
 * Pages through pending apply messages for the stored organisation and lets the user approve or
 * drop them. Fetched items pile up in one list owned by the presenter, and the whole list is
 * passed to the view after every change. start and limit set the page. reFreshList resets them,
 * getListMore moves forward by limit, and each reply overwrites start with the value the server
 * returns. Approving sends a review request and removes the item locally; ignoring only removes it
 * locally.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.ApplyBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.MsgListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListPresenter extends APresenter<MsgListView> {

    /**
     * Status codes sent to the apply endpoints: UNREAD_STATE filters the list request and
     * AUDIT_PASS is the verdict sent by reviewApplyMsg.
     */
    private static final int UNREAD_STATE = 0;
    private static final int AUDIT_PASS = 1;
    private static final int AUDIT_FAIL = 2;
    private static final int AUDIT_IGNORE = 3;
    /**
     * Created in initStart, so every list method relies on initStart having run first.
     */
    private List<ApplyBean.ItemsBean> itemsBeanList;
    private int start = 0;
    private int limit = 10;
    /**
     * Set after each page: true when the page held at least limit items. With limit 10, a page of
     * 10 gives true and a page of 7 gives false.
     */
    private boolean isMoreable = true;

    public static MsgListPresenter newInstance(@NonNull MsgListView mView) {
        MsgListPresenter presenter = new MsgListPresenter();
        presenter.mView = mView;
        return presenter;
    }

    @Override
    protected void initStart() {
        super.initStart();
        itemsBeanList = new ArrayList<>();
    }

    public boolean isMoreable() {
        return isMoreable;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * 获取申请消息列表
     */
    public void getMsgList() {
        // A null or zero organisation id makes the call fail before any request or loading view.
        Long orgId = User.orgId();
        if (orgId == null || orgId == 0l) {
            mView.getMessageListFail(mContext.getResources().getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.user().getApplyList(orgId, null, null, UNREAD_STATE, start, limit), "", new Result<ResultBean<ApplyBean>>() {
            @Override
            public void get(ResultBean<ApplyBean> bean) {
                if (bean != null && bean.getRet()) {
                    ApplyBean data = bean.getData();
                    isMoreable = data.getItems().size() >= limit;
                    // Pages are appended, not replaced, so the view always gets every item loaded
                    // since the last refresh.
                    itemsBeanList.addAll(data.getItems());
                    start = data.getStart();
                    mView.getMessageListSuccess(itemsBeanList);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Clearing the list before the fetch keeps a refresh from showing earlier pages twice.
     */
    public void reFreshList() {
        start = 0;
        itemsBeanList.clear();
        getMsgList();
    }

    /**
     * With limit 10 and start 0, the next request asks from offset 10, unless the last reply set
     * start to some other value.
     */
    public void getListMore() {
        start += limit;
        getMsgList();
    }

    /**
     * 标记消息状态
     */
    public void reviewApplyMsg(ApplyBean.ItemsBean itemsBean) {
        Long uid = User.uid();
        if (uid == 0l) {
            mView.reviewFail(mContext.getResources().getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        // Sends the message's own review note with the AUDIT_PASS verdict and the current uid as
        // reviewer.
        Request.request(HttpUtil.user().reviewApply(itemsBean.getId(), uid, AUDIT_PASS, itemsBean.getReview_note()), "", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    String data = bean.getData();
                    mView.reviewSuccess(data);
                    // The approved item is removed from the local list only after the server
                    // confirms. The view then gets the shorter list without a reload.
                    itemsBeanList.remove(itemsBean);
                    mView.getMessageListSuccess(itemsBeanList);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Makes no server request: the item disappears only from this presenter's list and reappears
     * after a refresh if the server still lists it.
     */
    public void ignoreApplyMsg(ApplyBean.ItemsBean itemsBean) {
        itemsBeanList.remove(itemsBean);
        mView.getMessageListSuccess(itemsBeanList);
    }
}
