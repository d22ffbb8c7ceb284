package com.branevia.heard.eventbus;

/** EventBus event: A borrowed item was returned. */
public class ReturnBorrow {
}
