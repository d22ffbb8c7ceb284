package com.branevia.heard.eventbus;

/** EventBus event: Closes the floating window. */
public class DismissFW {
}
