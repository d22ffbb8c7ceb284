/*
 * Wraps a single ResBean.ItemsBean in a new ArrayList for callers that need a list.
 */
package com.branevia.heard.utils.rxjava.util;

import com.branevia.heard.model.network.ResBean;

import java.util.ArrayList;
import java.util.List;

public class Res2List {
    public static List<ResBean.ItemsBean> to(ResBean.ItemsBean itemsBean) {
        List<ResBean.ItemsBean> list = new ArrayList<>();
        list.add(itemsBean);
        return list;
    }
}
