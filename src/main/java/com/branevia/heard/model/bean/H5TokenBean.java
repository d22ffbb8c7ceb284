package com.branevia.heard.model.bean;

/** The answer handed back to the web page's JS bridge: ret 1 for done, 0 for not. */
public class H5TokenBean {
    private int ret;

    public H5TokenBean() {
    }

    public H5TokenBean(int ret) {
        this.ret = ret;
    }

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
}
