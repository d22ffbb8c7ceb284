/*
 * Reports user-behaviour events to a log endpoint. Each event method fills one LogBean from
 * LogBean.iniDefault, sets its behaviour type, object and object type, and serializes it with Gson
 * as a one-element JSON array. It then hands that string to one of two senders. Both senders
 * attach the device id, manufacturer, SDK level and screen resolution to the same
 * HttpUtil.log().uploadLog call: uploadLog subscribes to it directly, while collectLog routes it
 * through Request.request. Instances hold no state, so initIntent returns a new one on each call.
 */
package com.branevia.heard.model.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AApplication;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.LogBean;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LogManager {

    public static LogManager initIntent() {
        return new LogManager();
    }

    /**
     * Sends on the io scheduler and delivers the result on the main thread. Device fields are read
     * from the application context rather than mContext, and resolution is formatted as
     * width*height, e.g. 1080*1920.
     */
    public void uploadLog(Context mContext,String json){
        final String imcode = SecurityUtils.getDeviceUNID(AApplication.getContext());
        final String brand = android.os.Build.MANUFACTURER;
        final String resolution = DeviceUtils.getScreenWidth(AApplication.getContext()) + "*" + DeviceUtils.getScreenHeight(AApplication.getContext());
        final int systemVersion = android.os.Build.VERSION.SDK_INT;
        // The SDK level is turned into a string by concatenation, e.g. 28 becomes "28".
        HttpUtil.log().uploadLog("AN", brand, ""+systemVersion, resolution, imcode, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultBean<String> stringResultBean) {
                        // Only a body whose data is non-null is logged. onError only logs a
                        // failure line, so upload errors never reach the caller.
                        if (stringResultBean!=null&&stringResultBean.getData()!=null){
                            EasyLog.i("over: 上传日志结果"+stringResultBean.getData());
                        }        }

                    @Override
                    public void onError(Throwable e) {
                        EasyLog.i("over: 上传日志失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * 唤醒
     * @param mContext
     */
    public void uploadWakeLog(Context mContext) {
        // Wake event: the object is the fixed "AN" value and the object type is "other", unlike
        // the resource events below, which carry a resource UUID.
        LogBean logBean = LogBean.iniDefault(mContext);
        logBean.setBhv_type("active");
        logBean.setBhv_obj("AN");
        logBean.setObj_type("other");
        List<LogBean> logBeanList = new ArrayList<>();
        logBeanList.add(logBean);
        // The TypeToken gives Gson the full List<LogBean> type, so the output is a JSON array such
        // as [{...}] even with one element.
        String json = new Gson().toJson(logBeanList,new TypeToken<List<LogBean>>(){}.getType());
        uploadLog(mContext,json);
    }

    /**
     * 本地播放
     * @param mContext
     * @param resUUID
     */
    public void upLoadLocalPlay(Context mContext, String resUUID){
        LogBean logBean = LogBean.iniDefault(mContext);
        logBean.setBhv_obj(resUUID);
        logBean.setBhv_type("use");
        logBean.setObj_type("res");
        List<LogBean> logBeanList = new ArrayList<>();
        logBeanList.add(logBean);
        String json = new Gson().toJson(logBeanList,new TypeToken<List<LogBean>>(){}.getType());
        uploadLog(mContext,json);
    }
    /**
     * 获取本地内容
     * @param mContext
     * @param resUUID
     */
    public void upLoadLocalGet(Context mContext, String resUUID){
        LogBean logBean = LogBean.iniDefault(mContext);
        logBean.setBhv_obj(resUUID);
        logBean.setBhv_type("view");
        logBean.setObj_type("res");
        List<LogBean> logBeanList = new ArrayList<>();
        logBeanList.add(logBean);
        String json = new Gson().toJson(logBeanList,new TypeToken<List<LogBean>>(){}.getType());
        uploadLog(mContext,json);
    }
    /**
     * 收藏本地内容
     * @param mContext
     * @param resUUID
     */
    public void upLoadLocalCollect(Context mContext, String resUUID){
        LogBean logBean = LogBean.iniDefault(mContext);
        logBean.setBhv_obj(resUUID);
        logBean.setBhv_type("collect");
        logBean.setObj_type("res");
        List<LogBean> logBeanList = new ArrayList<>();
        logBeanList.add(logBean);
        String json = new Gson().toJson(logBeanList,new TypeToken<List<LogBean>>(){}.getType());
        // collectLog casts mContext to Activity, so a non-Activity context throws there; this
        // catch prints the exception and the event is dropped.
        try {
            collectLog(mContext,json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 取消收藏本地内容
     * @param mContext
     * @param resUUID
     */
    public void upLoadLocalUnCollect(Context mContext, String resUUID){
        LogBean logBean = LogBean.iniDefault(mContext);
        logBean.setBhv_obj(resUUID);
        logBean.setBhv_type("uncollect");
        logBean.setObj_type("res");
        List<LogBean> logBeanList = new ArrayList<>();
        logBeanList.add(logBean);
        String json = new Gson().toJson(logBeanList,new TypeToken<List<LogBean>>(){}.getType());
        try {
            collectLog(mContext,json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 上传日志到服务器
     */
    public void collectLog(Context mContext,String json) {
        final String imcode = SecurityUtils.getDeviceUNID(AApplication.getContext());
        final String brand = android.os.Build.MANUFACTURER;
        // Resolution here comes from the Activity's real screen size rather than the width and
        // height used by uploadLog, and getRealScreenSize is called once per index.
        final String resolution = DeviceUtils.getRealScreenSize((Activity) mContext)[0] + "*" + DeviceUtils.getRealScreenSize((Activity) mContext)[1];
        final int systemVersion = android.os.Build.VERSION.SDK_INT;
        // The update check passes a label and its dialog flag in these two positions; this call
        // passes an empty label and false. over only logs whether the upload succeeded.
        Request.request(HttpUtil.log().uploadLog("AN", brand, ""+systemVersion, resolution, imcode, json), "", false, new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> stringResultBean) {
                if (stringResultBean!=null&&stringResultBean.getData()!=null){
                    EasyLog.i("over: 上传日志结果"+stringResultBean.getData());
                 }
            }

            @Override
            public void over(boolean isSuccess) {
                //上传成功还是失败判断
                EasyLog.i("over: 上传日志"+(isSuccess?"成功":"失败"));
            }
        });
    }
}
