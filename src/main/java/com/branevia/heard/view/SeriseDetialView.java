/*
 * Supplies the channel id, classification and topic name for a series query, and receives the
 * series bean, its classification types, and its audio list or a failure message.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.SeriseBean;
import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ResBean;
import java.util.List;

/** A series: its details, classifications and resources. */
public interface SeriseDetialView extends AppView {
    Long getChannelId();
    String getClassify();
    String getTopicName();
    void getSeriesSuccess(SeriseBean bean);
    void getSeriseTypeSuccess(List<SeriseTypeBean> list);
    void getAudioListSuccess(List<ResBean.ItemsBean> list);
    void getAudioListFail(String msg);
}
