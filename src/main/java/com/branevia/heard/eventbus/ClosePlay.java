package com.branevia.heard.eventbus;

/** EventBus event: The phone play list was cleared; the player screen closes. */
public class ClosePlay {
}
