package com.branevia.heard.eventbus;

/** EventBus event: WeChat auth came back for binding from the profile page; carries the auth code. */
public class UserInfoBindWx {
    public String code;
}
