package com.branevia.heard.model.bean;

/** The id of a collection entry the server just created. */
public class IdCollectBean {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
