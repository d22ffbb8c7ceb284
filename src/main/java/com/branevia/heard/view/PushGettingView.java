package com.branevia.heard.view;

import com.branevia.heard.model.bean.AiPushListBean;

/** The AI pushing screen: the resources that fill the asked duration. */
public interface PushGettingView extends AppView {
    int getPushDuration();
    void getPushListSuccess(AiPushListBean aiPushListBean);
    void getPushListFail(String message);
}
