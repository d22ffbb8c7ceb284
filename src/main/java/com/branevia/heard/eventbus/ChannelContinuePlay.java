package com.branevia.heard.eventbus;

/** EventBus event: Continue playing a series from the tapped row. */
public class ChannelContinuePlay {
    public int pos;
}
