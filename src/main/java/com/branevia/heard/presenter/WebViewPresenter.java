package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.model.bean.IdCollectBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.view.WebActivityView;

/**
 * Presenter for a resource's web page: whether the page gets the bottom bar (play, push,
 * collect), the resource behind it, and collecting it.
 */
public class WebViewPresenter extends APresenter<WebActivityView> {

    /**
     * The resource last loaded, null until getResById succeeds.
     */
    private ResBean.ItemsBean mRes;

    public static WebViewPresenter newInstance(@NonNull WebActivityView mView) {
        WebViewPresenter presenter = new WebViewPresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * A page about a resource (the view holds its id) shows the bottom bar and loads the
     * resource; any other page hides it.
     */
    public void checkBottom() {
        mView.hidenBottom(TextUtils.isEmpty(mView.getId()));
    }

    public void getResById() {
        String resId = mView.getId();
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.resource().getResById(resId), "通过ID获取资源",
                new Result<ResultBean<ResBean.ItemsBean>>() {
                    @Override
                    public void get(ResultBean<ResBean.ItemsBean> bean) {
                        mRes = bean.getData();
                        mView.getResDetialSuccess(mRes);
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    /**
     * Collects the page's resource into the user's default collection.
     */
    public void collectionRes() {
        String resId = mView.getId();
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        String name = mRes == null || mRes.getName() == null ? "" : mRes.getName();
        String poster = mRes == null || mRes.getPoster() == null ? "" : mRes.getPoster();
        Request.request(HttpUtil.res().collectSave("R", resId, name, poster, 0L, null), "收藏资源",
                new Result<ResultBean<IdCollectBean>>() {
                    @Override
                    public void get(ResultBean<IdCollectBean> bean) {
                        ToastUtil.show("收藏成功！");
                    }

                    @Override
                    public void over(boolean success) {
                    }
                });
    }
}
