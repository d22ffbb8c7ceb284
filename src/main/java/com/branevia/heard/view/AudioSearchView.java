package com.branevia.heard.view;

import com.branevia.heard.model.network.ResBean;
import java.util.List;

/** The search screen: what to search and what was found. */
public interface AudioSearchView extends AppView {
    String getKeyWords();
    String getTopicName();
    void getAudioListSuccess(List<ResBean.ItemsBean> data);
    void getAudioListFail(String error);
    void getResByIdSuccess(ResBean.ItemsBean bean);
}
