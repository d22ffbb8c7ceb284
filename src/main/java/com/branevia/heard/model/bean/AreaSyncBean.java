package com.branevia.heard.model.bean;

import com.branevia.heard.model.bean.databasebean.AreaBean;
import java.util.List;

/** The areas changed since the version the app holds, and the new version. */
public class AreaSyncBean {
    private String ver;
    private List<AreaBean> items;

    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }

    public List<AreaBean> getItems() { return items; }
    public void setItems(List<AreaBean> items) { this.items = items; }
}
