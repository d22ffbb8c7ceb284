package com.branevia.heard.eventbus;

import com.branevia.heard.model.network.ResBean;
import java.util.ArrayList;
import java.util.List;

/** EventBus event: All resources of today's list were fetched; the main screen plays them. */
public class GetAllDayListRes {
    public List<ResBean.ItemsBean> allTodayList = new ArrayList<>();
}
