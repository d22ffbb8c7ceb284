/*
 * Loads a paged, sorted list of audio resources for a topic and resource type, and keeps every
 * page received so far in itemsBeanList. The whole growing list goes to the view after each
 * response. The three public sort methods set sort and then fetch, and getResMore advances the
 * offset and fetches. reFreshRes only resets the offset and the list, so a fetch method must
 * follow it to load the first page again.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.AudioListView;

import java.util.ArrayList;
import java.util.List;

public class AudioListPresenter extends APresenter<AudioListView> {
    /**
     * Has no initializer because it is assigned in initStart, which runs before this class's
     * initializers.
     */
    private List<ResBean.ItemsBean> itemsBeanList;

    private int start = 0;
    private int limit = 10;
    private boolean isMoreable = true;
    private int sort = SORT_DEFAULT;
    private static final int SORT_DEFAULT = 0;
    private static final int SORT_POPULAR = 1;
    private static final int SORT_TIMES = 2;

    public static AudioListPresenter newInstance(@NonNull AudioListView view) {
        AudioListPresenter presenter = new AudioListPresenter();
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

    private void getAudioList(String topicName, final String resType) {
        Long uid = User.uid();
        // A uid of 0 means no usable user; the failure goes to the view and no request is sent.
        if (uid == 0) {
            mView.getAudioListFaile(mContext.getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.res().getRes(uid, resType, topicName, null, null, User.orgId() + "", User.template(), start, limit, sort), "资源获取", new Result<ResultBean<ResBean>>() {
            @Override
            public void get(ResultBean<ResBean> bean) {
                if (bean != null) {
                    ResBean resBean = bean.getData();
                    // A full page means more may follow: with limit 10, a page of 10 sets
                    // isMoreable true and a page of 7 sets it false.
                    isMoreable = resBean.getItems().size() >= limit;
                    // Test users keep the purchase flag the server sent; for every other user each
                    // item is marked purchased (1) before it is appended.
                    if (User.isTestUser()) {//测试用户
                        itemsBeanList.addAll(resBean.getItems());
                    } else {//正常用户
                        for (ResBean.ItemsBean itemsBean : resBean.getItems()) {
                            itemsBean.setPurchased(1);
                            itemsBeanList.add(itemsBean);
                        }
                    }
                    // The server's start replaces the local offset, so the next getResMore adds
                    // limit to whatever the server reported.
                    start = resBean.getStart();
                    mView.getAudioListSuccess(itemsBeanList);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }


    /**
     * 推荐
     */
    public void getAudioRecommendList(String topicName, String resType) {
        sort = SORT_DEFAULT;
        getAudioList(topicName, resType);
    }

    /**
     * 最热
     */
    public void getAudioPopularList(String topicName, String resType) {
        sort = SORT_POPULAR;
        getAudioList(topicName, resType);
    }

    /**
     * 时长
     */
    public void getAudioTimesList(String topicName, String resType) {
        sort = SORT_TIMES;
        getAudioList(topicName, resType);
    }

    //刷新
    public void reFreshRes( String topicName,String resType) {
        start = 0;
        itemsBeanList.clear();
    }

    //加载更多
    public void getResMore( String topicName,String resType) {
        // With start 0 and limit 10 this asks for offset 10, and the response then overwrites
        // start.
        start += limit;
        getAudioList(topicName,resType);
    }
}
