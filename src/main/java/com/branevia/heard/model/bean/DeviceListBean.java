package com.branevia.heard.model.bean;

import com.branevia.heard.model.bean.databasebean.DevicesBean;
import java.util.List;

/** The devices found for a user in an organisation. */
public class DeviceListBean {
    private List<DevicesBean> items;

    public List<DevicesBean> getItems() { return items; }
    public void setItems(List<DevicesBean> items) { this.items = items; }
}
