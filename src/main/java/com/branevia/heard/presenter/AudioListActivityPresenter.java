/*
 * Requests topic data for the audio list screen and hands the returned list to the view. The load
 * view is shown before each request and hidden in over once the request ends, whatever its
 * outcome.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.view.AudioListActivityView;

import java.util.List;

public class AudioListActivityPresenter extends APresenter<AudioListActivityView> {
    public static AudioListActivityPresenter newInstance(@NonNull AudioListActivityView view) {
        AudioListActivityPresenter presenter = new AudioListActivityPresenter();
        presenter.mView = view;
        return presenter;
    }

    public void upDateUserTags(String topicName) {
        mView.showLoadView();
        // The first argument is passed as null, so only the topic name is sent; a response whose
        // data list is null leaves the view without a success callback.
        Request.request(HttpUtil.audio().updateUserTags(null, topicName), "更新用户标签", new Result<ResultBean<List<ResTopicBean>>>() {

            @Override
            public void get(ResultBean<List<ResTopicBean>> bean) {
                List<ResTopicBean> list = bean.getData();
                if (list != null)
                    mView.upDateUserTagsListSuccess(list);
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * 获取用户标签
     */
    public void getTopicsFilter(String orgId, String filterWords) {
        mView.showLoadView();

        // Filters topics for the given organisation by the filter words, with the fixed first
        // argument R; as above, a null data list produces no view callback.
        Request.request(HttpUtil.audio().getResTopicFilter("R", orgId, filterWords), "获取用户过滤", new Result<ResultBean<List<ResTopicBean>>>() {
            @Override
            public void get(ResultBean<List<ResTopicBean>> bean) {
                List<ResTopicBean> list = bean.getData();
                if (list != null)
                    mView.getTopicListSuccess(list);
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }
}
