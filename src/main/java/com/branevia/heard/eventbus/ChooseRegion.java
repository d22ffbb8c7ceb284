package com.branevia.heard.eventbus;

/** EventBus event: A region was picked; the selection screens close. */
public class ChooseRegion {
}
