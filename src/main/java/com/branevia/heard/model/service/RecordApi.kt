/*
 * Declares the record-topic endpoints as a Retrofit interface. Each method maps to one POST path
 * relative to the client's base URL and returns an RxJava Observable, so the request is made only
 * when that Observable is subscribed. Topics are listed, queried, saved, modified and deleted
 * through form fields, and the two school calls send the same channel_id key.
 */
package com.branevia.heard.model.service

import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.RecordRes
import com.branevia.heard.model.network.RecordTopic

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RecordApi {
    @POST("record/v1/list")
    fun getRecordTopicList(): Observable<ResultBean<List<RecordTopic>>>

    @FormUrlEncoded
    @POST("record/v1/query")
    fun getRecords(@Field("id") topicId:String): Observable<ResultBean<RecordRes>>

    @FormUrlEncoded
    @POST("record/v1/save")
    fun saveRecordTopic(@Field("name")name:String,
                        @Field("descr") descr:String,
                        @Field("poster")poster:String): Observable<ResultBean<String>>

    @FormUrlEncoded
    @POST("record/v1/delete")
    fun deleteRecordTopic(@Field("id") topicId: String): Observable<ResultBean<String>>

    /**
     * Sends the same name, descr and poster keys as saveRecordTopic, plus the id of the topic
     * being changed.
     */
    @FormUrlEncoded
    @POST("record/v1/modify")
    fun modifyRecordTopic(@Field("name")name:String,
                          @Field("descr") descr:String,
                          @Field("poster")poster:String,
                          @Field("id") topicId: String): Observable<ResultBean<String>>

    @FormUrlEncoded
    @POST("record/v1/add_school_res")
    fun addToSchool(@Field("channel_id") id:String): Observable<ResultBean<String>>

    @FormUrlEncoded
    @POST("record/v1/remove_add_schoolres")
    fun removeFromSchool(@Field("channel_id") id:String): Observable<ResultBean<String>>

}
