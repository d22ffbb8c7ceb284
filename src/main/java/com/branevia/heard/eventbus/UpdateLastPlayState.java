package com.branevia.heard.eventbus;

/** EventBus event: The last played resource changed; lists mark it. */
public class UpdateLastPlayState {
    public String id;
}
