package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.ResBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>Package: com.branevia.heard.model.service</p>
 * <p>
 * <p>资源模块的相关交互接口</p>
 */
public interface AudioApi {

    /*************资源模块*************/
    /**
     * 获取资源主题列表，根据资源type传入的值
     */
    @POST("res/v1/topic/filter_query")
    @FormUrlEncoded
    Observable<ResultBean<List<ResTopicBean>>> getResTopicFilter(@Field("type") String type, @Field("topic_name") String topic_name, @Field("classify") String classify);

    /**
     * 根据资源id获取全部信息
     */
    @POST("res/v1/get")
    @FormUrlEncoded
    Observable<ResultBean<ResBean.ItemsBean>> getResById(@NonNull
                @Field("id")String res_id);

    /**
     * 删除收藏资源
     */
    @POST("res/v1/collect/delete")
    @FormUrlEncoded
    Observable<ResultBean<String>> removeCollectRes(@NonNull @Field("collect_id")String collect_id);

    /****************标签接口******************/
    /**
     * 获取用户所有的标签
     */
    @POST("tag/v1/query")
    @FormUrlEncoded
    Observable<ResultBean<List<ResTopicBean>>> getUserAllTags(@NonNull @Field("user_id") Long user_id);


    /**
     * 获取用户选择的标签
     */
    @POST("tag/v1/user_tags")
    @FormUrlEncoded
    Observable<ResultBean<List<ResTopicBean>>> getUserTags(@NonNull @Field("user_id") Long user_id);

    /**
     * 更新用户所选分类
     *
     * @param tags 用户选择的标签集合：多个tag_id用逗号分隔
     */
    @POST("tag/v1/update")
    @FormUrlEncoded
    Observable<ResultBean<List<ResTopicBean>>> updateUserTags(@NonNull @Field("user_id") Long user_id, @NonNull @Field("tags") String tags);


}
