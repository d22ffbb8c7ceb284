/*
 * Holds one group of the organisation. Its id, name and member count are ORMLite columns of
 * depts_structure, while the two member lists and the selected flag live only in memory.
 * Serializable lets a group and its lists be written as one object.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/** A group of the organisation with its member count; userList from the server, users as handed on to move them. */
@DatabaseTable(tableName = "depts_structure")
public class DeptsStructureBean implements Serializable {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String group_name;
    /**
     * user_count is stored on its own and is never derived from the lists, so it can differ from
     * userList.size().
     */
    @DatabaseField
    private int user_count;
    private List<UserStructureBean> userList;
    private List<UserStructureBean> users;
    /**
     * selected is also unstored and defaults to false each time a group is built or read.
     */
    private boolean selected;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getGroup_name() { return group_name; }
    public void setGroup_name(String group_name) { this.group_name = group_name; }

    public int getUser_count() { return user_count; }
    public void setUser_count(int user_count) { this.user_count = user_count; }

    public List<UserStructureBean> getUserList() { return userList; }
    public void setUserList(List<UserStructureBean> userList) { this.userList = userList; }

    public List<UserStructureBean> getUsers() { return users; }
    public void setUsers(List<UserStructureBean> users) { this.users = users; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
