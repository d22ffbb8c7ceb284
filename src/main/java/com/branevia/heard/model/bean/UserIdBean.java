package com.branevia.heard.model.bean;

/** The id of a user. */
public class UserIdBean {
    private Long user_id;

    public Long getUser_id() { return user_id; }
    public void setUser_id(Long user_id) { this.user_id = user_id; }
}
