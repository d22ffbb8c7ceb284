package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>Package: com.branevia.heard.model.service</p>
 * <p>
 * <p>日志相关接口</p>
 */
public interface LogApi {
    /**
     * 暂停键位置收集
     */
    @FormUrlEncoded
    @POST("log/v1/play_schedule_write ")
    Observable<HttpResponse> pushPlayPos(@NonNull @Field("play_type_id") String play_type_id,
                                         @Field("play_duration-INT") int play_duration,
                                         @Field("type") String type,
                                         @Field("res_id") String res_id);

    /**
     * All in one操作日志上传
     */
    @FormUrlEncoded
    @POST("log/v1/behavior_log_write")
    Observable<ResultBean<String>> uploadLog(@NonNull @Field("bhv_source") String bhv_source,
                                             @Field("model") String model,
                                             @Field("os_ver")String os_ver,
                                             @Field("resolution")String resolution,
                                             @NonNull @Field("uuid")String uuid,
                                             @NonNull @Field("logs-ARRAY")String logs);
}
