/*
 * Holds a search hit: the id, name, logo and area of an organisation. It uses the same field names
 * as OrgInfoBean but has fewer fields.
 */
package com.branevia.heard.model.bean;

/** An organisation found by name. */
public class OrgSearchBean {
    /**
     * The id is a boxed Long and stays null if the hit carries none.
     */
    private Long id;
    private String org_name;
    private String org_logo;
    private String area_name;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getOrg_name() { return org_name; }
    public void setOrg_name(String org_name) { this.org_name = org_name; }

    public String getOrg_logo() { return org_logo; }
    public void setOrg_logo(String org_logo) { this.org_logo = org_logo; }

    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }
}
