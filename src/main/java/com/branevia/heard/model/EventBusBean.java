package com.branevia.heard.model;

/** A String EventBus message, as JSON of this shape; type says what happened (e.g. "scan_result"). */
public class EventBusBean {
    private String type;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
