/*
 * Declares device endpoints for Retrofit, covering adding, binding and renaming devices, play
 * tasks and task history, push logs, and TTS text and phrase groups. Every method is a POST that
 * sends the request only when its Observable is subscribed. Replies are parsed either into
 * ResultBean-wrapped data or into dedicated response types. Form keys are sent literally,
 * including suffixes like -INT, -LONG and -ARRAY. addTask and editOnlineTask take a @FieldMap, so
 * the caller decides the whole key set. deleteDeviceTask has overloads with and without device_id
 * on the same path.
 */
package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.bean.BreakCount;
import com.branevia.heard.model.bean.DeviceListBean;
import com.branevia.heard.model.bean.DeviceResentBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.CommonlyData;
import com.branevia.heard.model.network.CommonlyGroup;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.TaskInfo;
import com.branevia.heard.model.network.TtsTextResponse;
import com.branevia.heard.utils.rxjava.response.AddDeviceResult;
import com.branevia.heard.utils.rxjava.response.CanAddDevieResponse;
import com.branevia.heard.utils.rxjava.response.HistoryTaskListResponse;
import com.branevia.heard.utils.rxjava.response.ManagerManageResponse;
import com.branevia.heard.utils.rxjava.response.OnlineTaskListResponse;
import com.branevia.heard.utils.rxjava.response.ScanQrResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>Package: com.branevia.heard.model.service</p>
 * <p>
 * <p>设备模块接口</p>
 */
public interface DeviceApi {
    /*************添加设备*************/
    /**
     * 获取可供新建时添加的设备列表
     */
    @POST("device/v2/getAddDeviceList")
    @FormUrlEncoded
    Observable<CanAddDevieResponse> canAddDevices(@Field("org_id")String org_id);

    /**
     * 设备二维码扫码
     */
    @POST("device/v2/scan")
    @FormUrlEncoded
    Observable<ScanQrResult> scanDeviceQrCode(@Field("device_sn")String device_sn, @Field("scan_type")String type);

    @POST("device/v2/manage_devs")
    @FormUrlEncoded
    Observable<ManagerManageResponse> manageDevs(@Field("org_id")String org_id);

    /**
     * 在线任务列表
     */
    @POST("device/task/v2/get")
    @FormUrlEncoded
    Observable<OnlineTaskListResponse> onlineTaskList(@Field("device_id")String device_id, @Field("org_id")String organization_id);

    /**
     * 历史任务列表
     */
    @POST("device/taskHistory/v2/getTaskHistory")
    @FormUrlEncoded
    Observable<HistoryTaskListResponse> historyTaskList(@Field("device_id")String device_id, @Field("org_id")String organization_id, @Field("limit-INT")int limit, @Field("start-INT")int start);

    /**
     * 设备扬声器总授权
     */
    @POST("device/v2/authBinding")
    @FormUrlEncoded
    Observable<HttpResponse> addDevicePermission(@Field("org_id")String organization_id, @Field("deviceids-ARRAY")String device_ids);

    /**
     * 绑定设备
     */
    @POST("device/v2/binding")
    @FormUrlEncoded
    Observable<AddDeviceResult> addToList(@Field("mac")String mac, @Field("org_id")String org_id, @Field("device_name")String device_name);

    /**
     * 获取设备的休播圈数
     *
     * @param device_id 设备id
     */
    @POST("device/v2/get_breaks")
    @FormUrlEncoded
    Observable<ResultBean<BreakCount>> getBreaks(@Field("device_id")String device_id);

    /**
     * 根据参数中的task_id 删除对应的任务信息
     */
    @POST("device/task/v2/delTask")
    @FormUrlEncoded
    Observable<HttpResponse> deleteDeviceTask(@Field("task_id")String task_id);

    /**
     * 根据参数中的taskId 忽略对应的设备
     */
    @POST("device/taskHistory/v2/ignore")
    @FormUrlEncoded
    Observable<HttpResponse> historyIgnore(@Field("task_id")String task_id, @Field("device_id")String device_id);

    /**
     * 根据参数中的task_id和device_id 删除对应的任务信息
     */
    @POST("device/task/v2/delTask")
    @FormUrlEncoded
    Observable<HttpResponse> deleteDeviceTask(@Field("task_id")String task_id, @Field("device_id")String device_id);

