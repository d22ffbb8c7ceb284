/*
 * Supplies the edited name, gender, birthday and portrait path, and receives outcomes of the
 * portrait upload, profile load and profile submit, plus error tips.
 */
package com.branevia.heard.view;

/** The profile screen: name, gender, birthday and portrait. */
public interface UserInfoView extends AppView {
    String getUsername();
    String getGander();
    String getBirthday();
    String getIconPath();
    void upLoadUserIconSuccess(String url);
    void getUserInfoSuccess(String msg);
    void getUserInfoFail(String msg);
    void submitUserInfoSuccess(String msg);
    void submitUserInfoFail(String msg);
    void showErrorTips(String msg);
}
