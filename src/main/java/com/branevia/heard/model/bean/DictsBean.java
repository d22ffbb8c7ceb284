package com.branevia.heard.model.bean;

/** One entry of a dictionary the server keeps (e.g. the industries). */
public class DictsBean {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
