// Stand-in for Aliyun OSS's PutObjectResult (com.alibaba.sdk.android.oss.model), not served by any registry: the answer to a stored object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    /** The hex MD5 of the stored bytes. */
    public String getETag() {
        return eTag;
    }

    /** The body of the server callback; no upload here asks for one, so it is null. */
    public String getServerCallbackReturnBody() {
        return null;
    }
}
