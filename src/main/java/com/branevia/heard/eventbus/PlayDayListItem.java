package com.branevia.heard.eventbus;

/** EventBus event: Plays one resource of a day list. */
public class PlayDayListItem {
    public long id;
}
