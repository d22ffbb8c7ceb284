package com.branevia.heard.eventbus;

/** EventBus event: Removes the task at pos. */
public class DeleteTask {
    public int pos;
}
