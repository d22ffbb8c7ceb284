/*
 * Holds a department's member list, where each nested ItemsBean is one member with plain getters
 * and setters and no logic between them.
 */
package com.branevia.heard.model.bean;

import java.util.List;

/** The members of a department. */
public class DeptUserBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    /**
     * One member as the server sends it. The id is a boxed Long, so it stays null when the data
     * has none.
     */
    public static class ItemsBean {
        private Long id;
        private String username;
        private String phone;
        private String head_pic;
        private String role;
        /**
         * select defaults to false. A screen flips it through setSelect to mark the member picked.
         */
        private boolean select;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }

        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }

        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }

        public String getHead_pic() { return head_pic; }
        public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }

        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
