package com.branevia.heard.eventbus;

/** EventBus event: WeChat auth came back for binding from the main screen; carries the auth code. */
public class BindWx {
    public String code;
}
