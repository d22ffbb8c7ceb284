/*
 * Loads the current organisation's details and leaves the current organisation. Each action passes
 * a server call to Request.request with a Result callback: get handles a reply, fail reports an
 * error to the view, and over hides the loading view shown before the call. getOrgDetail keeps the
 * loaded details in mOrgInfoBean, and getmOrgInfoBean reads them back.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoView;

/**
 * Presenter for the current organisation's details, and for leaving it.
 */
public class OrgInfoPresenter extends APresenter<OrgInfoView> {

    /**
     * The details last loaded, null until getOrgDetail succeeds.
     */
    private OrgInfoBean mOrgInfoBean;

    public static OrgInfoPresenter newInstance(@NonNull OrgInfoView mView) {
        OrgInfoPresenter presenter = new OrgInfoPresenter();
        // Each method calls mView without a null check, so the view given here must not be null.
        presenter.mView = mView;
        return presenter;
    }

    public OrgInfoBean getmOrgInfoBean() {
        return mOrgInfoBean;
    }

    /**
     * Loads the current organisation's details. A user without an organisation is sent to join
     * one.
     */
    public void getOrgDetail() {
        Long orgId = User.orgId();
        // Both null and 0 mean there is no organisation. The null test must come first, because
        // comparing a null Long with 0 unboxes it and throws.
        if (orgId == null || orgId == 0) {
            mView.toJoinOrg();
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.org().getOrgDetail(orgId), "获取组织详情",
                new Result<ResultBean<OrgInfoBean>>() {
                    @Override
                    public void get(ResultBean<OrgInfoBean> bean) {
                        // A reply with no data counts as a failure, and mOrgInfoBean keeps
                        // whatever it held before.
                        if (bean.getData() == null) {
                            mView.getDetailFail("获取组织信息失败");
                            return;
                        }
                        mOrgInfoBean = bean.getData();
                        mView.getDetailSuccess(mOrgInfoBean);
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.getDetailFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    /**
     * Leaves the current organisation. A user who had no other organisation is sent to join one;
     * otherwise the view hears of the success.
     */
    public void quitOrg() {
        Long orgId = User.orgId();
        mView.showLoadView();
        Request.request(HttpUtil.org().orgQuit(orgId, String.valueOf(User.uid())), "退出组织",
                new Result<ResultBean<String>>() {
                    @Override
                    public void get(ResultBean<String> bean) {
                        // The organisation count is read before clearOrgId runs. With 2
                        // organisations hadOthers is true and the view gets exitOrgSuccess; with
                        // 1, it is false and the user is sent to join one.
                        boolean hadOthers = User.numOfOrgs() > 1;
                        // The stored current organisation is cleared in both branches, whichever
                        // screen comes next.
                        User.clearOrgId();
                        if (hadOthers) {
                            mView.exitOrgSuccess();
                        } else {
                            mView.toJoinOrg();
                        }
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.exitOrgFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }
}
