package com.branevia.heard.view;

/** The forgotten password screen: phone, new password and SMS code. */
public interface ForgatPWView extends AppView {
    String getUsername();
    String getPassword();
    String getVilidateCode();
    void sendMessageSuccess(String result);
    void resetPwSuccess(String result);
}
