package com.branevia.heard.eventbus;

/** EventBus event: Starts multiple selection on a resource list. */
public class MultiClick {
}
