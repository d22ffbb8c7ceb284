package com.branevia.heard.eventbus;

/** EventBus event: A resource was pinned to or unpinned from the school home. */
public class UpToTop {
}
