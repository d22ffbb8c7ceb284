/*
 * Declares the HTTP endpoints for areas, organizations, departments and their members, QR codes,
 * user tag preferences, dictionaries and storage bucket names; Retrofit builds the calls from
 * these declarations at runtime. Each method is a form-encoded POST to a path relative to the
 * Retrofit base URL and returns an RxJava Observable, so no request goes out until a caller
 * subscribes. The interface holds no state and sets no call order between its methods. Any paging
 * or versioning is handled by callers supplying start, limit or version values.
 */
package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.AreaSyncBean;
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.DeptUserBean;
import com.branevia.heard.model.bean.DictsBean;
import com.branevia.heard.model.bean.IdBean;
import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.model.bean.databasebean.OrgStructureBean;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.utils.rxjava.response.JoinFamilyResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrgApi {

    /**
     * Posts the caller's version string as ver and returns an AreaSyncBean wrapped in a
     * ResultBean. If ver is null, the request carries no ver key at all rather than an empty
     * value. deptQuery sends a ver field in the same way alongside its paging values. getDicts
     * passes its version argument under the key named key, not ver.
     */
    @FormUrlEncoded
    @POST("user/v1/area_sync")
    Observable<ResultBean<AreaSyncBean>> areaSync(@Field("ver") String ver);

    /**
     * 获取区域信息
     *
     * @param area_code 区域code
     */
    @FormUrlEncoded
    @POST("user/v1/area_list")
    Observable<ResultBean<List<AreaBean>>>  getAreaList(  @Field("parent_code") String area_code
                                                            );

    /**
     * 获取所有组织
     *
     * @param org_name  组织名称
     * @param industry 行业code
     */
    @FormUrlEncoded
    @POST("user/v1/org/query")
    Observable<ResultBean<List<OrgSearchBean>>> getOrgList(@Field("org_name")@NonNull String org_name,
                                                                 @Field("industry") String industry );

    /**
     * 获取我的组织组织结构
     *
     * @param org_id  组织id
     * @param parent_id 父节点id
     */
    @FormUrlEncoded
    @POST("user/v1/dept/list")
    Observable<ResultBean<OrgStructureBean>>  getDeptList( @Field("org_id-LONG")@NonNull Long org_id,
                                                               @Field("parent_id-LONG")Long parent_id,
                                                                @Field("start-INT")Integer start,
                                                                @Field("limit-INT")Integer limit
                                                               );

    /**
     * 组织结构同步
     *
     * @param org_id  组织id
     * @param parent_id 父节点id
     * @param ver   版本号
     */
    @FormUrlEncoded
    @POST("user/v1/dept/query")
    Observable<ResultBean<OrgStructureBean>> deptQuery(@Field("org_id-LONG") @NonNull Long org_id,
                                                       @Field("parent_id-LONG") Long parent_id,
                                                       @Field("ver") String ver,
                                                       @Field("start-INT") Integer start,
                                                       @Field("limit-INT") Integer limit
    );

    /**
     * 获取组织详情
     */
    @FormUrlEncoded
    @POST("user/v1/org/get")
    Observable<ResultBean<OrgInfoBean>> getOrgDetail(
            @Field("org_id-LONG") @NonNull Long org_id
    );

    /**
     * Three methods post to user/v1/org/join. This one and the first joinFamily send the same five
     * fields and differ only in how the response is parsed: HttpResponse here versus
     * JoinFamilyResponse. The second joinFamily drops qrcode and apply_note and sends phone
     * instead. Any of org_id, qrcode and apply_note left null is omitted from the body, so one
     * endpoint receives several request shapes depending on which arguments the caller fills. A
     * change to the join fields may need to be made in all three declarations to keep them in
     * step.
     */
    @FormUrlEncoded
    @POST("user/v1/org/join")
    Observable<HttpResponse> joinOrg(
            @Field("apply_type")@NonNull String type,
            @Field("user_id-LONG")@NonNull Long user_id,
            @Field("org_id-LONG")Long org_id,
            @Field("qrcode")String qrcode,
            @Field("apply_note")String apply_note);

    /**
     * Unlike joinOrg, which sends the user id as a Long under user_id-LONG, this method sends it
     * as a String under the plain key user_id. Callers must therefore pass the id already turned
     * into text. The tag endpoints also use the plain key user_id, but they take a Long. The
     * result is a ResultBean carrying a String. The org id keeps the -LONG suffix here, as
     * elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("user/v1/org/quit")
    Observable<ResultBean<String>> orgQuit(@Field("org_id-LONG")@NonNull Long org_id,
                                                   @Field("user_id")@NonNull String user_id
                                                    );
    /**
     *  组织创建
     */
    @FormUrlEncoded
    @POST("user/v1/org/create")
    Observable<ResultBean<IdBean>> createOrg(@Field("org_name")@NonNull String org_name,
                                                   @Field("area_id")@NonNull String area_id,
                                                   @Field("area_name") @NonNull String area_name,
                                                   @Field("industry") @NonNull String industry,
                                                   @Field("org_admin_id") @NonNull String org_admin_id,
                                                   @Field("org_logo") String org_logo,
                                                   @Field("address") String address,
                                                   @Field("tel")String tel,
                                                   @Field("email")String email
                                                    );

    /**
     *  删除组织人员
     */
    @FormUrlEncoded
    @POST("user/v1/dept/quit_batch")
    Observable<ResultBean<String>> removeDeptMemeber(@Field("users-ARRAY")@NonNull String users);

    /**
     *  移动组织人员
     */
    @FormUrlEncoded
    @POST("user/v1/dept/move_batch")
    Observable<ResultBean<String>> moveDeptMemeber(@Field("users-ARRAY")@NonNull String users);

    /**
     *  编辑组织信息
     */
    @FormUrlEncoded
    @POST("user/v1/org/modify")
    Observable<ResultBean<String>> modifyOrgInfo(@Field("org_id-LONG")@NonNull Long org_id,
                                                                @Field("org_name")String org_name,
                                                                @Field("org_logo")String org_logo,
                                                                @Field("area_id")String area_id,
                                                                @Field("area_name")String area_name,
                                                                @Field("address")String address,
                                                                @Field("industry")String industry,
                                                                @Field("tel")String tel,
                                                                @Field("email")String email
    );

    /**
     * 获取对应部门里用户列表
     */
    @FormUrlEncoded
    @POST("user/v1/user_list")
    Observable<ResultBean<DeptUserBean>> getDeptMember(@Field("org_id-LONG")@NonNull Long org_id
            , @Field("dept_id-LONG")Long dept_id
            , @Field("role")String role
            , @Field("start-INT")Integer start
            , @Field("limit-INT")Integer limit
                                                      );

    /**
     * 创建部门
     * @param org_id  组织id
     * @param dept_name  部门名称
     * @param parent_id 父ID
     */
    @FormUrlEncoded
    @POST("user/v1/dept/create")
    Observable<ResultBean<IdBean>> createDept(@Field("org_id-LONG") @NonNull Long org_id,
                                                @Field("group_name")@NonNull String dept_name,
                                                @Field("parent_id-LONG")@NonNull Long parent_id
    );

    /**
     * 删除节点
     * @param group_id   组织节点id
     */
    @FormUrlEncoded
    @POST("user/v1/dept/delete")
    Observable<ResultBean<String>> deptDelete(@Field("group_id-LONG") @NonNull Long group_id);

    /**
     * 生成二维码
     * @param qrcode_type   二维码类型
     * @param qrcode_data  二维码具体信息
     */
    @FormUrlEncoded
    @POST("user/v1/qrcode/create")
    Observable<ResultBean<QCRBean>> createOrgQCR(@Field("qrcode_type") @NonNull String qrcode_type,
                                                  @Field("qrcode_data") @NonNull String qrcode_data
    );

    /**
     * 获取用户的偏好
     */
    @FormUrlEncoded
    @POST("tag/v1/query")
    Observable<ResultBean<List<ResTopicBean>>> getUserAllTags(@Field("user_id") @NonNull Long user_id);

    /**
     * 获取用户当前偏好
     */
    @FormUrlEncoded
    @POST("tag/v1/user_tags")
    Observable<ResultBean<List<ResTopicBean>>> getUserTags(@Field("user_id") @NonNull Long user_id);

    /**
     * 更新用户的偏好
     */
    @FormUrlEncoded
    @POST("tag/v1/update")
    Observable<ResultBean<List<ResTopicBean>>> updateUserTags(@Field("user_id") @NonNull Long user_id,
                                                                    @Field("tags") @NonNull String tags);

    /**
     * 获取字典表
     */
    @FormUrlEncoded
    @POST("user/v1/dicts")
    Observable<ResultBean<List<DictsBean>>> getDicts(@Field("key") @NonNull String version);

    /**
     * OSS桶名
     *
     * @param app_type 应用类型
     */
    @FormUrlEncoded
    @POST("user/v1/buckets")
    Observable<ResultBean<List<BucketBean>>> getOSSBukect(@Field("type") @NonNull String app_type);

    /**
     *  加入组织
     * @param type 申请类型
     * @param user_id 用户ID
     * @param org_id 组织id
     */
    @FormUrlEncoded
    @POST("user/v1/org/join")
    Observable<JoinFamilyResponse> joinFamily(
            @Field("apply_type")@NonNull String type,
            @Field("user_id-LONG")@NonNull Long user_id,
            @Field("org_id-LONG")Long org_id,
            @Field("qrcode")String qrcode,
            @Field("apply_note")String apply_note);

    /**
     *  邀请入组
     * @param type 申请类型
     * @param user_id 用户ID
     * @param org_id 组织id
     */
    @FormUrlEncoded
    @POST("user/v1/org/join")
    Observable<HttpResponse> joinFamily(
            @Field("apply_type")@NonNull String type,
            @Field("user_id-LONG")@NonNull Long user_id,
            @Field("org_id-LONG")Long org_id,
            @Field("phone")String phone);

}
