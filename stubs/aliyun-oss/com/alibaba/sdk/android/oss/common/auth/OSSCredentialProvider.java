// Stand-in for Aliyun OSS's OSSCredentialProvider (com.alibaba.sdk.android.oss.common.auth), not served by any registry: where a client takes its credentials from; the local store checks none.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
