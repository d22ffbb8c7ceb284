package com.branevia.heard.view;

import com.branevia.heard.model.bean.ApplyBean;
import java.util.List;

/** The requests to join the organisation, and their review. */
public interface MsgListView extends AppView {
    void getMessageListSuccess(List<ApplyBean.ItemsBean> list);
    void getMessageListFail(String msg);
    void reviewSuccess(String msg);
    void reviewFail(String msg);
}
