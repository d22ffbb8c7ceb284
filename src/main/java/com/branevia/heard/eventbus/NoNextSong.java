package com.branevia.heard.eventbus;

/** EventBus event: The phone player has nothing more to play; the bottom play bar hides. */
public class NoNextSong {
}
