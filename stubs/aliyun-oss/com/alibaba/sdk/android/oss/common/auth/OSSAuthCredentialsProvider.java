// Stand-in for Aliyun OSS's OSSAuthCredentialsProvider (com.alibaba.sdk.android.oss.common.auth), not served by any registry: names the server that hands out temporary keys; the local store asks it for none.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {

    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }
}
