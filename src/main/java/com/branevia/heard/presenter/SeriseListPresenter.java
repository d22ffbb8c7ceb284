/*
 * Loads a channel's series list for a SeriseListView, showing cached data first and then asking
 * the server whether it changed. getSeriseList derives a numeric cache key from the channel name,
 * or from the first value of classify, and applies the cached ChannelResData. It then requests
 * either the hot list by channel name or the series list by classify, sending the cached
 * timestamp. When the reply needs a refresh, it is saved under the same key and applied. applyData
 * owns the paging state and the accumulated item list that initStart creates, and the "more" and
 * refresh methods adjust start before calling getSeriseList again.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.ChannelResResponse;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.SeriseListView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SeriseListPresenter extends APresenter<SeriseListView> {

    /**
     * When this is set, its first comma-separated entry must be a number, since getSeriseList
     * parses it as the cache key.
     */
    private String classify;

    private int start = 0;
    private int limit = 1000;
    private int sort = 0;

    private boolean moreAble = true;

    private List<ChannelItem> itemsBeanList;


    public static SeriseListPresenter newInstance(@NonNull SeriseListView mView) {
        SeriseListPresenter presenter = new SeriseListPresenter();
        presenter.mView = mView;
        return presenter;
    }

    @Override
    protected void initStart() {
        super.initStart();
        itemsBeanList = new ArrayList<>();
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isMoreable() {
        return moreAble;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void getSeriseTypeList() {
        mView.showLoadView();
        Request.request(HttpUtil.resource().getSeriseType(mView.getClassify()),
                "获取系列类型", new Result<ResultBean<ArrayList<SeriseTypeBean>>>() {
                    @Override
                    public void get(ResultBean<ArrayList<SeriseTypeBean>> bean) {
                        if (null != bean) {
                            List<SeriseTypeBean> typeBeans = bean.getData();
                            mView.getSeriseTypeSuccess(typeBeans);
                        } else mView.hideLoadView();
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }

    public void getSeriseList() {
        mView.showLoadView();
        final String channelName = mView.getChannelName();
        // A value of -1 means there is no channel name, and the cache lookup then falls back to
        // key 1 unless classify is set.
        Long channelId = -1L;
        if (null != channelName && !channelName.isEmpty()) {
            final StringBuilder stringBuilder = new StringBuilder();
            final char[] chars = channelName.toCharArray();
            // Each char's code is appended in decimal, so "ab" becomes "9798" and gives the key
            // 9798.
            for (char aChar : chars) {
                stringBuilder.append((int) aChar);
            }
            try {
                // A digit string beyond Long's range falls back to the value below. For example,
                // ten chars with five-digit codes give 50 digits and the key Long.MAX_VALUE - 50.
                channelId = Long.parseLong(stringBuilder.toString());
            } catch (NumberFormatException e) {
                //拼接出的数字超出long的取值范围时会报错
                //此处给数据库主键一个接近最大值的long值
                channelId = Long.MAX_VALUE - stringBuilder.toString().length();
                e.printStackTrace();
            }
        }
        ChannelResData restDb = null;
        // Without classify, the key comes from the channel name, or is 1 when there is no name.
        // With classify, the key is its first comma-separated value, so "12,34" gives 12.
        if (null == classify) {
            restDb = ChannelResData.getDataFromDB(channelId != -1L ? channelId : 1L);
        } else
            restDb = ChannelResData.getDataFromDB(Long.parseLong(classify.split(",")[0]));
        String ts = "0";
        if (restDb != null) {
            ts = restDb.getTimestampLast();
            applyData(restDb);
        }

        Observable observable = null;
        // A channel name selects the hot-resources endpoint with the user's org id; otherwise the
        // series list is requested by classify together with the paging values.
        if (null != channelName && !channelName.isEmpty()) {
            observable = HttpUtil.resource().getResHotC(ts, "AN", User.orgId() + "", channelName);
        } else {
            observable = HttpUtil.resource().getResSeriseListV2(ts,
                    null, classify, channelName, start, limit, sort);
        }
        final Long finalChanellId = channelId;
        Request.request(observable
                , "请求系列资源", new Result<ChannelResResponse>() {
                    @Override
                    public void get(ChannelResResponse bean) {
                        ChannelResData data = bean.getData();
                        if (null != data && data.getNeedRefresh() == 1) {
                            // The new data is stored under the key used for the lookup, so the
                            // next call with the same channel name finds it. Without a channel
                            // name, the id from the server is kept.
                            if (finalChanellId != -1L) data.setId(finalChanellId);
                            data.saveDataToDB();
                            applyData(data);
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }


    private void applyData(ChannelResData data) {
        //计算数量
        if (null == data || null == data.getPage()) {
            moreAble = false;
            start = 0;
            itemsBeanList.clear();
            mView.getSeriseListSuccess(itemsBeanList);
            mView.hideLoadView();
            return;
        }
        final ChannelResData.ChannelResPage response = data.getPage();
        moreAble = response.getItems().size() >= limit ? true : false;
        start = response.getStart();
        if (start == 0) itemsBeanList.clear();
        // Test users have only free items (price 0) marked purchased, while every item is marked
        // for other users.
        if (User.isTestUser()) {
            for (ChannelItem itemsBean : response.getItems()) {
                if (itemsBean.getPrice() == 0) {
                    itemsBean.setPurchased(1);
                }
                itemsBeanList.add(itemsBean);
            }
        } else for (ChannelItem itemsBean : response.getItems()) {
            itemsBean.setPurchased(1);
            itemsBeanList.add(itemsBean);
        }
        mView.getSeriseListSuccess(itemsBeanList);
        mView.hideLoadView();
    }

    /**
     * 加载更多
     */
    public void getSeriseListMore() {
        // This advances by one page, for example from 0 to 1000, before fetching again.
        start += limit;
        getSeriseList();
    }

    /**
     * 刷新数据
     */
    public void reFreshSeriseList() {
        // This resets paging and empties the list before fetching again, so the view starts over.
        start = 0;
        itemsBeanList.clear();
        getSeriseList();
    }

}
