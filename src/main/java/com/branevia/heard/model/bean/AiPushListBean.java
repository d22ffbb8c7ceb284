package com.branevia.heard.model.bean;

import com.branevia.heard.model.network.ResBean;
import java.util.List;

/** A page of resources that the AI pushing screen lists. */
public class AiPushListBean {
    private List<ResBean.ItemsBean> items;

    public List<ResBean.ItemsBean> getItems() { return items; }
    public void setItems(List<ResBean.ItemsBean> items) { this.items = items; }
}
