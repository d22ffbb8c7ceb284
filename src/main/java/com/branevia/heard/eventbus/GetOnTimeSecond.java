package com.branevia.heard.eventbus;

/** EventBus event: Seconds left on the sleep timer. */
public class GetOnTimeSecond {
    public int second;
}
