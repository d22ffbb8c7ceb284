package com.branevia.heard.view;

import com.branevia.heard.model.bean.OrgInfoBean;

/** An organisation's details; joining and leaving it. */
public interface OrgInfoView extends AppView {
    void getDetailSuccess(OrgInfoBean orgInfoBean);
    void getDetailFail(String msg);
    void toJoinOrg();
    void exitOrgSuccess();
    void exitOrgFail(String msg);
}
