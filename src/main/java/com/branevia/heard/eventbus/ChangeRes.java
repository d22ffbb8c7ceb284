package com.branevia.heard.eventbus;

/** EventBus event: The resource now playing on a speaker changed; lists highlight it. */
public class ChangeRes {
    public String currentResId;
}
