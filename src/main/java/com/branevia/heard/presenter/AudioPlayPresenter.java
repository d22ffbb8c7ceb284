/*
 * Fetches audio resources by id for the player and lets the user collect the current song.
 * getDayListResId walks a list of ids one request at a time, starting each next request from the
 * previous response. The steps share index and allDayListRes, and the gathered items are posted as
 * a GetAllDayListRes event on the default EventBus. Non-test users get each fetched item marked
 * purchased.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.eventbus.GetAllDayListRes;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.util.ShareUtilKt;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class AudioPlayPresenter extends APresenter<PlayView> {


    /**
     * Items gathered so far by the getDayListResId chain; the list is cleared and index reset
     * after each complete run.
     */
    private List<ResBean.ItemsBean> allDayListRes;
    private int index;

    public static AudioPlayPresenter newInstance(@NonNull PlayView view) {
        AudioPlayPresenter presenter = new AudioPlayPresenter();
        presenter.mView = view;
        return presenter;
    }

    public AudioPlayPresenter() {
         allDayListRes = new ArrayList<>();
        index = 0;
    }

    public void getResById(String resId) {
        mView.showLoadView();
        Request.request(HttpUtil.resource().getResById(resId), "通过ID获取资源", new Result<ResultBean<ResBean.ItemsBean>>() {

            @Override
            public void get(ResultBean<ResBean.ItemsBean> bean) {
                ResBean.ItemsBean itemsBean = bean.getData();
                if (itemsBean != null) {
                    if (!User.isTestUser())//不是测试用户
                        itemsBean.setPurchased(1);
                    mView.getResDetailSuccess(itemsBean);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * The list must hold at least one id, since the first step reads list.get(index) before any
     * check. For three ids, the responses for ids 0 and 1 are appended and each starts the next
     * request. The third response brings index to 3, equal to the size, so all three items are
     * posted, the list is cleared and index returns to 0. A null item in any response ends the
     * chain without posting and leaves index where it stopped.
     */
    public void getDayListResId(List<String> list) {
        mView.showLoadView();
        Request.request(HttpUtil.resource().getResById(list.get(index)), "通过ID获取资源", new Result<ResultBean<ResBean.ItemsBean>>() {
            Subscription subscription;

            @Override
            public void get(ResultBean<ResBean.ItemsBean> bean) {
                ResBean.ItemsBean itemsBean = bean.getData();
                if (itemsBean != null) {
                    if (!User.isTestUser())//不是测试用户
                        itemsBean.setPurchased(1);
                  index++;
                    if (index == list.size()){
                        allDayListRes.add(itemsBean);
                        GetAllDayListRes getAllDayListRes = new GetAllDayListRes();
                        getAllDayListRes.allTodayList = allDayListRes;
                        EventBus.getDefault().post(getAllDayListRes);
                        allDayListRes.clear();
                        index  = 0;
                        if (subscription != null)
                            subscription.cancel();
                    }else {
                        allDayListRes.add(itemsBean);
                        getDayListResId(list);
                    }
                }
            }
            @Override
            public boolean start(Subscription s) {
                // Kept so the last step of the chain can cancel this request's subscription.
                subscription = s;
                return true;
            }
            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }


    public void collectRes() {
        mView.showLoadView();
        Song song = mView.getCurrentSong();
        if (song == null) {
            return;
        }
        // The current song is converted to the base resource form and handed, with the context, to
        // the shared collect helper.
        ShareUtilKt.collect(mContext, BeanExtensionsKt.asBaseRes(song));
    }
}
