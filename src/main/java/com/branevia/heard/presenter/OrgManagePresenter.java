/*
 * Manages the current organisation (User.orgId()): listing, creating and deleting departments, and
 * making its join QR code. Each action sends one request through Request.request and reports the
 * result to OrgManageView. Creating, deleting and the QR code show a loading view and hide it in
 * over. The list request shows none. Creating and deleting only report success and do not reload
 * the list, so the view must call getDeptList to see the change.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.model.bean.IdBean;
import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.DeptsStructureBean;
import com.branevia.heard.model.bean.databasebean.OrgStructureBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgManageView;

/**
 * Presenter for managing the current organisation: its departments (list, create, delete) and
 * its join QR code.
 */
public class OrgManagePresenter extends APresenter<OrgManageView> {

    /**
     * The QR code type that lets a scanner join an organisation; its data is the organisation id.
     */
    static final String QRCODE_TYPE_ORG = "org";

    /**
     * Departments are created at the top of the organisation.
     */
    private static final long ROOT_PARENT_ID = 0L;

    /**
     * Each list request asks the server for up to 100 departments.
     */
    private static final int DEPT_LIMIT = 100;

    public static OrgManagePresenter newInstance(@NonNull OrgManageView mView) {
        OrgManagePresenter presenter = new OrgManagePresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * No loading view is shown here and over does nothing, so the list can load without blocking
     * the screen. A reply without data is reported as a failure.
     */
    public void getDeptList() {
        Request.request(HttpUtil.org().getDeptList(User.orgId(), null, null, DEPT_LIMIT),
                "获取部门列表", new Result<ResultBean<OrgStructureBean>>() {
                    @Override
                    public void get(ResultBean<OrgStructureBean> bean) {
                        if (bean.getData() == null) {
                            mView.getDeptListFail("获取部门列表失败");
                            return;
                        }
                        mView.getDeptListSuccess(bean.getData());
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.getDeptListFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                    }
                });
    }

    public void createDept(String name) {
        // TextUtils.isEmpty rejects null and the empty string, and the trim test rejects blanks
        // only. For example, "   " fails with a prompt, while " Sales " is sent as "Sales".
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            mView.createDeptFail("请输入部门名称");
            return;
        }
        mView.showLoadView();
        // The parent id is always ROOT_PARENT_ID, so this presenter only creates top-level
        // departments.
        Request.request(HttpUtil.org().createDept(User.orgId(), name.trim(), ROOT_PARENT_ID),
                "创建部门", new Result<ResultBean<IdBean>>() {
                    @Override
                    public void get(ResultBean<IdBean> bean) {
                        // The IdBean the server returns is not read, and success is only
                        // signalled.
                        mView.createDeptSuccess();
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.createDeptFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    /**
     * A null department is ignored without any message, and no request or loading view follows.
     */
    public void deleDept(DeptsStructureBean dept) {
        if (dept == null) {
            return;
        }
        mView.showLoadView();
        // There is no fail override here, so unlike createDept, this presenter sends the view no
        // failure callback for a delete that fails.
        Request.request(HttpUtil.org().deptDelete(dept.getId()), "删除部门",
                new Result<ResultBean<String>>() {
                    @Override
                    public void get(ResultBean<String> bean) {
                        mView.deleteDeptSuccess();
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    /**
     * Makes the QR code with which others join the current organisation.
     */
    public void getOrgQCR() {
        mView.showLoadView();
        // The organisation id is sent as text with the type "org". String.valueOf turns a null
        // orgId into the text "null".
        Request.request(HttpUtil.org().createOrgQCR(QRCODE_TYPE_ORG, String.valueOf(User.orgId())),
                "生成组织二维码", new Result<ResultBean<QCRBean>>() {
                    @Override
                    public void get(ResultBean<QCRBean> bean) {
                        // A reply without QR data is reported through getQcrFail, the same as a
                        // request that fails.
                        if (bean.getData() == null) {
                            mView.getQcrFail("生成二维码失败");
                            return;
                        }
                        mView.getQcrSuccess(bean.getData());
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.getQcrFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }
}
