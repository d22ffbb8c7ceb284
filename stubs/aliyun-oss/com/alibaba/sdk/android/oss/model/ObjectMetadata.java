// Stand-in for Aliyun OSS's ObjectMetadata (com.alibaba.sdk.android.oss.model), not served by any registry: the headers sent with an object.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {

    private String contentType;
    private String contentMD5;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Base64 of the MD5 of the content; when set, an upload whose bytes differ is refused. */
    public String getContentMD5() {
        return contentMD5;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }
}
