/*
 * Loads a series' detail, its type list and its resource items for the channel the view reports,
 * and hands them to a SeriseDetialView. Items come from a local cache first: requestResV2 applies
 * the stored ResBean at once and sends its last timestamp. The server reply then either only
 * updates playback schedules or replaces and re-saves the whole item set. applyResData keeps the
 * paging state and an accumulated item list, and that list must be created by initStart before any
 * data arrives. Schedules are shared through the static SeriseDetailActivity.schedules map, and a
 * RefreshSchedule event is posted when only they change.
 */
package com.branevia.heard.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.eventbus.RefreshSchedule;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.SeriseBean;
import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.SeriseDetialView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SeriseDetailPresenter extends APresenter<SeriseDetialView> {
    /**
     * This is set only through setView, and getSeriseList reads it for the error string, so
     * setView must run before that call.
     */
    private Context context;

    private int start = 0;
    /**
     * This is the page size: a page holding at least this many items marks more data as available.
     */
    private int limit = 1000;
    private int sort = 0;

    private boolean moreAble = true;

    private List<ResBean.ItemsBean> itemsBeanList;

    public void setView(@NonNull SeriseDetialView mView, Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    protected void initStart() {
        super.initStart();
        // The item list is created here, so applyResData depends on initStart having run first.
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

    public void getSeriseTypeList() {
        mView.showLoadView();
        Request.request(HttpUtil.resource().getSeriseType(mView.getClassify()),
                "获取系列类型", new Result<ResultBean<ArrayList<SeriseTypeBean>>>() {
                    @Override
                    public void get(ResultBean<ArrayList<SeriseTypeBean>> bean) {
                        // Only a null bean hides the loading view here, because over is empty;
                        // otherwise the data goes straight to the view.
                        if (null != bean) {
                            ArrayList<SeriseTypeBean> typeBeans = bean.getData();
                            mView.getSeriseTypeSuccess(typeBeans);
                        } else mView.hideLoadView();
                    }

                    @Override
                    public void over(boolean finished) {

                    }
                });
    }

    public void getSeriseList() {
        Long userId = User.uid();
        // Both null and 0 count as no user. The failure is reported and the loading view is hidden
        // without any request.
        if (null == userId || userId == 0) {
            mView.getAudioListFail(context.getString(R.string.user_error));
            mView.hideLoadView();
            return;
        }
        requestResV2(userId);
    }

    /**
     * 获取数据
     *
     * @param userId
     */
    private void requestResV2(Long userId) {
        // Cached data for this channel is shown before the request. Its timestamp lets the server
        // answer with needRefresh, and with no cache the timestamp stays "0".
        ResBean restDb = ResBean.getDataFromDB(mView.getChannelId());
        String ts = "0";
        if (restDb != null) {
            ts = restDb.getTimestampLast();
            applyResData(restDb);
        }
        Request.request(HttpUtil.res().getResV2(ts, userId, null, mView.getTopicName(), null,
                mView.getChannelId(), start, limit, sort),
                "获取系列资源", new Result<ResultBean<ResBean>>() {
                    @Override
                    public void get(ResultBean<ResBean> bean) {
                        if (null != bean) {
                            ResBean resBean = bean.getData();
                            // A needRefresh of 0 keeps the cached items; only the schedules are
                            // replaced, and a RefreshSchedule event is posted so listeners read
                            // them again.
                            if (null != resBean && resBean.getNeedRefresh() == 0) {
                                SeriseDetailActivity.schedules = bean.getSchedules();
                                EventBus.getDefault().post(new RefreshSchedule());
                            }
                            // A needRefresh of 1 brings a new item set. Schedules are copied into
                            // the items before saving, so the cache holds them too, and then the
                            // list is rebuilt.
                            if (null != resBean && resBean.getNeedRefresh() == 1) {
                                setItemSchedule(bean.getSchedules(), resBean);
                                resBean.saveDataToDB(mView.getChannelId());
                                applyResData(resBean);
                            }
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        if (!finished) mView.hideLoadView();

                    }
                });
    }

    private void setItemSchedule(Map<String, String> schedules, ResBean resBean) {
        //获取对应进度
        SeriseDetailActivity.schedules = schedules;
        // The static map is replaced even when it is empty or null, and in that case the items
        // keep whatever schedule they already had.
        if (SeriseDetailActivity.schedules == null || SeriseDetailActivity.schedules.isEmpty()) return;
        //首先判断是否为空就舍弃
        if (resBean.getItems() != null) {
            //然后废物利用，进行id对应，遍历数据，回填数据
            for (ResBean.ItemsBean itemsBean : resBean.getItems()) {
                String time = "";
                if (SeriseDetailActivity.schedules != null) {
                    // Each item takes its schedule by res id, or an empty string when the id is
                    // absent. For example, with schedules {r1: 30}, item r1 gets 30 and r2 gets an
                    // empty string.
                    time = SeriseDetailActivity.schedules.get(itemsBean.getRes_id()) == null ? "" : SeriseDetailActivity.schedules.get(itemsBean.getRes_id());
                }
                itemsBean.setSchedule(time);
            }
        }
    }

    private void applyResData(ResBean data) {
        //计算数量
        moreAble = data.getItems().size() >= limit ? true : false;
        start = data.getStart();
        // A page starting at 0 replaces the list, and any other start appends to it.
        if (start == 0) itemsBeanList.clear();
        // Test users keep each item's purchased flag as delivered, while every other user has all
        // items marked purchased.
        if (User.isTestUser()) {
            itemsBeanList.addAll(data.getItems());
        } else
            for (ResBean.ItemsBean itemsBean : data.getItems()) {
                itemsBean.setPurchased(1);
                itemsBeanList.add(itemsBean);
            }
        //设置数据
        for (ResBean.ItemsBean itemsBean : itemsBeanList) {
            itemsBean.setIfContinue(false);
            itemsBean.setFrom("C");
            itemsBean.setChannelId(String.valueOf(AApplication.mCurrentClickChannelId));
        }
        mView.getAudioListSuccess(itemsBeanList);
    }

    /**
     * 获取系列详情
     */
    public void getSeriseDetial() {
        mView.showLoadView();
        // An org id of 0 stops with a toast and hides the loading view that was just shown.
        if (User.orgId() == 0) {
            ToastUtil.show("机构信息不正确");
            mView.hideLoadView();
            return;
        }
        Request.request(HttpUtil.resource()
                        .getResSeriseDetail(mView.getChannelId(), User.orgId()),
                "", new Result<ResultBean<SeriseBean>>() {
                    @Override
                    public void get(ResultBean<SeriseBean> bean) {
                        if (null != bean && bean.getRet()) {
                            SeriseBean data = bean.getData();
                            // Non-test users always see the series as purchased, and test users
                            // see it as purchased only when its price is 0.
                            if (!User.isTestUser()) {
                                data.setPurchased(1);
                            } else {
                                if (data.getPrice() == 0) {
                                    data.setPurchased(1);
                                }
                            }
                            mView.getSeriesSuccess(data);
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }


}
