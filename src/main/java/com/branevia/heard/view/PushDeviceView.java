package com.branevia.heard.view;

import android.content.Context;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.network.ResBean;
import java.util.List;

/** The push screen: the resources, devices and play settings of the task to push. */
public interface PushDeviceView extends AppView {
    Context getContext();
    String getResId();
    void getResSuccess(ResBean.ItemsBean response);
    void pushDeviceFail(String msg);
    List<ResBean.ItemsBean> getTaskList();
    List<DevicesBean> getSelectDevice();
    int getPlayType();
    int getLoopMode();
    int getOrder();
    String getPlayTime();
    String getPlayDate();
    String getPlayWeek();
    String getTaskName();
    int getVolume();
}
