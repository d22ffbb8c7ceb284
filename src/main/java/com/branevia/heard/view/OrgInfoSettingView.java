package com.branevia.heard.view;

/** The screen that edits one field of the organisation: its name, logo, area, address, phone or email. */
public interface OrgInfoSettingView extends AppView {
    void upLoadIconSuccess(String objectKey);
    void upLoadIconFail(String message);
    void modifyOrgSuccess();
    void modifyOrgFail(String message);
}
