/*
 * Maps a department to the ORMLite depts table, with its id as the primary key and its name as the
 * only other column.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A department of one of the user's organisations. */
@DatabaseTable(tableName = "depts")
public class DeptsBean {
    /**
     * The id is the key, so saving a department whose id is already stored through createOrUpdate
     * updates that row rather than adding a new one.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String dept_name;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getDept_name() { return dept_name; }
    public void setDept_name(String dept_name) { this.dept_name = dept_name; }
}
