package com.branevia.heard.eventbus;

/** EventBus event: A collection group was created, changed or removed; group lists reload. */
public class ChangeGroup {
}
