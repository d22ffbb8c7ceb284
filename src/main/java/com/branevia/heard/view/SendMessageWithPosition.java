package com.branevia.heard.view;

/** Plays a list of resources on the phone from the given position. */
public interface SendMessageWithPosition {
    void sendMsgWithPosition(Object object, int position);
}
