/*
 * getPushList shows the loading view, then asks the server once for recommendations. The request
 * carries the user id, the duration the view holds, the organisation id as text, the user's
 * template, a literal 0 and PUSH_LIMIT. A non-null result reaches getPushListSuccess. A null
 * result or a server error both reach getPushListFail. The loading view is hidden from over.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.AiPushListBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PushGettingView;

/**
 * Presenter for the recommended ("AI") list: the server picks audio for the user's preferences
 * that fills about the duration the view asks for.
 */
public class PushGettingPresenter extends APresenter<PushGettingView> {

    /**
     * Sent as the last argument of getAiPushList, right after the literal 0; changing it changes
     * only that request.
     */
    static final int PUSH_LIMIT = 20;

    public static PushGettingPresenter newInstance(@NonNull PushGettingView mView) {
        PushGettingPresenter presenter = new PushGettingPresenter();
        presenter.mView = mView;
        return presenter;
    }

    public void getPushList() {
        mView.showLoadView();
        Request.request(HttpUtil.resource().getAiPushList(User.uid(), mView.getPushDuration(),
                String.valueOf(User.orgId()), User.template(), 0, PUSH_LIMIT),
                "获取推荐列表", new Result<ResultBean<AiPushListBean>>() {
                    @Override
                    public void get(ResultBean<AiPushListBean> bean) {
                        // A successful response with no data takes the same view callback as an
                        // error, carrying the text "暂无推荐", so the view handles an empty result and
                        // a failure in one place.
                        if (bean.getData() == null) {
                            mView.getPushListFail("暂无推荐");
                            return;
                        }
                        mView.getPushListSuccess(bean.getData());
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.getPushListFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        // Hidden whatever the outcome, which pairs with the showLoadView call that
                        // getPushList makes first.
                        mView.hideLoadView();
                    }
                });
    }
}
