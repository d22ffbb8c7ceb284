/*
 * Searches audio resources by keyword for the user and organisation, and accumulates the results
 * page by page. getAudioList, getSimilarKey and getHotKey send the same resource query; they
 * differ in whether the view's topic name is included and in how an empty keyword is handled. All
 * three append into the one shared itemsBeanList and move the shared start offset, so their
 * results mix unless reFreshRes clears them first. getResById fetches one resource by id and
 * returns it to the view through its own callback.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.R;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.AudioSearchView;

import java.util.ArrayList;
import java.util.List;

public class AudioSearchPresenter extends APresenter<AudioSearchView> {
    //查询内容
    private List<ResBean.ItemsBean> itemsBeanList;
    private int start = 0;
    private int limit = 10;
    private boolean isMoreable = true;
    /**
     * Stays 0 in this class, and every query sends it unchanged.
     */
    private int sort = 0;

    public static AudioSearchPresenter newInstance(@NonNull AudioSearchView view) {
        AudioSearchPresenter presenter = new AudioSearchPresenter();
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

    public void getAudioList() {
        Long uid = User.uid();
        // A uid of 0 is treated as no usable user and is reported to the view before any request.
        if (uid == 0) {
            mView.getAudioListFail(mContext.getString(R.string.user_error));
            return;
        }

        String keyWord = mView.getKeyWords();
        // A null or empty keyword is reported as an error and nothing is sent.
        if (TextUtils.isEmpty(keyWord)) {
            mView.getAudioListFail(mContext.getString(R.string.keywords_error));
            return;
        }
        mView.showLoadView();
        // Resource type and one further filter are passed as null; the topic name and keyword come
        // from the view at call time, with the current start and limit.
        Request.request(HttpUtil.res().getRes(uid, null, mView.getTopicName(), keyWord, null, User.orgId() + "", User.template(), start, limit, sort),
                "资源获取", new Result<ResultBean<ResBean>>() {
                    @Override
                    public void get(ResultBean<ResBean> bean) {
                        if (bean != null) {
                            ResBean resBean = bean.getData();
                            // A full page means more may follow: with limit 10, 10 items set
                            // isMoreable true and 9 set it false.
                            isMoreable = resBean.getItems().size() >= limit;
                            // Test users keep the server's purchase flag; all other users get each
                            // item marked purchased (1).
                            if (User.isTestUser()) {//测试用户
                                itemsBeanList.addAll(resBean.getItems());
                            } else {//正常用户
                                for (ResBean.ItemsBean itemsBean : resBean.getItems()) {
                                    itemsBean.setPurchased(1);
                                    itemsBeanList.add(itemsBean);
                                }
                            }
                            // The offset is taken from the server's response rather than advanced
                            // locally.
                            start = resBean.getStart();
                            // The view receives the whole accumulated list, not only this page.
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
     * Requires a non-zero uid and a non-empty view keyword before sending. Only the id is sent,
     * and the returned item reaches the view without the purchase marking that the list queries
     * apply.
     */
    public void getResById(String smartAlgorithm) {
        Long uid = User.uid();
        if (uid == 0L) {
            mView.getAudioListFail(mContext.getString(R.string.user_error));
            return;
        }
        String keyWord = mView.getKeyWords();
        if (TextUtils.isEmpty(keyWord)) {
            mView.getAudioListFail(mContext.getString(R.string.keywords_error));
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.audio().getResById(smartAlgorithm), "根据ID获取资源", new Result<ResultBean<ResBean.ItemsBean>>() {

                    @Override
                    public void get(ResultBean<ResBean.ItemsBean> bean) {
                        ResBean.ItemsBean itemsBean = bean.getData();
                        if (itemsBean != null) {
                            mView.getResByIdSuccess(itemsBean);
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }


    /**
     * 获取相似关键词
     */
    public void getSimilarKey() {
        Long uid = User.uid();
        if (uid == 0) {
            mView.getAudioListFail(mContext.getString(R.string.user_error));
            return;
        }

        String keyWord = mView.getKeyWords();
        if (TextUtils.isEmpty(keyWord)) {
            mView.getAudioListFail(mContext.getString(R.string.keywords_error));
            return;
        }

        mView.showLoadView();
        // Same query as getAudioList but with no topic name, so matches come from the keyword
        // alone; results append to the same shared list.
        Request.request(HttpUtil.res().getRes(uid, null, null, keyWord, null, User.orgId() + "", User.template(), start, limit, sort),
                "资源匹配获取", new Result<ResultBean<ResBean>>() {
                    @Override
                    public void get(ResultBean<ResBean> bean) {
                        if (bean != null) {
                            ResBean resBean = bean.getData();
                            isMoreable = resBean.getItems().size() >= limit;
                            if (User.isTestUser()) {//测试用户
                                itemsBeanList.addAll(resBean.getItems());
                            } else {//正常用户
                                for (ResBean.ItemsBean itemsBean : resBean.getItems()) {
                                    itemsBean.setPurchased(1);
                                    itemsBeanList.add(itemsBean);
                                }
                            }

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
     * 获取热点关键词
     */
    public void getHotKey() {
        Long uid = User.uid();
        if (uid == 0) {
            mView.getAudioListFail(mContext.getString(R.string.user_error));
            return;
        }

        String keyWord = mView.getKeyWords();
        // Unlike the other searches, an empty keyword returns here silently with no error shown.
        if (TextUtils.isEmpty(keyWord))
            return;

        mView.showLoadView();
        // Identical request to getSimilarKey; only the label string differs.
        Request.request(HttpUtil.res().getRes(uid, null, null, keyWord, null, User.orgId() + "", User.template(), start, limit, sort),
                "热门资源获取", new Result<ResultBean<ResBean>>() {

                    @Override
                    public void get(ResultBean<ResBean> bean) {
                        if (bean != null) {
                            ResBean resBean = bean.getData();
                            isMoreable = resBean.getItems().size() >= limit;
                            if (User.isTestUser()) {//测试用户
                                itemsBeanList.addAll(resBean.getItems());
                            } else {//正常用户
                                for (ResBean.ItemsBean itemsBean : resBean.getItems()) {
                                    itemsBean.setPurchased(1);
                                    itemsBeanList.add(itemsBean);
                                }
                            }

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
     * Resets the offset and the accumulated list before fetching, so the view is handed only the
     * new first page.
     */
    public void reFreshRes() {
        start = 0;
        itemsBeanList.clear();
        getAudioList();
    }
}
