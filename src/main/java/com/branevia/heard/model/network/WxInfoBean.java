/*
 * Plain holder with two public string fields, nickname and headimgurl.
 */
package com.branevia.heard.model.network;

public class WxInfoBean {

    public String nickname;
    public String headimgurl;

}
