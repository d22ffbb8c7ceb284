package com.branevia.heard.model.bean;

/** The id (as text) of a resource the server just saved. */
public class IdStringBean {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
