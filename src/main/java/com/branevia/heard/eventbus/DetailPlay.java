package com.branevia.heard.eventbus;

/** EventBus event: The opened speaker was set playing (1) or paused (0). */
public class DetailPlay {
    public int status;
}
