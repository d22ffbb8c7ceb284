/*
 * Loads the user's system notifications in pages and marks them as read. Items from successive
 * pages are appended to one list that is created in initStart, and the whole list is passed to the
 * view after each reply. reFreshCollection resets the offset and clears the list, while
 * getCollectionMore moves forward by limit. setMsgRead sends one message number, and setMsgAllRade
 * sends "-1" through the same path.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.SysMsgBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.view.MsgNotifyView;

import java.util.ArrayList;
import java.util.List;

public class MsgNotifyPresenter extends APresenter<MsgNotifyView>{

    private int start = 0;
    private int limit = 10;
    /**
     * True when the last page held at least limit items; for example, 10 items with limit 10 gives
     * true.
     */
    private boolean isMoreable = true;
    private List<SysMsgBean.ItemsBean> itemsBeanList;

    public static MsgNotifyPresenter newInstance(@NonNull MsgNotifyView mView) {
        MsgNotifyPresenter presenter = new MsgNotifyPresenter();
        presenter.mView = mView;
        return presenter;
    }

    @Override
    protected void initStart() {
        super.initStart();
        itemsBeanList = new ArrayList<>();
    }

    public boolean isMoreable() {
        return isMoreable;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Clearing the list before the fetch keeps earlier pages from appearing twice.
     */
    public void reFreshCollection() {
        start = 0;
        itemsBeanList.clear();
        getMsgNotifyList();
    }

    /**
     * With limit 10 and start 0, the request asks from offset 10, unless the last reply set start
     * differently.
     */
    public void getCollectionMore() {
        start += limit;
        getMsgNotifyList();
    }

    /**
     * Passes "-1" as the message number to the same endpoint that setMsgRead uses for a single
     * message.
     */
    public void setMsgAllRade(){
        setMsgRead("-1");
    }

    public void getMsgNotifyList(){
        mView.showLoadView();
        // The request passes start and limit. start is then taken from the reply.
        Request.request(HttpUtil.user().getUserMsg(start, limit), "", new Result<ResultBean<SysMsgBean>>() {
            @Override
            public void get(ResultBean<SysMsgBean> bean) {
                if (bean != null && bean.getRet()) {
                    SysMsgBean data = bean.getData();
                    isMoreable = data.getItems().size() >= limit;
                    // Appending keeps all pages loaded since the last refresh in the list that is
                    // handed to the view.
                    itemsBeanList.addAll(data.getItems());
                    start = data.getStart();
                    mView.getMessageNotifySuccess(itemsBeanList);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Only the view is told about success, with the reply data; the local notification list is not
     * changed here.
     */
    public void setMsgRead(String messageNo){
        mView.showLoadView();
        Request.request(HttpUtil.user().setMsgRead(messageNo), "", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    mView.setMsgReadSuccess(bean.getData());
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }
}
