package com.branevia.heard.eventbus;

/** EventBus event: The user moved a speaker's volume bar. */
public class ChangeVol {
    public int vol;
}
