package com.branevia.heard.eventbus;

import com.branevia.heard.model.bean.databasebean.DevicesBean;

/** EventBus event: Removes a device from the set being managed. */
public class DeviceManageRemove {
    public DevicesBean item;
}
