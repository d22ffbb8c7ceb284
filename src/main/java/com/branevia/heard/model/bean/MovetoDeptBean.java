/*
 * Pairs a member's user id with the target department id for a move. Both are boxed Longs, so
 * either is null until set.
 */
package com.branevia.heard.model.bean;

/** A member to move into a department. */
public class MovetoDeptBean {
    private Long user_id;
    private Long dept_id;

    public Long getUser_id() { return user_id; }
    public void setUser_id(Long user_id) { this.user_id = user_id; }

    public Long getDept_id() { return dept_id; }
    public void setDept_id(Long dept_id) { this.dept_id = dept_id; }
}
