/*
 * Declares the app update check as a single Retrofit POST returning an RxJava Observable.
 */
package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.UpdateBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateApi {
    /**
     * 更新
     *
     * @param version_type  版本类型
     * @param app_ver 移动端应用版本
     */
    @FormUrlEncoded
    @POST("user/v1/check_update")
    Observable<ResultBean<UpdateBean>> checkUpdate(@Field("version_type")@NonNull String version_type,
                                                   @Field("app_ver")@NonNull String app_ver,
                                                    @Field("user_id-LONG") Long user_id
                                                    );

}
