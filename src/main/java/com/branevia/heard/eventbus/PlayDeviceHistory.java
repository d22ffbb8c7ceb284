package com.branevia.heard.eventbus;

/** EventBus event: Plays a resource that was pushed to a device before. */
public class PlayDeviceHistory {
    public String id;
}
