package com.branevia.heard.model.bean;

/** The id of something the server just created. */
public class IdBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
