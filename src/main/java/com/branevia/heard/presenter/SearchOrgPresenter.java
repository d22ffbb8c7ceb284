/*
 * Drives the organization search and join screen: it reads input from the SearchOrgView, sends
 * requests through Request.request and reports results back to the view. Each request shows the
 * loading view first and hides it in the Result's over callback, while get forwards data only when
 * the response reports success. The three joinOrg overloads differ in the join type and
 * identifiers they send. On success all of them go through skip2OrgList, which toasts, reloads the
 * portrait and then opens the organization change screen. Tag and topic loading use the same
 * request pattern, each with its own view callback.
 */
package com.branevia.heard.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.R;
import com.branevia.heard.activity.ChangeOrgActivity;
import com.branevia.heard.eventbus.ChangeOrg;
import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.SearchOrgView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchOrgPresenter extends APresenter<SearchOrgView> {

    /**
     * The presenter is built with its view already attached, because every public method here
     * calls mView first or right after a user check.
     */
    public static SearchOrgPresenter newInstance(@NonNull SearchOrgView mView) {
        SearchOrgPresenter presenter = new SearchOrgPresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * 搜索组织
     *
     * @param text
     */
    public void searchOrg(final String text) {
        // The keyword is read from the view, not from the text argument, and an empty or null
        // keyword stops before any request or loading view.
        final String keyWrods = mView.getKeyWrods();
        if (TextUtils.isEmpty(keyWrods)) {
            mView.showErrorMsg(getString(R.string.tips_keywords_null));
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.org().getOrgList(keyWrods, "famliy"), "", new Result<ResultBean<List<OrgSearchBean>>>() {
            @Override
            public void get(ResultBean<List<OrgSearchBean>> bean) {
                // A null bean or a false getRet sends nothing to the view, so the list keeps its
                // previous contents and only the loading view is hidden.
                if (null != bean && bean.getRet()) {
                    List<OrgSearchBean> beans = bean.getData();
                    mView.searchListSuccess(beans);
                }
            }

            @Override
            public void over(boolean finished) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * 通过二维码加入组织
     *
     * @param orgId
     */
    public void joinOrg(Long orgId, String orgName) {
        // A uid of 0 is refused before any loading view is shown, so nothing needs hiding on this
        // early return.
        Long uid = User.uid();
        if (uid == 0) {
            mView.showErrorMsg(mContext.getString(R.string.user_error));
            return;
        }

        mView.showLoadView();
        // This joins by QR code, sending both the org id and the name together with the apply
        // words the user typed.
        Request.request(HttpUtil.org().joinOrg("qrcode", uid, orgId, orgName, mView.getApplyWrods()), "加入组织", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse bean) {
                skip2OrgList();
            }

            // The loading view is hidden when the request ends. On success the screen is then left through skip2OrgList.
            @Override
            public void over(boolean finished) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * 通过搜索加入组织
     *
     * @param orgId
     */
    public void joinOrg(Long orgId) {
        Long uid = User.uid();
        if (uid == 0) {
            mView.showErrorMsg(mContext.getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        // This is the same call as the QR overload, but with type "search" and no org name.
        Request.request(HttpUtil.org().joinOrg("search", uid, orgId, null, mView.getApplyWrods()), "加入组织", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse bean) {
                skip2OrgList();
            }

            @Override
            public void over(boolean finished) {
                mView.hideLoadView();
            }
        });
    }

    private void skip2OrgList() {
        // This is the success path shared by all three joinOrg overloads; it runs from get, so
        // hiding the loading view is still left to over.
        ToastUtil.show("添加成功");

        LoginProxy.getPortrait(portrait -> {
            // Inside the portrait callback, the current screen is closed only when the view is
            // itself an Activity. Then a ChangeOrg event is posted and ChangeOrgActivity starts;
            // returning null satisfies the callback's return type.
            if (mView instanceof Activity) {
                ((Activity) mView).finish();
            }
            EventBus.getDefault().post(new ChangeOrg());
            startActivity(ChangeOrgActivity.initIntent(mContext));
            return null;
        });
    }

    public void joinOrg(String org_code) {
        Long uid = User.uid();
        if (uid == 0) {
            mView.showErrorMsg(mContext.getString(R.string.user_error));
            return;
        }

        mView.showLoadView();
        // This joins by code alone, with no org id and no apply words; org_code sits in the
        // argument slot that the first overload fills with orgName.
        Request.request(HttpUtil.org().joinOrg("qrcode", uid, null, org_code, null),
                "加入组织", new Result<HttpResponse>() {
                    @Override
                    public void get(HttpResponse bean) {
                        skip2OrgList();
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }


    /**
     * This fetches all of the user's tags and passes them to getUserTagsListSuccess, while
     * getTopics uses getUserTags and getTagsListSuccess.
     */
    public void getUserAllTags() {
        mView.showLoadView();
        Request.request(HttpUtil.org().getUserAllTags(null),
                "", new Result<ResultBean<List<ResTopicBean>>>() {
                    @Override
                    public void get(ResultBean<List<ResTopicBean>> bean) {
                        if (null != bean && bean.getRet()) {
                            List<ResTopicBean> beans = bean.getData();
                            mView.getUserTagsListSuccess(beans);
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }

    public void getTopics() {
        mView.showLoadView();
        Request.request(HttpUtil.org().getUserTags(null),
                "", new Result<ResultBean<List<ResTopicBean>>>() {
                    @Override
                    public void get(ResultBean<List<ResTopicBean>> bean) {
                        if (null != bean && bean.getRet()) {
                            List<ResTopicBean> beans = bean.getData();
                            mView.getTagsListSuccess(beans);
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }
}
