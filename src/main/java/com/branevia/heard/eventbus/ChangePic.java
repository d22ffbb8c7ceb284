package com.branevia.heard.eventbus;

/** EventBus event: The poster of the resource now playing on a speaker changed. */
public class ChangePic {
    public String pic;
}
