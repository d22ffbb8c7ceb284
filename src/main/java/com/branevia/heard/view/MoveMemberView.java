package com.branevia.heard.view;

import com.branevia.heard.model.bean.DeptUserBean;
import java.util.List;

/** Moves members between the organisation's groups or takes them out. */
public interface MoveMemberView extends AppView {
    Long getCurrentOrg();
    void getMemberSuccess(List<DeptUserBean.ItemsBean> list);
    void getMemberFail(String msg);
    void moveMemberSuccess();
    void removeMemberSuccess();
}
