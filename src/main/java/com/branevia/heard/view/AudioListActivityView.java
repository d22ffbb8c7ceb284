package com.branevia.heard.view;

import com.branevia.heard.model.bean.ResTopicBean;
import java.util.List;

/** The topics screen: the topic list and the user's topics once updated. */
public interface AudioListActivityView extends AppView {
    void getTopicListSuccess(List<ResTopicBean> list);
    void upDateUserTagsListSuccess(List<ResTopicBean> list);
}
