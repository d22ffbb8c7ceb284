package com.branevia.heard.view;

import com.branevia.heard.model.bean.DeviceResentBean;
import java.util.List;

/** What was pushed to a device lately. */
public interface DeviceRecomView extends AppView {
    Long getDevcieId();
    String getDeviceName();
    void deviceRecomSuccess(List<DeviceResentBean.ItemsBean> list);
    void deviceRecomFail(String msg);
}
