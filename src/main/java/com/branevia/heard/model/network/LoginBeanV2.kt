/*
 * Holds the login reply, which Gson maps from JSON: user info, subscribable tags, VIP flag, WeChat
 * info, institution theme, MQTT token, portrait and template list.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName
import com.branevia.heard.model.bean.LoginBean
import com.branevia.heard.model.bean.MqttTokenBean
import com.branevia.heard.model.bean.ResTopicBean
import com.branevia.heard.model.bean.databasebean.PortraitBean

/**
 * SerializedName maps JSON keys such as "is_new_vip" and "mqtt_token" onto these properties;
 * properties without it use their own name as the key. needBinding and needNicknamed are string
 * flags whose default is "no", and wxInfo may be null.
 */
class LoginBeanV2(
        var tags: ArrayList<ResTopicBean>,                              //返回可订阅标签
        @SerializedName("is_new_vip") var isNewVip: String,             //是否vip用户
        @SerializedName("default_tmp_id") var defTemplateId: String = "",           //默认模板id
        @SerializedName("need_binding") val needBinding: String = "no",             //是否要求绑定微信
        @SerializedName("need_nicknamed") val needNicknamed: String = "no",         //是否要求填写昵称
        var login: LoginBean,                                           //用户信息
        var wxInfo: WxInfoBean? = null,                                 //微信信息
        @SerializedName("interface") var orgTheme: OrgThemeData,        //机构主题信息
        @SerializedName("mqtt_token") var mqttToken: MqttTokenBean,     //返回mqtt连接token
        var portrait: PortraitBean,                                      //返回个人形象图案信息
        var homeTemplate: List<Template> = ArrayList()                  //模板列表
)
