package com.branevia.heard.model.bean;

import com.branevia.heard.model.network.HttpResponse;

/**
 * The server's usual answer: ret, err_code and err_msg (from HttpResponse) with the payload in data.
 */
public class ResultBean<T> extends HttpResponse {
    private T data;

    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
