package com.branevia.heard.view;

import com.branevia.heard.model.network.ResBean;
import java.util.List;

/** A list of resources, loaded page by page. */
public interface AudioListView extends AppView {
    void getAudioListSuccess(List<ResBean.ItemsBean> itemsBeanList);
    void getAudioListFaile(String msg);
}
