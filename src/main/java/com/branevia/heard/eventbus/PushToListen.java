package com.branevia.heard.eventbus;

/** EventBus event: Goes back to the main screen's listen tab after a push or a device change. */
public class PushToListen {
}
