/*
 * Supplies the three entered passwords and receives the change's success or error message.
 */
package com.branevia.heard.view;

/** The change password screen. */
public interface ChangePasswordView extends AppView {
    String getOldPassword();
    String getNewPassword();
    String getConfirmPassword();
    void chageSucess(String message);
    void passwordError(String message);
}
