package com.branevia.heard.view;

/** The register screen: phone, password and SMS code. */
public interface RegistView extends AppView {
    String getUsername();
    String getPassword();
    String getVilidateCode();
    void sendMessageSuccess(String tips);
    void registSuccess();
    void phoneExist(String obj);
}
