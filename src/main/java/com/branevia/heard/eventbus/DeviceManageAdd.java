package com.branevia.heard.eventbus;

import com.branevia.heard.utils.rxjava.response.CanAddDevieResponse;

/** EventBus event: Adds a device to the set being managed. */
public class DeviceManageAdd {
    public CanAddDevieResponse.DataBean item;
}
