package com.branevia.heard.eventbus;

/** EventBus event: Opens (true) or closes (false) the speaker page on the listen tab. */
public class OpenListen {
    public boolean isOpen;
}
