/*
 * Callbacks a screen implements to receive the department structure, the QR code bean, department
 * creation results and deletion success, with failures delivered as message strings.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.model.bean.databasebean.OrgStructureBean;

/** The organisation's groups and its QR code. */
public interface OrgManageView extends AppView {
    void getDeptListSuccess(OrgStructureBean orgStructureBean);
    void getDeptListFail(String msg);
    void getQcrSuccess(QCRBean qcrBean);
    void getQcrFail(String msg);
    void createDeptSuccess();
    void createDeptFail(String msg);
    void deleteDeptSuccess();
}
