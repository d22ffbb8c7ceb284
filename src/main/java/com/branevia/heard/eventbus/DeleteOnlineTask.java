package com.branevia.heard.eventbus;

import com.branevia.heard.utils.rxjava.response.OnlineTaskListResponse;

/** EventBus event: An online task was deleted on the server; its row goes from the list. */
public class DeleteOnlineTask {
    public OnlineTaskListResponse.DataBean dataBean;
}
