package com.branevia.heard.eventbus;

/** EventBus event: Removes the audio at pos from the list to push. */
public class DeleteRes {
    public int pos;
}
