package com.branevia.heard.eventbus;

/** EventBus event: The shown playlist changed; it reloads. */
public class RefreshPlaylistDetail {
}
