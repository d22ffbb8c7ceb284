package com.branevia.heard.model.bean.databasebean;

import java.util.List;

/** The groups of an organisation, with its member total and how many are in no group. */
public class OrgStructureBean {
    private int org_user_total;
    private int no_groupuser_total;
    private List<DeptsStructureBean> items;

    public int getOrg_user_total() { return org_user_total; }
    public void setOrg_user_total(int org_user_total) { this.org_user_total = org_user_total; }

    public int getNo_groupuser_total() { return no_groupuser_total; }
    public void setNo_groupuser_total(int no_groupuser_total) { this.no_groupuser_total = no_groupuser_total; }

    public List<DeptsStructureBean> getItems() { return items; }
    public void setItems(List<DeptsStructureBean> items) { this.items = items; }
}
