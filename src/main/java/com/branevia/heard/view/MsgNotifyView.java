/*
 * Receives the loaded system messages and a message after one is marked read.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.SysMsgBean;
import java.util.List;

/** The system messages. */
public interface MsgNotifyView extends AppView {
    void getMessageNotifySuccess(List<SysMsgBean.ItemsBean> list);
    void setMsgReadSuccess(String msg);
}
