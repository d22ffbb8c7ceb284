package com.branevia.heard.model.bean;

/** A member to move into a department. */
public class MovetoDeptBean {
    private Long user_id;
    private Long group_id;

    public Long getUser_id() { return user_id; }
    public void setUser_id(Long user_id) { this.user_id = user_id; }

    public Long getGroup_id() { return group_id; }
    public void setGroup_id(Long group_id) { this.group_id = group_id; }
}
