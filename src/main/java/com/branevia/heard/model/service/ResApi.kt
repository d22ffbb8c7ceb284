/*
 * Declares resource, school, collection and playback endpoints for Retrofit. Each method builds
 * one POST to a path relative to the base URL and emits the converted reply through an RxJava
 * Observable once subscribed. Form keys are sent exactly as written in @Field, including suffixes
 * such as "-LONG" and "-INT", so renaming a key changes the request. A nullable parameter whose
 * value is null is left out of the form body, which is how optional ids such as orgId get dropped.
 * Several paths serve more than one method, and each of those methods sends a different set of
 * keys.
 */
package com.branevia.heard.model.service

import com.branevia.heard.model.bean.IdCollectBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.model.network.OrgResResponse
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.model.network.SchoolResResponse
import com.branevia.heard.utils.rxjava.response.CollGroupList
import com.branevia.heard.utils.rxjava.response.CollectListResponse
import com.branevia.heard.utils.rxjava.response.CultureResponse
import com.branevia.heard.utils.rxjava.response.DayListAll
import com.branevia.heard.utils.rxjava.response.DevicePlayContentResponse
import com.branevia.heard.utils.rxjava.response.FamilyResResponse
import com.branevia.heard.utils.rxjava.response.HotSearchResponse
import com.branevia.heard.utils.rxjava.response.ResInDirResponse
import com.branevia.heard.utils.rxjava.response.ResResponse
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse
import com.branevia.heard.utils.rxjava.response.SchoolTypeResponse
import com.branevia.heard.utils.rxjava.response.TeacherUploadResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResApi {
    /**
     * orgId is a nullable Long sent under org_id-LONG, so when it is null only timestampLast is
     * posted.
     */
    @FormUrlEncoded
    @POST("res/v2/org_res_home")
    fun schoolRes(@Field("timestampLast") timestamp: String, @Field("org_id-LONG") orgId: Long?):
            Observable<SchoolResResponse>

    /**
     * Unlike schoolRes, this sends org_id as a plain String key together with teacher_id, yet it
     * expects the same SchoolResResponse type.
     */
    @FormUrlEncoded
    @POST("user/v1/query_school_home")
    fun studentSchoolRes(@Field("timestampLast") timestamp: String, @Field("org_id") orgId: String, @Field("teacher_id") teacherId: String):
            Observable<SchoolResResponse>

    @FormUrlEncoded
    @POST("res/v1/classify/get/tree")
    fun schoolResTypes(@Field("timestampLast") timestamp: String, @Field("org_id-LONG") orgId: Long?,
                       @Field("classify_id-LONG") classifyId: Long?): Observable<SchoolTypeResponse>

    @FormUrlEncoded
    @POST("res/v2/org_res")
    fun getSchoolResV2(@Field("org_id-LONG") orgId: Long?, @Field("timestampLast") timestamp: String): Observable<OrgResResponse>

    /**
     * Uses the same path as both queryResInDir overloads, but sends classify_id-LONG as a nullable
     * Long plus timestampLast, while those overloads send classify_id as a String.
     */
    @FormUrlEncoded
    @POST("res/v2/org_res_query")
    fun schoolResDetail(@Field("timestampLast") timestamp: String, @Field("org_id-LONG") orgId: Long?,
                        @Field("classify_id-LONG") classifyId: Long?): Observable<SchoolDetailListResponse>

    @FormUrlEncoded
    @POST("res/v1/classify/subcolumn_list")
    fun cultureList(@Field("classify_id") classifyId: String): Observable<CultureResponse>

    /**
     * There are no form fields, so the POST has an empty body.
     */
    @POST("res/v1/daily_list")
    fun dayListAll(): Observable<DayListAll>

    /**
     * Shares res/v1/query with getRes, but sends only name, org_id and template_id and no paging
     * keys.
     */
    @FormUrlEncoded
    @POST("res/v1/query")
    fun search(@Field("name") key: String, @Field("org_id") orgId: String, @Field("template_id") templateId: String): Observable<ResResponse>

    /**
     * channelId is the only nullable argument, so it is the only key that can be left out; every
     * other key is always posted, including empty strings.
     */
    @FormUrlEncoded
    @POST("res/v2/query")
    fun getResV2(@Field("timestampLast") timestamp: String, @Field("user_id-LONG") userId: Long,
                 @Field("classify") classify: String, @Field("topic_name") topicName: String,
                 @Field("name") resName: String, @Field("channel_id-LONG") channelId: Long?,
                 @Field("start-INT") start: Int, @Field("limit-INT") limit: Int,
                 @Field("sort-INT") sort: Int):
            Observable<ResultBean<ResBean>>

    /**
     * Compared with getResV2, this drops timestampLast and adds org_id and template_id, and it
     * posts to the same path as search.
     */
    @FormUrlEncoded
    @POST("res/v1/query")
    fun getRes(@Field("user_id-LONG") userId: Long,
                 @Field("classify") classify: String, @Field("topic_name") topicName: String,
                 @Field("name") resName: String, @Field("channel_id-LONG") channelId: Long?,
               @Field("org_id") orgId: String,
               @Field("template_id") templateId: String,
               @Field("start-INT") start: Int, @Field("limit-INT") limit: Int,
                 @Field("sort-INT") sort: Int):
            Observable<ResultBean<ResBean>>

    /**
     * createJbRes, createSingleJbRes and ResourceApi.saveRes all post to res/v1/orgfile_save. This
     * one sends the description under descr, while createSingleJbRes sends it under deatils and
     * adds a deatils_poster key.
     */
    @FormUrlEncoded
    @POST("res/v1/orgfile_save")
    fun createJbRes(@Field("text") text: String, @Field("res_name") resName: String,
                    @Field("file_path") filePath: String, @Field("eq") eq: String,
                    @Field("file_poster") filePoster: String, @Field("descr") descr: String,
                    @Field("type") type: String, @Field("life_type") lifeType: String,
                    @Field("org_id-LONG") orgId: Long, @Field("group_id-LONG") groupId: Long):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/orgfile_save")
    fun createSingleJbRes(@Field("text") text: String, @Field("res_name") resName: String,
                    @Field("file_path") filePath: String, @Field("eq") eq: String,
                    @Field("file_poster") filePoster: String, @Field("deatils") details: String,
                    @Field("type") type: String, @Field("life_type") lifeType: String,
                    @Field("org_id-LONG") orgId: Long, @Field("group_id-LONG") groupId: Long,
                    @Field("deatils_poster") deatisPoster: String):
            Observable<HttpResponse>

    /**
     * When a Kotlin caller omits type, the value "S" is posted. ResourceApi.modifyRes uses the
     * same path without the text, type and deatils keys.
     */
    @FormUrlEncoded
    @POST("res/v1/orgfile_modify")
    fun changeJbRes(@Field("text") text: String, @Field("res_id") resId: String,
                    @Field("group_id-LONG") groupId: Long, @Field("res_name") resName: String,
                    @Field("descr") descr: String, @Field("eq") eq: String,
                    @Field("file_poster") filePoster: String, @Field("deatils") deatils: String,
                    @Field("deatils_poster") deatisPoster: String, @Field("type") type: String="S"):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/delete_school_res")
    fun delteJbRes(@Field("res_id") resId: String):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v2/get_text")
    fun devicePlayText(@Field("res_id") key: String): Observable<DevicePlayContentResponse>

    /**
     * groupName defaults to null and a null value is not posted, so in that case the form carries
     * only the other five keys; the IdCollectBean reply comes wrapped in ResultBean.
     */
    @FormUrlEncoded
    @POST("res/v1/collect/save")
    fun collectSave(@Field("coll_type") type: String, @Field("data_id") dataId: String,
                    @Field("data_name") dataName: String, @Field("data_poster") dataPoster: String,
                    @Field("group_id-LONG") groupId: Long, @Field("group_name") groupName: String? = null):
            Observable<ResultBean<IdCollectBean>>

    /**
     * groupName is nullable but has no default, so callers must pass it explicitly, and a null is
     * then not sent. The from and to group ids are Strings here, while the other collect calls
     * send group ids as Long.
     */
    @FormUrlEncoded
    @POST("res/v1/collect/move")
    fun collectMove(@Field("coll_type") type: String, @Field("collect_id") dataId: String,
                    @Field("group_name") groupName: String?, @Field("from_group_id") fromGroupId: String,
                    @Field("to_group_id") toGroupId: String):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/collect/list")
    fun collectList(@Field("timestampLast") timestamp: String, @Field("group_id-LONG") groupId: Long?,
                    @Field("start-INT") start: Int, @Field("limit-INT") limit: Int): Observable<CollectListResponse>

    /**
     * With the default null resId the form body has no fields at all.
     */
    @FormUrlEncoded
    @POST("res/v4/collect/group_list")
    fun collectGroupList(@Field("res_id") resId: String? = null):
            Observable<ResultBean<CollGroupList>>

    /**
     * id-LONG is nullable, so when it is null only delete_items is posted.
     */
    @FormUrlEncoded
    @POST("res/v1/collect/group_delete")
    fun collectRemoveGroup(@Field("id-LONG") groupId: Long?, @Field("delete_items") deleteItems: String): Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/collect/group_modify")
    fun collectGroupModify(@Field("id-LONG") groupId: Long?, @Field("group_name") groupName: String,
                           @Field("group_descr") groupDescr: String, @Field("sort_num") sortNum: String):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/collect/group_save")
    fun collectGroupSave(@Field("group_name") groupName: String, @Field("data_id") dataId: String,
                         @Field("group_descr") groupDescr: String):
            Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v2/org_group_query")
    fun familyRes(@Field("org_id-LONG") orgId: Long?, @Field("classify_id-LONG") classifyId: Long?):
            Observable<FamilyResResponse>

    @FormUrlEncoded
    @POST("res/v1/classify/query_teacher_upload")
    fun queryTeacherUpload(@Field("org_id_pub") orgPubId: String):
            Observable<TeacherUploadResponse>

    /**
     * The two overloads differ only in teacher_id, and Kotlin picks one by argument count. Both
     * post classify_id as a String to the same path as schoolResDetail.
     */
    @FormUrlEncoded
    @POST("res/v2/org_res_query")
    fun queryResInDir(@Field("org_id-LONG") orgId: Long,
                      @Field("classify_id") classifyId: String): Observable<ResInDirResponse>

    @FormUrlEncoded
    @POST("res/v2/org_res_query")
    fun queryResInDir(@Field("org_id-LONG") orgId: Long,
                      @Field("classify_id") classifyId: String,
                      @Field("teacher_id") teacherId: String): Observable<ResInDirResponse>

    /**
     * Every parameter is nullable, so each null among resId, duration and orgId drops that key;
     * with all three null the form body is empty.
     */
    @FormUrlEncoded
    @POST("res/v2/play_mark")
    fun playMark(@Field("res_id") resId: String?,
                 @Field("play_duration") duration: String?,
                 @Field("org_id_pub-LONG") orgId: Long?): Observable<HttpResponse>

    /**
     * Posts an empty body and carries no search key.
     */
    @POST("res/v1/search_hot")
    fun hotSearch(): Observable<HotSearchResponse>

    /**
     * addHome and cancelAddHome take the same four keys and differ only in path, so the same
     * arguments can be sent to either.
     */
    @FormUrlEncoded
    @POST("res/v1/classify/classify_top_home")
    fun addHome(@Field("classify_id") classifyId: String, @Field("org_id") orgId: String,
                @Field("type") type: String, @Field("teacher_id") teacherId: String): Observable<HttpResponse>

    @FormUrlEncoded
    @POST("res/v1/classify/delete_top_home")
    fun cancelAddHome(@Field("classify_id") classifyId: String, @Field("org_id") orgId: String,
                @Field("type") type: String, @Field("teacher_id") teacherId: String): Observable<HttpResponse>
}
