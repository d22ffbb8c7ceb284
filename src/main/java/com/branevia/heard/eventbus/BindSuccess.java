package com.branevia.heard.eventbus;

/** EventBus event: A device was bound; listeners refetch their device lists. */
public class BindSuccess {
}
