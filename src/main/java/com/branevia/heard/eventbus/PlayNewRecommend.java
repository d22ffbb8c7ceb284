package com.branevia.heard.eventbus;

/** EventBus event: Plays a recommended resource, from the given channel if any. */
public class PlayNewRecommend {
    public String id;
    public String channelId;
}
