package com.branevia.heard.eventbus;

/** EventBus event: New title for the listen page. */
public class ChangeListenTitle {
    public String title;
}
