/*
 * Sends organisation member changes to the server and reports the result to a member-management
 * view. Three methods turn a list of beans into one request: removal and moving serialise the
 * whole list to JSON with Gson, and leaving the organisation joins the user ids into a
 * comma-separated string sent with the stored organisation id. getMemberList loads the members of
 * the view's current group. Each call shows the loading view, treats a reply with getRet() true as
 * success, and hides the loading view in over.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.DeptUserBean;
import com.branevia.heard.model.bean.MovetoDeptBean;
import com.branevia.heard.model.bean.QuitDeptBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.MoveMemberView;

import java.util.List;

public class MoveMemeberPresenter extends APresenter<MoveMemberView> {
    public static MoveMemeberPresenter newInstance(@NonNull MoveMemberView mView) {
        MoveMemeberPresenter presenter = new MoveMemeberPresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * The whole QuitDeptBean list goes to the server as one JSON array, so removing several
     * members takes a single request.
     */
    public void removeMember(List<QuitDeptBean> quitDeptBeans) {
        mView.showLoadView();
        String json = new Gson().toJson(quitDeptBeans);
        Request.request(HttpUtil.org().removeDeptMemeber(json), "", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    mView.removeMemberSuccess();
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * 退出大组
     *
     * @param quitDeptBeans
     */
    public void removeFromOrg(List<QuitDeptBean> quitDeptBeans) {
        mView.showLoadView();

        // Builds "id,id,...". For user ids 5 and 7 the loop gives "5,7,", and the substring below
        // drops the trailing comma to give "5,7". The list must not be empty: for an empty list,
        // substring(0, -1) throws.
        String uids = "";
        for (int i = 0; i < quitDeptBeans.size(); i++) {
            uids += quitDeptBeans.get(i).getUser_id();
            uids += ",";
        }
        uids = uids.substring(0, uids.length() - 1);

        // The organisation id comes from the stored user data rather than from the beans, so all
        // listed users leave the current user's organisation.
        Request.request(HttpUtil.org().orgQuit(User.orgId(), uids), "", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    mView.removeMemberSuccess();
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Uses the same JSON-list form as removeMember, but calls the move endpoint and reports
     * through moveMemberSuccess.
     */
    public void changeMemeberGroup(List<MovetoDeptBean> movetoDeptBeans) {
        mView.showLoadView();
        String json = new Gson().toJson(movetoDeptBeans);
        Request.request(HttpUtil.org().moveDeptMemeber(json), "", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    mView.moveMemberSuccess();
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Fails at once, with no request and no loading view, when the stored uid is 0.
     */
    public void getMemberList() {
        if (User.uid() == 0l) {
            mView.getMemberFail(mContext.getString(R.string.user_error));
            return;
        }
        Long orgId = User.orgId();
        mView.showLoadView();
        // Fetches up to 1000 members of the view's current group in one page; the two null
        // arguments are passed through unchanged. On success the items are handed straight to the
        // view.
        Request.request(HttpUtil.org().getDeptMember(orgId, mView.getCurrentOrg(), null, null, 1000), "", new Result<ResultBean<DeptUserBean>>() {
            @Override
            public void get(ResultBean<DeptUserBean> bean) {
                if (bean != null && bean.getRet()) {
                    DeptUserBean data = bean.getData();
                    mView.getMemberSuccess(data.getItems());
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }
}
