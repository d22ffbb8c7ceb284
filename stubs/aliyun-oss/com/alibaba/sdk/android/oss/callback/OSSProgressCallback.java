// Stand-in for Aliyun OSS's OSSProgressCallback (com.alibaba.sdk.android.oss), not served by any registry: bytes sent so far, on a background thread.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
