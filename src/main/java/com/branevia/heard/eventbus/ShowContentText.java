package com.branevia.heard.eventbus;

/** EventBus event: Shows the text content of the resource with this id. */
public class ShowContentText {
    public String resId;
}
