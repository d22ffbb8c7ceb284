package com.branevia.heard.eventbus;

/** EventBus event: Closes the opened speaker page. */
public class CloseOpenedFragment {
}
