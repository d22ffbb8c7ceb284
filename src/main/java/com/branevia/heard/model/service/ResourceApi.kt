/*
 * Declares Retrofit POST calls for single-resource lookup, series (channel) queries, resource save
 * and modify, share links, recommendations and collect removal, each returning an RxJava
 * Observable. Many parameters have Kotlin default values, which are filled in at the call site
 * before Retrofit sees the arguments. An omitted argument is therefore still posted with its
 * default, while a default of null drops that key from the form.
 */
package com.branevia.heard.model.service

import com.branevia.heard.model.bean.AiPushListBean
import com.branevia.heard.model.bean.IdStringBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.SeriseBean
import com.branevia.heard.model.bean.SeriseTypeBean
import com.branevia.heard.model.bean.ShareBean
import com.branevia.heard.model.network.ChannelResResponse
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse
import com.branevia.heard.utils.shared.User

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResourceApi {

    @FormUrlEncoded
    @POST("res/v1/get")
    fun getResById(@Field("id") id: String): Observable<ResultBean<ResBean.ItemsBean>>

    /**
     * The defaults give start 0, limit 10 and sort 0, so a call passing only timestamp, topicName,
     * classify and channelName still posts those three numbers.
     */
    @FormUrlEncoded
    @POST("res/v2/channel/query")
    fun getResSeriseListV2(@Field("timestampLast") timestamp: String,
                       @Field("topic_name") topicName: String,
                       @Field("classify") classify: String,
                       @Field("channel_name") channelName: String,
                       @Field("start-INT") start: Int = 0,
                       @Field("limit-INT") limit: Int = 10,
                       @Field("sort-INT") sort: Int = 0):
            Observable<ChannelResResponse>

    @FormUrlEncoded
    @POST("res/v1/channel/get")
    fun getResSeriseDetail(@Field("channel_id-LONG") id: Long,
                           @Field("org_id-LONG") orgId: Long):
            Observable<ResultBean<SeriseBean>>

    @FormUrlEncoded
    @POST("res/v1/classify/get")
    fun getSeriseType(@Field("id") id: String): Observable<ResultBean<ArrayList<SeriseTypeBean>>>

    /**
     * source defaults to "AN", but it sits before the required orgId and type, so a Kotlin caller
     * must pass those later arguments by name to rely on that default.
     */
    @FormUrlEncoded
    @POST("res/v1/channel/selectHotC")
    fun getResHotC(@Field("timestampLast") timestamp: String,
                   @Field("source") source: String = "AN",
                   @Field("org_id") orgId: String, @Field("type") type: String):
            Observable<ChannelResResponse>

    /**
     * The orgId default calls User.orgId() on every call, not once, so it takes whatever that call
     * returns at the moment. Parameter names differ from the keys: topicId goes to group_id-LONG,
     * isPublic to eq, summary to descr and status to life_type.
     */
    @FormUrlEncoded
    @POST("res/v1/orgfile_save")
    fun saveRes(@Field("org_id-LONG") orgId: Long = User.orgId(),
                @Field("group_id-LONG") topicId: Long, @Field("res_name") title: String,
                @Field("file_path") url: String, @Field("eq") isPublic: String,
                @Field("file_poster") imageUrl: String, @Field("descr") summary: String,
                @Field("type") type: String, @Field("life_type") status: String):
            Observable<ResultBean<IdStringBean>>

    @FormUrlEncoded
    @POST("res/v1/orgfile_modify")
    fun modifyRes(@Field("res_id") resId: String,
                  @Field("group_id-LONG") groupId: Long, @Field("res_name") resName: String,
                  @Field("eq") eq: String,
                  @Field("file_poster") filePoster: String, @Field("descr") descr: String):
            Observable<ResultBean<String>>

    /**
     * Only shareDataId is required. share_type defaults to 1, and recom_reason and demand default
     * to empty strings that are still posted. The five nullable share fields default to null and
     * are left out unless given.
     */
    @FormUrlEncoded
    @POST("share/v1/get_url")
    fun getShareUrl(@Field("share_type") shareType: Int = 1,
                    @Field("share_data_id") shareDataId: String,
                    @Field("recom_reason") recommend: String = "",
                    @Field("demand") demand: String = "",
                    @Field("share_way") shareWay: String? = null,
                    @Field("share_title") shareTitle: String? = null,
                    @Field("share_text") shareText: String? = null,
                    @Field("share_img_url") shareImgUrl: String? = null,
                    @Field("share_rule") shareRule: String? = null):
            Observable<ResultBean<ShareBean>>

    @FormUrlEncoded
    @POST("res/v1/recommend/list")
    fun getAiPushList(@Field("user_id-LONG") userId: Long,
     @Field("duration-INT") duration: Int, @Field("org_id") orgId: String,
     @Field("template_id") template:String, @Field("start-INT") start: Int, @Field("limit-INT") limit: Int):
            Observable<ResultBean<AiPushListBean>>

    /**
     * There are no form fields, so the POST body is empty, and the reply list reuses the teacher
     * item type nested in MyTeacherResponse.
     */
    @POST("res/v2/more/teacher_res")
    fun teacherRes():
            Observable<ResultBean<List<MyTeacherResponse.DataBean.TeacherListBean>>>

    @FormUrlEncoded
    @POST("res/v1/collect/delete")
    fun removeCollect(@Field("collect_id") collectId: String):
            Observable<ResultBean<String>>

}
