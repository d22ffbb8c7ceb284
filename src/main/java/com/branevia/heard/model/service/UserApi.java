/*
 * Declares the Retrofit contract for the app's user-side server calls: login and account upkeep,
 * teacher and student-group handling, resource directories, home feeds, family, push history and
 * messages. Retrofit builds each request from the annotations, posting form fields under the
 * @Field key strings exactly as written, suffixes included. Every method except refreshTokenSyn
 * returns an RxJava Observable, which sends nothing until it is subscribed. Several paths back two
 * methods that differ only in the fields they send, so a caller picks the overload by what the
 * server should receive. The interface holds no state, and no call here depends on another having
 * run first.
 */
package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.ApplyBean;
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.LoginBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.SysMsgBean;
import com.branevia.heard.model.bean.TokenBean;
import com.branevia.heard.model.bean.UserIdBean;
import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.branevia.heard.model.network.AreaListResponse;
import com.branevia.heard.model.network.FailInfo;
import com.branevia.heard.model.network.HomeResNewResponse;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.LoginBeanV2;
import com.branevia.heard.model.network.OrgThemeData;
import com.branevia.heard.model.network.PushHistory;
import com.branevia.heard.model.network.Template;
import com.branevia.heard.utils.rxjava.response.AllSchoolResponse;
import com.branevia.heard.utils.rxjava.response.BindPhoneResponse;
import com.branevia.heard.utils.rxjava.response.ChildrenDirResponse;
import com.branevia.heard.utils.rxjava.response.CreateFamilyResponse;
import com.branevia.heard.utils.rxjava.response.CreateQrResponse;
import com.branevia.heard.utils.rxjava.response.DirTreeResponse;
import com.branevia.heard.utils.rxjava.response.EndlessResponse;
import com.branevia.heard.utils.rxjava.response.FamilyUserResponse;
import com.branevia.heard.utils.rxjava.response.FindTeacherReponse;
import com.branevia.heard.utils.rxjava.response.IfHaveAuthMsg;
import com.branevia.heard.utils.rxjava.response.MsgListResponse;
import com.branevia.heard.utils.rxjava.response.MyScoreResponse;
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse;
import com.branevia.heard.utils.rxjava.response.SchoolListResponse;
import com.branevia.heard.utils.rxjava.response.StudentApplyListResponse;
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse;
import com.branevia.heard.utils.rxjava.response.StudentListResponse;
import com.branevia.heard.utils.rxjava.response.TodayUpdateResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * 登入用户接口
     *
     * @param phone       用户名
     * @param userPwd     用户密码
     * @param source      用户来源 1.安卓  2.IOS 3.pc网页  4.华为手表平台
     * @param softVersion 软件版本 1.0.0 1.0.22
     * @param uuid        手机识别号
     * @param model       手机型号
     * @param osVer       手机系统版本号
     * @param position    用户地理位置信息
     * @param netType     网络类型
     * @return 用户信息 登入用户接口
     */
    @FormUrlEncoded
    @POST("user/v1/login")
    Observable<ResultBean<LoginBean>> login(
            @Field("phone") @NonNull String phone,
            @Field("password") @NonNull String userPwd,
            @Field("source") @NonNull String source,
            @Field("soft_ver") @NonNull String softVersion,
            @Field("client_uuid") @NonNull String uuid,
            @Field("model") @NonNull String model,
            @Field("os_ver") String osVer,
            @Field("position") String position,
            @Field("net_type") String netType
    );

    /**
     * The argument named org_id_pub is posted under the key org_id, not org_id_pub as most teacher
     * endpoints below use, so the two must not be swapped when calling.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/get_by_phone")
    Observable<FindTeacherReponse> findTeacher(@Field("org_id") String org_id_pub, @Field("phone") String phone);

    /**
     * 第三方账号登录
     *
     * @param phone
     * @param vcode
     * @param code
     * @param password
     * @param openid
     * @param wx_password
     * @param source
     * @param soft_ver
     * @param clientUuid
     * @param model
     * @param org_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/v3/login")
    Observable<ResultBean<LoginBeanV2>> loginV3(
            @Field("phone") String phone, //手机号	String	Y	第三方登录时不传；验证码登录和密码登录时必传
            @Field("vcode") String vcode, // 验证码	String	Y	验证码登录时必传；密码登录和第三方登录时不传
            @Field("code") String code, // 第三方令牌	String	Y	第三方登录时必传；密码登录和验证码登录时不传
            @Field("password") String password, // 密码	String	Y	密码登录时必传；验证码登录和第三方登录时不传
            @Field("openid") String openid, // 	第三方标识	String	N	第三方注册用户时必传
            @Field("wx_password") String wx_password, // 微信已登录密码	String	N	通过微信第一次登录的账号，设置过密码后必传
            @Field("source") String source, //用户来源	String	Y	1.安卓 2.IOS 3.PC网页 4.华为手表平台
            @Field("soft_ver") String soft_ver, //软件版本	String	Y	比如1.0.0
            @Field("client_uuid") String clientUuid, //手机识别号	String	Y	用于push消息等
            @Field("model") String model, //手机型号	String	Y	比如“华为520”
            @Field("org_id") String org_id //	机构id	String	N	不传或传0表示通用登录
    );

    @FormUrlEncoded
    @POST("user/v1/password_reset")
    Observable<ResultBean<String>> resetPW(@Field("phone") @NonNull String phone,
                                           @Field("password") @NonNull String password,
                                           @Field("client_uuid") @NonNull String deviceToken,
                                           @Field("vcode") @NonNull String vcode);

    /**
     * The key user_id-LONG is posted literally with its suffix. The Long is written through its
     * string form, so a value of 42 is sent as user_id-LONG=42.
     */
    @FormUrlEncoded
    @POST("user/v1/password_modify")
    Observable<ResultBean<String>> modifyPW(
            @Field("user_id-LONG") @NonNull Long id,
            @Field("password") @NonNull String oldPW,
            @Field("new_password") @NonNull String newPW);

    /**
     * Unlike the rest of this interface, this returns a Call: nothing is sent until execute() or
     * enqueue() is called. execute() blocks the calling thread, so on Android it must not run on
     * the main thread. The refresh token goes under refresh_token and the device identifier under
     * uuid rather than client_uuid.
     */
    @FormUrlEncoded
    @POST("user/v1/token_refresh")
    Call<ResultBean<TokenBean>> refreshTokenSyn(@Field("refresh_token") @NonNull String token,@Field("uuid") String imei);

    /**
     * Only user_id-LONG is required. Any of username, head_pic, sex or birthday passed as null is
     * omitted from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("user/v1/portrait_set")
    Observable<ResultBean<String>> setUserProtrait(
            @Field("user_id-LONG") @NonNull Long id,
            @Field("username") String username,
            @Field("head_pic") String portrait,
            @Field("sex") String sex,
            @Field("birthday") String birthday
    );

    /**
     * This single-field overload posts only user_id to the same path as the overload below, which
     * adds org_id.
     */
    @FormUrlEncoded
    @POST("user/v3/portrait_get")
    Observable<ResultBean<PortraitBean>> getUserProtrait(
            @Field("user_id") @NonNull String userId
    );

    /**
     * Same endpoint as the overload above; passing a null org_id here produces the same request as
     * that overload.
     */
    @FormUrlEncoded
    @POST("user/v3/portrait_get")
    Observable<ResultBean<PortraitBean>> getUserProtrait(
            @Field("user_id") @NonNull String userId,
            @Field("org_id") String org_id
    );

    /**
     * Boxed Integer page values mean a null start or limit is dropped from the form instead of
     * sent as zero.
     */
    @FormUrlEncoded
    @POST("user/v1/sys_message")
    Observable<ResultBean<SysMsgBean>> getUserMsg(
            @Field("start-INT") Integer pageNo,
            @Field("limit-INT") Integer pageSize
    );

    /**
     * Marks one system message by its message_id, the key updateNoRead also posts on a different
     * path.
     */
    @FormUrlEncoded
    @POST("user/v1/sys_message_readed")
    Observable<ResultBean<String>> setMsgRead(
            @Field("message_id") @NonNull String id);

    /**
     * Posts with no body and reads the result as an ArrayList of strings.
     */
    @POST("user/v1/get_common_img")
    Observable<ResultBean<ArrayList<String>>> getCommonImg();   //获取常用图片

    /**
     * Records a push by task_id, the key removePushHistory and getFailInfo also use to address the
     * same record.
     */
    @FormUrlEncoded
    @POST("user/v1/tts_message/add_record")
    Observable<ResultBean<String>> addPushRecord(@Field("task_id") String task_id, @Field("tts_text") String tts_text, @Field("org_file_id") String org_file_id);  //添加推送记录

    /**
     * start and limit are primitives, so they are always sent; per the inline note, start counts
     * from 0. The organisation value goes under the bare key id.
     */
    @FormUrlEncoded
    @POST("user/v1/tts_message/push_history")
    Observable<ResultBean<PushHistory>> getPushHistory(
            @Field("start") int start,  //开始页码，0开始
            @Field("limit") int limit,
            @Field("id") String orgIdPub);


    /**
     * Takes a single task_id, matching the key addPushRecord posts.
     */
    @FormUrlEncoded
    @POST("user/v1/tts_message/delete")
    Observable<ResultBean<String>> removePushHistory(@Field("task_id") String task_id);    //删除历史推送记录

    /**
     * ids is one String, so several ids must already be joined by the caller in whatever form the
     * server parses.
     */
    @FormUrlEncoded
    @POST("user/v1/delete_record")
    Observable<ResultBean<String>> deleteRecord(@Field("ids") String ids);    //删除记录

    /**
     * Returns a list of FailInfo entries for one task_id, the same key used by addPushRecord and
     * removePushHistory.
     */
    @FormUrlEncoded
    @POST("user/v1/tts_message/msgpush_details")
    Observable<ResultBean<List<FailInfo>>> getFailInfo(@Field("task_id") String task_id);

    /**
     * This no-argument form posts an empty body to the same path as the overload below, which
     * filters by status.
     */
    @POST("user/v1/query_my_teacher")
    Observable<MyTeacherResponse> myTeachers();

    // 审核状态. 0待审核 1学生准备接受老师邀请 2审核通过 -1审核不通过  -2老师准备接受学生邀请
    @FormUrlEncoded
    @POST("user/v1/query_my_teacher")
    Observable<MyTeacherResponse> myTeachers(@Field("status") String status);

    @POST("user/v1/query_my_school")
    Observable<SchoolListResponse> schoolList();

    /**
     * All six values are Strings, so any that are null are left out of the form.
     */
    @FormUrlEncoded
    @POST("user/v1/apply_school_res")
    Observable<HttpResponse> applySchoolRes(
            @Field("org_id") String orgId,
            @Field("teacher_id") String teacherId,
            @Field("stu_name") String stuName,
            @Field("stu_sex") String stuSex,
            @Field("stu_birthday") String stuBirthday,
            @Field("remark") String remark
    );

    /**
     * Body-less POST returning the caller's school message list.
     */
    @POST("user/v1/query_school_message")
    Observable<MsgListResponse> msgList();

    // 审核状态. 0待审核 1学生准备接受老师邀请 2审核通过 -1审核不通过  -2老师准备接受学生邀请
    @FormUrlEncoded
    @POST("user/teacher/v1/audit_stu")
    Observable<HttpResponse> auditStudent(
            @Field("org_id_pub") String orgIdPub,
            @Field("stu_apply_id") String stuApplyId,
            @Field("group_id") String groupId,
            @Field("status-LONG") long status,
            @Field("stu_remark") String stuRemark
    );

    /**
     * The only field is org_id_pub.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/query_message")
    Observable<StudentApplyListResponse> studentApplyList(@Field("org_id_pub") String orgIdPub);   //获取申请加入班级的学生列表

    /**
     * Posts the same three keys as auditRes2Student1 but to res_accredit instead of accredit.
     */
    @FormUrlEncoded
    @POST("user/org/v1/res_accredit")
    Observable<HttpResponse> auditRes2Student(
            @Field("org_id_pub") String orgIdPub,
            @Field("classify_id") String classifyId,
            @Field("stu_group_id") String stuGroupId);   //审核学生申请的目录

    /**
     * Same fields as auditRes2Student, sent to the accredit path.
     */
    @FormUrlEncoded
    @POST("user/org/v1/accredit")
    Observable<HttpResponse> auditRes2Student1(
            @Field("org_id_pub") String orgIdPub,
            @Field("classify_id") String classifyId,
            @Field("stu_group_id") String stuGroupId);   //审核学生申请的目录

    /**
     * Sends only org_id_pub.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/get_message_stamp")
    Observable<IfHaveAuthMsg> ifHaveAuthMsg(@Field("org_id_pub") String orgIdPub);   //学生目录终端页面的查询用

    /**
     * A null groupId drops group_id from the form, leaving only org_id_pub.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/query_student")
    Observable<StudentListResponse> queryStudents(
            @Field("org_id_pub") String orgIdPub,
            @Field("group_id") String groupId);   //获取学生列表

    /**
     * The orgId argument is posted under org_id_pub.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/delete_stu")
    Observable<HttpResponse> deleteStudent(
            @Field("org_id_pub") String orgId,
            @Field("group_id") String groupId,
            @Field("stu_id") String stuId
    );

    /**
     * Source and target groups go under from_group_id and to_group_id. moveJbResDir reuses these
     * keys on a different path.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/move_group")
    Observable<HttpResponse> moveStudentGroup(
            @Field("org_id_pub") String orgId,
            @Field("from_group_id") String srcId,
            @Field("to_group_id") String destId,
            @Field("stu_id") String stuId
    );

    /**
     * Shares save_group with editStudentGroup but sends no group_id.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/save_group")
    Observable<HttpResponse> createStudentGroup(
            @Field("org_id_pub") String orgId,
            @Field("icon") String icon,
            @Field("poster") String poster,
            @Field("group_name") String groupName,
            @Field("descr") String descr
    );

    /**
     * Identical to createStudentGroup plus group_id, which is the only difference in the two
     * requests.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/save_group")
    Observable<HttpResponse> editStudentGroup(
            @Field("org_id_pub") String orgId,
            @Field("icon") String icon,
            @Field("poster") String poster,
            @Field("group_name") String groupName,
            @Field("descr") String descr,
            @Field("group_id") String groupId
    );

    /**
     * Addresses the group by org_id_pub plus group_id.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/delete_group")
    Observable<HttpResponse> deleteStudentGroup(
            @Field("org_id_pub") String orgId,
            @Field("group_id") String groupId
    );

    @FormUrlEncoded
    @POST("user/v1/vcode/send")
    Observable<ResultBean<String>> sendMessage(@Field("phone") @NonNull String phone,
                                               @Field("client_uuid") @NonNull String deviceToken,
                                               @Field("buss_type") @NonNull String type); //发送验证码接口

    /**
     * Posts the same source, soft_ver and client_uuid keys as login, plus vcode. The result is
     * wrapped as a UserIdBean.
     */
    @FormUrlEncoded
    @POST("user/v1/regist_phone")
    Observable<ResultBean<UserIdBean>> registPhone(
            @Field("phone") @NonNull String phone,
            @Field("password") @NonNull String password,
            @Field("source") @NonNull String source,
            @Field("soft_ver") @NonNull String softVersion,
            @Field("client_uuid") @NonNull String uuid,
            @Field("vcode") @NonNull String vcode
    );

    /**
     * Sends phone, client_uuid and vcode, the same three keys as changePhone, and parses the reply
     * as a BindPhoneResponse.
     */
    @FormUrlEncoded
    @POST("user/v1/bindPhone ")
    Observable<BindPhoneResponse> bindPhone(@Field("phone") @NonNull String phone,
                                            @Field("client_uuid") @NonNull String deviceToken,
                                            @Field("vcode") @NonNull String vcode); //绑定手机号接口


    /**
     * Same three fields as bindPhone, but the result is a plain HttpResponse.
     */
    @FormUrlEncoded
    @POST("user/v1/changePhone")
    Observable<HttpResponse> changePhone(@Field("phone") @NonNull String phone,
                                         @Field("client_uuid") @NonNull String deviceToken,
                                         @Field("vcode") @NonNull String vcode); //更换手机号接口


    /**
     * Shares query_classify with queryChildDir. This form sends org_id_pub, classify_id and
     * teacher_id, while queryChildDir sends classify_id and type instead.
     */
    @FormUrlEncoded
    @POST("user/org/v1/query_classify")
    Observable<ChildrenDirResponse> queryChildrenDir(@Field("org_id_pub") String orgIdPub, @Field("classify_id") String id, @Field("teacher_id") String teacherId);

    /**
     * The descr key carries the intro argument. isOpen is a primitive long under is_open-LONG, so
     * it is always sent.
     */
    @FormUrlEncoded
    @POST("user/org/v1/save_classify")
    Observable<HttpResponse> createResDir(
            @Field("org_id_pub") String orgId,
            @Field("classify_name") String name,
            @Field("descr") String intro,
            @Field("poster") String poster,
            @Field("icon") String icon,
            @Field("is_open-LONG") long isOpen
    );

    /**
     * Same as createResDir plus classify_id on the same save_classify path.
     */
    @FormUrlEncoded
    @POST("user/org/v1/save_classify")
    Observable<HttpResponse> editResDir(
            @Field("org_id_pub") String orgId,
            @Field("classify_name") String name,
            @Field("descr") String intro,
            @Field("poster") String poster,
            @Field("icon") String icon,
            @Field("is_open-LONG") long isOpen,
            @Field("classify_id") String id
    );

    /**
     * Takes org_id_pub and classify_id.
     */
    @FormUrlEncoded
    @POST("user/org/v1/delete_classify")
    Observable<HttpResponse> deleteJbResDir(
            @Field("org_id_pub") String orgId,
            @Field("classify_id") String classifyId
    );

    /**
     * Same path as queryChildrenDir but with a different field set: classify_id and type, and no
     * org_id_pub.
     */
    @FormUrlEncoded
    @POST("user/org/v1/query_classify")
    Observable<ChildrenDirResponse> queryChildDir(
            @Field("classify_id") String classifyId,
            @Field("type") String type
    );

    /**
     * Posts from_group_id and to_group_id, like moveStudentGroup, plus res_id.
     */
    @FormUrlEncoded
    @POST("user/v1/org/v1/move_classify")
    Observable<HttpResponse> moveJbResDir(
            @Field("org_id_pub") String orgId,
            @Field("from_group_id") String srcId,
            @Field("to_group_id") String destId,
            @Field("res_id") String resId
    );

    /**
     * The primitive int result is always posted as review_state-INT. A null suggest omits
     * review_note.
     */
    @FormUrlEncoded
    @POST("user/v1/org/apply_review")
    Observable<ResultBean<String>> reviewApply(
            @Field("apply_id-LONG") @NonNull Long id,
            @Field("user_id-LONG") @NonNull Long userId,
            @Field("review_state-INT") @NonNull int result,
            @Field("review_note") String suggest);

    /**
     * timestampLast, also sent by areaList and orgTheme, is a String, so null leaves it out. The
     * boxed userId under user_id-LONG is likewise dropped when null.
     */
    @FormUrlEncoded
    @POST("user/v3/home")
    Observable<HomeResNewResponse> homeData(
            @Field("timestampLast") String timestampLast,
            @Field("user_id-LONG") Long userId,
            @Field("soft_ver") String softVer,
            @Field("area_id") String areaId,
            @Field("org_id") String orgId,
            @Field("template_id") String templateId
    );

    /**
     * Pages one home module by home_module_id and area_id. start-INT and limit-INT are primitives
     * and always present.
     */
    @FormUrlEncoded
    @POST("user/v2/home/query")
    Observable<EndlessResponse> endlessList(
            @Field("home_module_id") String homeModuleId,
            @Field("area_id") String areaId,
            @Field("start-INT") int pageNo,
            @Field("limit-INT") int pageSize
    );

    /**
     * Sends org_id_pub and group_id and parses a DirTreeResponse.
     */
    @FormUrlEncoded
    @POST("user/org/v1/query_classify_tree")
    Observable<DirTreeResponse> queryDirTree(@Field("org_id_pub") String orgIdPub, @Field("group_id") String groupId);

    /**
     * Its only field is timestampLast.
     */
    @FormUrlEncoded
    @POST("user/v1/home_area_list")
    Observable<AreaListResponse> areaList(@Field("timestampLast") String timestampLast);

    /**
     * Body-less POST returning a list of Template.
     */
    @POST("user/v2/home/template/get/all")
    Observable<ResultBean<List<Template>>> getTemplate();

    /**
     * Posts classify_id and res_id.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/works_add_schoolres")
    Observable<ResultBean<String>> addToSchool(@Field("classify_id") String classifyId, @Field("res_id") String resId);

    /**
     * The res_id argument keeps its underscore name.
     */
    @FormUrlEncoded
    @POST("user/v1/works_submit")
    Observable<ResultBean<String>> submitWorks(@Field("org_id") String orgId, @Field("teacher_id") String teacherId, @Field("res_id") String res_id);

    /**
     * comment and grade are Strings, so either may be left out by passing null.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/comment_stu_works")
    Observable<ResultBean<String>> commentWorks(@Field("works_id") String worksId, @Field("comment") String comment, @Field("grade") String grade);

    /**
     * Pages scores with primitive start-INT and limit-INT, so both are always sent.
     */
    @FormUrlEncoded
    @POST("user/v3/queryMark")
    Observable<MyScoreResponse> myScores(@Field("start-INT") int pageNo, @Field("limit-INT") int pageSize);

    /**
     * Adds classify_id to the same query_group request the single-argument overload below makes.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/query_group")
    Observable<StudentGroupResponse> queryStudentGroup(@Field("org_id_pub") String orgIdPub, @Field("classify_id") String dirId);

    /**
     * Sends org_id_pub alone to query_group.
     */
    @FormUrlEncoded
    @POST("user/teacher/v1/query_group")
    Observable<StudentGroupResponse> queryStudentGroup(@Field("org_id_pub") String orgIdPub);

    /**
     * Body-less POST returning an AllSchoolResponse.
     */
    @POST("user/org/v1/query_all")
    Observable<AllSchoolResponse> allSchool();

    /**
     * userId and orgId are boxed and posted under user_id-LONG and org_id-LONG, so a null one is
     * dropped rather than sent as zero.
     */
    @FormUrlEncoded
    @POST("user/v2/interface")
    Observable<ResultBean<OrgThemeData>> orgTheme(@Field("timestampLast") String timestampLast,@Field("user_id-LONG") Long userId,
                                                  @Field("org_id-LONG") Long orgId);

    /**
     * The three Long values go under -LONG keys and may be omitted when null. dateTime is a
     * primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("user/v3/home/new_arrival")
    Observable<TodayUpdateResponse> todayUpdate(
            @Field("home_module_id-LONG") Long bigModuleId,
            @Field("user_id-LONG") Long userId,
            @Field("org_id-LONG") Long orgId,
            @Field("date_time-INT") int dateTime
    );

    /**
     * The no-argument overload posts an empty body to the same path as the one below.
     */
    @POST("user/v1/update_message_status")
    Observable<HttpResponse> updateNoRead();

    /**
     * Same path as above, plus message_id.
     */
    @FormUrlEncoded
    @POST("user/v1/update_message_status")
    Observable<HttpResponse> updateNoRead(@Field("message_id") String id);

    /**
     * The caller's type string is posted unchanged. The result is a list of BucketBean.
     */
    @FormUrlEncoded
    @POST("user/v1/buckets")
    Observable<ResultBean<List<BucketBean>>> getOSSBukect(@Field("type")  @NonNull String type);

    /**
     * Both ids are boxed Longs, so either can be omitted by passing null.
     */
    @FormUrlEncoded
    @POST("user/v1/family/get/users")
    Observable<FamilyUserResponse> familyUsers(@Field("user_id-LONG")Long user_id,@Field("family_id-LONG")Long family_id);

    /**
     * Body-less POST returning a CreateFamilyResponse.
     */
    @POST("user/v1/family/create")
    Observable<CreateFamilyResponse> createFamily();

    /**
     * 修改宝宝时生成二维码,  FamilyQrData(data, qrcodeData->user_id, true)
     *  其他时候, FamilyQrData(data, qrcodeData->family_id, false);
     */
    @FormUrlEncoded
    @POST("user/v1/qrcode/create")
    Observable<CreateQrResponse> createFamilyQr(@Field("qrcode_data")String qrcodeData, @Field("qrcode_type")String qrcodeType);

    /**
     * The three Long ids are dropped when null. review_state-INT, start-INT and limit-INT are
     * primitives and always posted.
     */
    @FormUrlEncoded
    @POST("user/v1/org/apply_list")
    Observable<ResultBean<ApplyBean>> getApplyList(
            @Field("org_id-LONG") Long orgId,
            @Field("user_id-LONG") Long userId,
            @Field("review_user_id-LONG") Long reviewUserId,
            @Field("review_state-INT") int state,
            @Field("start-INT") int pageNo,
            @Field("limit-INT") int pageSize
    );

    /**
     * Sends user_id-LONG and org_id-LONG, both boxed.
     */
    @FormUrlEncoded
    @POST("user/v1/org/quit")
    Observable<HttpResponse> removeMember(@Field("user_id-LONG")Long user_id,@Field("org_id-LONG")Long org_id);

    /**
     * Sends only user_id-LONG.
     */
    @FormUrlEncoded
    @POST("user/v1/family/set/signed")
    Observable<HttpResponse> openResPermission(@Field("user_id-LONG") Long user_id);

    /**
     * The code argument is posted under code, the same key loginV3 uses for its third-party token.
     */
    @FormUrlEncoded
    @POST("user/v2/bind_weixin")
    Observable<HttpResponse> bindWXV2(@Field("code")String code);

    /**
     * Body-less POST returning an HttpResponse.
     */
    @POST("user/v2/unbind_weixin ")
    Observable<HttpResponse> unBindWXV2();
}
