package com.branevia.heard.view;

/** Plays resources on the phone: one by id, or a list of ResBean.ItemsBean. */
public interface SendMessageCommunitor {
    void sendMessage(String mediaId);
    void sendMsg(Object object);
}
