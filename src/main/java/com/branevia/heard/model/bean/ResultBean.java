package com.branevia.heard.model.bean;

import com.branevia.heard.model.network.HttpResponse;

import java.util.Map;

/**
 * The server's usual answer: ret, err_code and err_msg (from HttpResponse) with the payload in data;
 * a series' answer also carries the play schedules by resource id beside it.
 */
public class ResultBean<T> extends HttpResponse {
    private T data;
    private Map<String, String> schedules;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public Map<String, String> getSchedules() { return schedules; }
}
