package com.branevia.heard.model.bean;

/**
 * What was pushed to a device lately, as the home page's device push list names it: the same
 * record as {@link DeviceResentBean}.
 */
public class IndexDevicePushBean extends DeviceResentBean {
    public static class ItemsBean extends DeviceResentBean.ItemsBean {
    }
}
