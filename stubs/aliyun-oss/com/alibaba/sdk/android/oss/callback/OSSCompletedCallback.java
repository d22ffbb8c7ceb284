// Stand-in for Aliyun OSS's OSSCompletedCallback (com.alibaba.sdk.android.oss), not served by any registry: the outcome of a task, on a background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T1, T2> {

    void onSuccess(T1 request, T2 result);

    /** Exactly one of the two exceptions is given; the other is null. */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
