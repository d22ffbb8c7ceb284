/*
 * Maps a group member to a row of the table "user_structure", keyed by id, with a name and a head
 * picture. The selected flag has no DatabaseField. It is not transient either, so Java
 * serialization carries it along.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/** A member of an organisation group. */
@DatabaseTable(tableName = "user_structure")
public class UserStructureBean implements Serializable {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String username;
    @DatabaseField
    private String head_pic;
    /**
     * selected is not a column, so every row read from the database starts with it false.
     */
    private boolean selected;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
