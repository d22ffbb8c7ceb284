/*
 * Supplies the classification, channel name and series id for a query, and receives the matching
 * channel items and classification types.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ChannelItem;
import java.util.List;

/** The series of a classification. */
public interface SeriseListView extends AppView {
    String getClassify();
    String getChannelName();
    Long getSeriseId();
    void getSeriseListSuccess(List<ChannelItem> seriseList);
    void getSeriseTypeSuccess(List<SeriseTypeBean> list);
}
