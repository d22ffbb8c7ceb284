/*
 * Declares two sharing endpoints as Retrofit POST calls, each returning an RxJava Observable that
 * sends its request only when subscribed.
 */
package com.branevia.heard.model.service;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ShareApp;
import com.branevia.heard.utils.rxjava.response.ShareUrlResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分享接口
 */
public interface ShareApi {

    @FormUrlEncoded
    @POST("share/v1/get_dailyurl")
    Observable<ShareUrlResponse> getShareUrl(@Field("share_type") String type,
                                             @Field("share_title") String title,
                                             @Field("share_text") String desc,
                                             @Field("share_img_url") String shareImgUrl);
    /**
     * 获取用户分享信息
     */
    @POST("share/v1/share_app")
    Observable<ResultBean<ShareApp>> shareApp();
}
