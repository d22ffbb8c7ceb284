package com.branevia.heard.eventbus;

/** EventBus event: The listen page reloads its devices. */
public class LoadListenNewFragment {
}