    /**
     * 设备重命名
     *
     * @param device_id 被修改的设备id
     * @param name      修改设置的名字
     */
    @POST("device/v1/rename")
    @FormUrlEncoded
    Observable<ResultBean<String>> rename(@Field("org_id")String org_id, @Field("device_id")String device_id, @Field("device_name")String name);

    /**
     * 设备推送记录
     */
    @POST("log/v1/device_play_log_list")
    @FormUrlEncoded
    Observable<ResultBean<DeviceResentBean>> getDevicePush(@Field("org_id-LONG")String org_id, @Field("device_id-LONG")Long device_id, @Field("start-INT")int offset, @Field("limit-INT")int limit);
    /**
     * 设备推送记录
     * V2
     */
    @POST("log/v2/device_play_log_list")
    @FormUrlEncoded
    Observable<ResultBean<DeviceResentBean>> getDevicePushV2(@Field("org_id-LONG")String org_id, @Field("device_id-LONG")Long device_id, @Field("start-INT")int offset, @Field("limit-INT")int limit);

    /*************任务详情*************/
    /**
     * 获取任务详情
     */
    @POST("device/task/v2/task_info")
    @FormUrlEncoded
    Observable<ResultBean<TaskInfo>> getTaskInfo(@Field("task_id")String task_id);


    /**
     * 设置定时播放的任务，支持多个设备被同时创建
     */
    @POST("device/task/v2/addTask")
    @FormUrlEncoded
    Observable<ResultBean<String>> addTask(@FieldMap Map<String, String> addParams);

    /**
     * 编辑任务，支持多个设备被同时编辑
     */
    @POST("device/task/v2/editTask")
    @FormUrlEncoded
    Observable<ResultBean<String>> editOnlineTask(@FieldMap Map<String, String> addParams);

    /*************设备列表*************/
    /**
     * 服务端 获取 设备信息类表
     */
    @POST("device/v1/device_list")
    @FormUrlEncoded
    Observable<ResultBean<DeviceListBean>> searchDevice(@NonNull @Field("org_id")Long org_id, @NonNull @Field("user_id")Long user_id, @Field("device_name")String device_name, @Field("grant_type")String grant_type, @Field("start-INT")int start, @Field("limit-INT")int limit);

    /**
     * 解綁設備
     */
    @POST("device/v1/unbinding")
    @FormUrlEncoded
    Observable<AddDeviceResult> unbind(@Field("device_id")String devid);

    /*************tts接口*************/
    /**
     * 服务端获取tts_text数据
     */
    @POST("device/v2/TtsText")
    Observable<TtsTextResponse> ttsText();

    /*************V2TTTS接口*************/
    /**
     * 获取常用语列表
     */
    @POST("device/ttstext/v2/group")
    @FormUrlEncoded
    Observable<ResultBean<ArrayList<CommonlyGroup>>> getCommonlyGroup(@Field("industry")String industry);


    /**
     * 获取常用语数据
     */
    @POST("device/ttstext/v2/group_record")
    @FormUrlEncoded
    Observable<ResultBean<CommonlyData>> getCommonly(@Field("group_id")String group_id, @Field("limit")String limit, @Field("start")String start, @Field("industry")String industry);


    /**
     * 添加一条tts
     */
    @POST("device/v2/addTtsText")
    @FormUrlEncoded
    Observable<ResultBean<String>> addTtsText(@Field("ttsText")String ttsText);

    /**
     * 添加一条常用语
     */
    @POST("device/ttstext/v2/add")
    @FormUrlEncoded
    Observable<ResultBean<String>> addCommonly(@Field("ttsText")String ttsText, @Field("industry")String industry);

    /**
     * 更新一条tts
     */
    @POST("device/v2/updateTtsText")
    @FormUrlEncoded
    Observable<ResultBean<String>> updateTtsText(@Field("tts_text_id")String tts_text_id, @Field("ttsText")String ttsText);

    /**
     * 删除一条tts
     */
    @POST("device/v2/deleteTtsText")
    @FormUrlEncoded
    Observable<ResultBean<String>> deleteTtsText(@Field("tts_text_id")String tts_text_id);
}
