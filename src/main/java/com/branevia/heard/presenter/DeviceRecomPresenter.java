/*
 * Loads the paged push history of one device for the user's organisation and accumulates each page
 * into itemsBeanList, which the view receives whole after every response. reFreshRes clears the
 * list and the offset before fetching again. getResMore advances the offset by limit and fetches
 * the next page.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.DeviceResentBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.DeviceRecomView;

import java.util.ArrayList;
import java.util.List;

public class DeviceRecomPresenter extends APresenter<DeviceRecomView> {
    //查询内容
    private List<DeviceResentBean.ItemsBean> itemsBeanList;
    private int start = 0;
    private int limit = 10;
    private boolean isMoreable = true;
    private int sort = 0;

    public static DeviceRecomPresenter newInstance(@NonNull DeviceRecomView view) {
        DeviceRecomPresenter presenter = new DeviceRecomPresenter();
        presenter.mView = view;
        return presenter;
    }

    public boolean isMoreable() {
        return isMoreable;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    protected void initStart() {
        super.initStart();
        itemsBeanList = new ArrayList<>();
    }

    //刷新
    public void reFreshRes() {
        start = 0;
        itemsBeanList.clear();
        getDeviceLog();
    }

    //加载更多
    public void getResMore() {
        start += limit;
        getDeviceLog();
    }


    public void  getDeviceLog(){
        // A zero uid and a null or zero organisation id both stop the call with the same user
        // error, before the load view is shown.
        if (User.uid() == 0) {
            mView.deviceRecomFail(mContext.getString(R.string.user_error));
            return;
        }
        Long org = User.orgId();
        if (org == null || org == 0) {
            mView.deviceRecomFail(mContext.getResources().getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        // The organisation id is sent as text, and the device id is read from the view at call
        // time.
        Request.request(HttpUtil.device().getDevicePushV2(org+"",mView.getDevcieId(), start, limit),
                "获取听学机历史",new Result<ResultBean<DeviceResentBean>>(){
                    
                    @Override
                    public void get(ResultBean<DeviceResentBean> bean) {
                        DeviceResentBean resentBean = bean.getData();
                        if (resentBean != null) {
                            // With limit 10, a page of 10 items leaves isMoreable true and a
                            // shorter page sets it false.
                            isMoreable = resentBean.getItems().size() >= limit;
                            itemsBeanList.addAll(resentBean.getItems());
                            // The server's start replaces the offset that getResMore advanced.
                            start = resentBean.getStart();
                            mView.deviceRecomSuccess(itemsBeanList);
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                        // Besides hiding the load view, a failed request reports a fixed failure
                        // message to the view.
                        if (!success){
                            mView.deviceRecomFail("资源不存在");
                        }
                    }
                }
        );
    }
}
